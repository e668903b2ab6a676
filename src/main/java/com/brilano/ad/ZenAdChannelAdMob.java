/*
 * AdMob ad channel: interstitial units go into the interstitial manager kept by the base class,
 * and banner units go into a banner manager owned here. Each banner call from the channel
 * interface is passed straight to that banner manager, which decides which banner is shown.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.torreno.ad.AdmobBannerViewController;
import com.torreno.ad.AdmobInterstitialViewController;
import com.torreno.ad.ZenInsertBannerControllerProtocol;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class ZenAdChannelAdMob 
extends ZenAdChannelBase 
implements ZenInsertBannerControllerProtocol {
	
	/**
	 * One manager per channel; every banner controller made here is built with it and inserted
	 * into it.
	 */
	private AdMobBannerViewManager m_admobBannerViewManager = new AdMobBannerViewManager();
	
	public ZenAdChannelAdMob() {
		super(ZenConstants.getAdChannelNameAdmob());
	}
	
	@Override
	public void insertInterstitialController(Context activity, String admobUnitId, 
			int delayToNextCache, int tryCacheTimes, int priority) {
		// Units inserted through the interface form default to no in-app purchase support.
		boolean bSupportIap = false;
		insertInterstitialController(activity, admobUnitId, 
				delayToNextCache, tryCacheTimes, priority, bSupportIap);
	}
	
	public void insertInterstitialController(Context activity, String admobUnitId, 
			int delayToNextCache, int tryCacheTimes, int priority, boolean bSupportIap) {
		ZenLog.print(getChannelName(), "admob interstitial unit [" + admobUnitId 
				+ "] (delayToNextCache [" + delayToNextCache 
				+ "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
		// The controller is given the same interstitial manager that it is inserted into through
		// the base class.
		AdmobInterstitialViewController admobController = new AdmobInterstitialViewController(
				activity, admobUnitId, delayToNextCache, tryCacheTimes, 
				super.getInterstitialViewManager(), bSupportIap);
		super.insertInterstitialViewManager(admobController, priority);
	}
	
	@Override
	public void insertBannerController(Activity activity, String admobUnitId, int priority) {
		ZenLog.print(getChannelName(), "admob banner unit [" + admobUnitId + "] with the priority " + priority + " is inserted.");
		// Built with the manager that it is then inserted into, ordered by priority.
		AdmobBannerViewController admobController = new AdmobBannerViewController(activity, admobUnitId, m_admobBannerViewManager);
		m_admobBannerViewManager.insertItem(admobController, priority);
	}
	
	@Override
	public String getInvalidAdUnitId() {
		return ZenConstants.getInvalidAdmobUnitId();
	}
	
	@Override
	public String getChannelName() {
		return ZenConstants.getAdChannelNameAdmob();
	}
	
	@Override
	public void showBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
		m_admobBannerViewManager.showBanner(landscapeBannerAdSupported, portraitBannerAdSupported);
	}
	
	@Override
	public void hideBannerAd() {
		m_admobBannerViewManager.hideBanner();
	}
	
	@Override
	public int[] queryBannerAdStateByChannel() {
		return m_admobBannerViewManager.queryBannerAdStateByChannel();
	}
	
	@Override
	public void onOrientationChanged() {
		m_admobBannerViewManager.onOrientationChanged();
	}

}
