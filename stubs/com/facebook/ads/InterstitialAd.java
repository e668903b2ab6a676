/* Stand-in for the Facebook Audience Network SDK's InterstitialAd: loads when the device is online (network error otherwise); show reports displayed, then dismissed. */
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

    private static final String TAG = "FacebookAds";

    private final Context m_context;
    private final String m_placementId;
    private InterstitialAdListener m_adListener = null;

    public InterstitialAd(Context context, String placementId) {
        m_context = context;
        m_placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        m_adListener = adListener;
    }

    public void loadAd() {
        Log.d(TAG, "InterstitialAd.loadAd " + m_placementId);
        final boolean online = isNetworkConnected(m_context);
        post(new Runnable() {
            @Override
            public void run() {
                if (m_adListener == null) {
                    return;
                }
                if (online) {
                    Log.d(TAG, "InterstitialAd loaded " + m_placementId);
                    m_adListener.onAdLoaded(InterstitialAd.this);
                } else {
                    Log.d(TAG, "InterstitialAd failed to load " + m_placementId + ": network error");
                    m_adListener.onError(InterstitialAd.this, AdError.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * Nothing is shown in this stub: onInterstitialDisplayed and then onInterstitialDismissed are
     * posted back to back with no user action, whereas the SDK shows a full-screen ad and reports
     * dismissal when the user closes it.
     */
    public void show() {
        Log.d(TAG, "InterstitialAd.show " + m_placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (m_adListener != null) {
                    Log.d(TAG, "InterstitialAd displayed " + m_placementId);
                    m_adListener.onInterstitialDisplayed(InterstitialAd.this);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (m_adListener != null) {
                    Log.d(TAG, "InterstitialAd dismissed " + m_placementId);
                    m_adListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
