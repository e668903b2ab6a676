/* Stand-in for the AppLovin SDK's full-screen ad activity: plays the handed-over ad (displayed, video began and ended fully watched, reward verified, hidden) and finishes. */
package com.applovin.adview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

public class AppLovinInterstitialActivity extends Activity {

    private static final String TAG = "AppLovin";

    /** The ad and listeners handed over by AppLovinIncentivizedInterstitial.show. */
    static final class Pending {
        final AppLovinAdImpl ad;
        final AppLovinAdRewardListener rewardListener;
        final AppLovinAdVideoPlaybackListener videoListener;
        final AppLovinAdDisplayListener displayListener;

        Pending(AppLovinAdImpl ad, AppLovinAdRewardListener rewardListener,
                AppLovinAdVideoPlaybackListener videoListener, AppLovinAdDisplayListener displayListener) {
            this.ad = ad;
            this.rewardListener = rewardListener;
            this.videoListener = videoListener;
            this.displayListener = displayListener;
        }
    }

    static Pending s_pending = null;

    AppLovinAdImpl currentAd = null;
    boolean displayed = false;
    private AppLovinAdDisplayListener m_displayListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Pending pending = s_pending;
        s_pending = null;
        if (pending == null) {
            Log.d(TAG, "no ad to show");
            finish();
            return;
        }
        m_displayListener = pending.displayListener;
        final InterstitialAdDisplayListener listener = new InterstitialAdDisplayListener(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppLovinAdImpl ad = pending.ad;
                listener.adDisplayed(ad);
                if (pending.videoListener != null) {
                    Log.d(TAG, "video playback began");
                    pending.videoListener.videoPlaybackBegan(ad);
                    Log.d(TAG, "video playback ended");
                    pending.videoListener.videoPlaybackEnded(ad, 100.0, true);
                }
                if (pending.rewardListener != null) {
                    Log.d(TAG, "reward verified");
                    pending.rewardListener.userRewardVerified(ad, new HashMap<String, String>());
                }
                listener.adHidden(ad);
            }
        });
    }

    static void onAdDisplayedInternal(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        Log.d(TAG, "ad displayed");
        activity.displayed = true;
        if (activity.m_displayListener != null) {
            activity.m_displayListener.adDisplayed(ad);
        }
    }

    static void onAdHiddenInternal(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        Log.d(TAG, "ad hidden");
        if (activity.m_displayListener != null) {
            activity.m_displayListener.adHidden(ad);
        }
        activity.finish();
    }
}
