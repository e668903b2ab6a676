/*
 * Runs an interstitial ad channel by handing all work to an InterstitialViewManager built from the
 * channel name. loadAd asks the manager to cache, while showAd and showAdWhenReady fetch a
 * controller from it and call showInterstitial on that controller. Derived channels build
 * controllers in insertInterstitialController and register them with a priority through
 * insertInterstitialViewManager. Banner calls and orientation changes are no-ops, and cross
 * promotion fails at once. getInvalidAdUnitId and getChannelName log a warning and return base
 * values when a subclass leaves them alone.
 */
package com.brilano.ad;

import android.content.Context;

import com.torreno.ad.InterstitialViewController;
import com.torreno.ad.ZenInsertInterstitialControllerProtocol;
import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STRATEGY;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;

public class ZenAdChannelBase extends ZenSDKAdChannel
implements ZenInsertInterstitialControllerProtocol{
    private final String TAG = "ZenAdChannelBase";
    /**
     * Created once in the constructor and used by every method; getInterstitialViewManager gives
     * subclasses this same instance so their controllers can work with it.
     */
    private InterstitialViewManager m_interstitialViewManager = null;

    public ZenAdChannelBase(String adChannelName){
        m_interstitialViewManager = new InterstitialViewManager(adChannelName);
    }

    // to be overridden by the derived class
    public String getInvalidAdUnitId() {
        ZenLog.print(TAG, "[Something Wrong] ZenAdChannelBase.getInvalidAdUnitId should be implemented in the derived class.");
        return ZenConstants.getInvalidAdUnitId();
    }
    public String getChannelName() {
        ZenLog.print(TAG, "[Something Wrong] ZenAdChannelBase.getChannelName should be implemented in the derived class.");
        return ZenConstants.getAdChannelNameBase();
    }

    public boolean isAdReady() {
        InterstitialViewController adController = m_interstitialViewManager.getController();
        // A null controller counts as not ready, so this returns false instead of throwing.
        return adController == null ? false : adController.isReady();
    }

    @Override
    public boolean isCrossPromoteSupported() {
        return false;
    }

    public void showAd(int iFlag){
        ZenLog.print(getChannelName(), "showAd with flag (" + iFlag + ")");
        InterstitialViewController controller = m_interstitialViewManager.getController();
        if(controller == null){
            // With no controller the request is only logged: unlike showAdWhenReady, no finished
            // or failure callback fires, so the caller hears nothing back.
            ZenLog.print(getChannelName(), "goddamnit, you walk on the wrong way. figure it out, please.");
        }
        else{
            controller.showInterstitial(iFlag);
        }
    }

    public void showAdWhenReady(int iFlag) {
        ZenLog.print(getChannelName(), "showAdWhenReady with flag (" + iFlag + ")");
        InterstitialViewController controller = m_interstitialViewManager.getController();
        if(controller == null){
            // no controller available, this means no ad unit is successfully cached.
            m_interstitialViewManager.setHasAdShownWhenReady();
            m_interstitialViewManager.setFlag(iFlag);	
            
            ZenSDKAdChannel.Notify_OnAdFinished(
            	ZenConstants.getAdChannelNameAdmob(),
            	iFlag,
            	ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
            m_interstitialViewManager.onAdFailedToDisplay(ZenConstants.getInvalidAdmobUnitId(),
            		iFlag);
        }
        else{
            controller.showInterstitial(iFlag);
        }
    }

    @Override
    public void showCrossPromoteAd(int iFlag) {
        // isCrossPromoteSupported is false here, so a request is answered at once with SHOW_FAILED
        // and a failure event, both under the Admob channel name.
        ZenSDKAdChannel.Notify_OnAdFinished(
        	ZenConstants.getAdChannelNameAdmob(),
        	iFlag,
        	ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
        ZenInterstitialAdListener.onShowAdFailed(ZenConstants.getAdChannelNameAdmob(), iFlag);
    }

    public void loadAd() {
        m_interstitialViewManager.cache();
    }

    public void showBannerAd(boolean isLandscape, boolean isPortrait) {
        // not available
    }

    public void hideBannerAd() {
        // not available
    }

    /**
     * Callers get null, not an empty array, so they must check before reading.
     */
    public int[] queryBannerAdStateByChannel() {
        // not available
        return null;
    }

    @Override
    public void onOrientationChanged(){
        return;
    }

    public void onShowAdFailed(int iFlag) {
        // The failure is filed under getInvalidAdUnitId, which each subclass overrides with its
        // own invalid id.
        m_interstitialViewManager.onAdFailedToDisplay(getInvalidAdUnitId(),
        		iFlag);
    }

    public HashMap<String, ZenShowAdProtocal> getLoadedAdUnits() {
        return m_interstitialViewManager.getLoadedUnitIds();
    }

    public void setInterstitialAdCacheStrategy(int admobCacheStrategy){
        AD_CACHE_STRATEGY strategy = AD_CACHE_STRATEGY.valueOf(admobCacheStrategy);
        m_interstitialViewManager.setStrategy(strategy);
    }

    // implemented interface for ZenInsertInterstitialControllerProtocol
    public void insertInterstitialController(Context context, String adUnitId, int delayToNextCache, int tryCacheTimes, int priority){
        // Subclasses override this to build a controller for adUnitId and pass it to
        // insertInterstitialViewManager; this base version only logs, so nothing is added.
        ZenLog.print(TAG, "[Something Wrong] ZenAdChannelBase.insertInterstitialController should be implemented in the derived class.");
    }

    // helpers for the derived class
    protected InterstitialViewManager getInterstitialViewManager(){
        return m_interstitialViewManager;
    }

    protected void insertInterstitialViewManager(InterstitialViewController controller, int priority){
        // Forwards the controller and its priority unchanged to the manager.
        m_interstitialViewManager.insertItem(controller, priority);
    }
}
