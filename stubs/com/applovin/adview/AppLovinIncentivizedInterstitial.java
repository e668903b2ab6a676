/* Stand-in for the AppLovin SDK's incentivized interstitial: preloads when the device is online (error -103 otherwise); show starts AppLovinInterstitialActivity with the loaded ad. */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {

    private static final String TAG = "AppLovin";
    private static final int NO_NETWORK = -103;

    private final Context m_context;
    private AppLovinAdImpl m_loadedAd = null;

    private AppLovinIncentivizedInterstitial(Context context) {
        m_context = context;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        Log.d(TAG, "AppLovinIncentivizedInterstitial.create");
        return new AppLovinIncentivizedInterstitial(context);
    }

    /**
     * No request is sent in this stub: when online, a new empty ad goes to adReceived on the main
     * thread, unlike the SDK, which fetches an ad from its servers.
     */
    public void preload(final AppLovinAdLoadListener listener) {
        Log.d(TAG, "preload");
        final boolean online = isNetworkConnected(m_context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    AppLovinAdImpl ad = new AppLovinAdImpl();
                    m_loadedAd = ad;
                    Log.d(TAG, "ad received");
                    if (listener != null) {
                        listener.adReceived(ad);
                    }
                } else {
                    Log.d(TAG, "failed to receive ad: " + NO_NETWORK);
                    if (listener != null) {
                        listener.failedToReceiveAd(NO_NETWORK);
                    }
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return m_loadedAd != null;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener videoListener, AppLovinAdDisplayListener displayListener) {
        Log.d(TAG, "show");
        if (m_loadedAd == null) {
            return;
        }
        AppLovinInterstitialActivity.s_pending = new AppLovinInterstitialActivity.Pending(
                m_loadedAd, rewardListener, videoListener, displayListener);
        m_loadedAd = null;
        activity.startActivity(new Intent(activity, AppLovinInterstitialActivity.class));
    }

    @SuppressWarnings("deprecation")
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
