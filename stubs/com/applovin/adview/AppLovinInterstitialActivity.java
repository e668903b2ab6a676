/* Stand-in for the AppLovin SDK's full-screen ad activity: plays the handed-over ad (displayed, video began and, 15 s later, ended fully watched, reward verified, hidden) and finishes; back while the video plays closes it part watched, unrewarded. */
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
    /** How long the video plays. */
    static final long VIDEO_MILLIS = 15000;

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
        m_pending = pending;
        m_listener = new InterstitialAdDisplayListener(this);
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                AppLovinAdImpl ad = pending.ad;
                m_listener.adDisplayed(ad);
                if (pending.videoListener != null) {
                    Log.d(TAG, "video playback began");
                    pending.videoListener.videoPlaybackBegan(ad);
                }
                // No video plays in this stub: a fixed 15 s timer runs where the SDK plays the
                // ad's own video.
                m_handler.postDelayed(m_playedToTheEnd, VIDEO_MILLIS);
            }
        });
    }

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private Pending m_pending = null;
    private InterstitialAdDisplayListener m_listener = null;

    private final Runnable m_playedToTheEnd = new Runnable() {
        @Override
        public void run() {
            AppLovinAdImpl ad = m_pending.ad;
            if (m_pending.videoListener != null) {
                Log.d(TAG, "video playback ended");
                m_pending.videoListener.videoPlaybackEnded(ad, 100.0, true);
            }
            if (m_pending.rewardListener != null) {
                Log.d(TAG, "reward verified");
                // The reward is reported verified with an empty map and no server check, unlike
                // the SDK, which validates with its server and may call userOverQuota,
                // userRewardRejected or validationRequestFailed instead.
                m_pending.rewardListener.userRewardVerified(ad, new HashMap<String, String>());
            }
            m_listener.adHidden(ad);
        }
    };

    /**
     * The user closes the ad while its video plays: playback ends part watched, with no reward.
     */
    @Override
    public void onBackPressed() {
        if (!m_handler.hasCallbacks(m_playedToTheEnd)) {
            return;
        }
        m_handler.removeCallbacks(m_playedToTheEnd);
        if (m_pending.videoListener != null) {
            Log.d(TAG, "video playback ended early");
            // Percent viewed is fixed at 50 here, whatever time has passed; the SDK reports the
            // share actually watched.
            m_pending.videoListener.videoPlaybackEnded(m_pending.ad, 50.0, false);
        }
        m_listener.adHidden(m_pending.ad);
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
