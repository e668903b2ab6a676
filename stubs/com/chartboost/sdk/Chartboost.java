/* Stand-in for the Chartboost SDK's static entry point: caches per location when the device is online (INTERNET_UNAVAILABLE otherwise); showing a location reports it dismissed. */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

public final class Chartboost {

    private static final String TAG = "Chartboost";

    private static Activity s_activity = null;
    private static ChartboostDelegate s_delegate = null;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.d(TAG, "startWithAppId " + appId);
        s_activity = activity;
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public static void onBackPressed() {
        Log.d(TAG, "onBackPressed");
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        s_delegate = delegate;
    }

    public static void cacheInterstitial(final String location) {
        Log.d(TAG, "cacheInterstitial " + location);
        // Only connectivity is checked here, and no ad is downloaded, unlike Chartboost, which
        // fetches the ad for the location.
        final boolean online = isNetworkConnected(s_activity);
        post(new Runnable() {
            @Override
            public void run() {
                ChartboostDelegate delegate = s_delegate;
                if (delegate == null) {
                    return;
                }
                if (online) {
                    Log.d(TAG, "cached " + location);
                    delegate.didCacheInterstitial(location);
                } else {
                    Log.d(TAG, "failed to cache " + location + ": no network");
                    delegate.didFailToLoadInterstitial(location,
                            CBError.CBImpressionError.INTERNET_UNAVAILABLE);
                }
            }
        });
    }

    /**
     * Nothing is displayed in this stub: didDismissInterstitial is posted at once, cached or not,
     * while Chartboost shows the ad and reports the dismissal only when the user closes it.
     */
    public static void showInterstitial(final String location) {
        Log.d(TAG, "showInterstitial " + location);
        post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "dismissed " + location);
                ChartboostDelegate delegate = s_delegate;
                if (delegate != null) {
                    delegate.didDismissInterstitial(location);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @SuppressWarnings("deprecation")
    private static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
