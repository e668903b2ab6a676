/*
 * Abstract base for the ad channels that ZenAdManager registers and drives. Subclasses supply
 * name, readiness, showing, loading, banner handling and their loaded ad units, while lifecycle
 * hooks default to doing nothing. The static Notify_OnAdFinished sends show results to native code
 * on the GL thread.
 */
package com.brilano.ad;

import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenSDK;

import java.util.HashMap;

public abstract class ZenSDKAdChannel
{
    public abstract String getChannelName();
    public abstract String getInvalidAdUnitId();
    public abstract boolean isAdReady();
    public abstract boolean isCrossPromoteSupported();

    // interstitial
    public abstract void showAd(int iFlag);
    public abstract void showAdWhenReady(int iFlag);
    public abstract void showCrossPromoteAd(int iFlag);
    public abstract void loadAd();

    public abstract void showBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported);
    public abstract void hideBannerAd();
    public abstract int[] queryBannerAdStateByChannel();

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {

    }

    public abstract void onOrientationChanged();
    public abstract void onShowAdFailed(int iFlag);
    /**
     * Maps each loaded ad-unit key to the object whose doShowAd shows it.
     */
    public abstract HashMap<String, ZenShowAdProtocal> getLoadedAdUnits();

    static native private void onAdFinished(String channelName, int flag, int resultValue);
    /**
     * The native call is queued on the GL thread rather than run here, so it happens after this
     * method returns; the result enum becomes an int through value() inside the Runnable.
     */
    static public void Notify_OnAdFinished(final String channelName, final int flag, final ZEN_AD_SHOW_RESULTS result) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdFinished(channelName, flag, result.value());
            }
        });
    }
}
