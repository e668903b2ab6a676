/*
 * Declares the lifecycle of one interstitial ad unit: state queries, caching and showing with Impl
 * hooks for channel-specific work, retry counters, and the unit and channel names.
 */
package com.torreno.ad;

public interface InterstitialViewController extends ZenShowAdProtocal {
	public boolean isInStateInitial();
	public boolean isInStateLoading();
	public boolean isReady();
	public void cacheInterstitialImpl();
	public void cacheInterstitial();
	public void showImpl();
	public void showInterstitial(int _iFlag);
	
	public int getDelayToNextCache();
	public int getTryCacheTimes();
	public int getCurrentTryCacheTimes();
	public void increaseCurrentTryCacheTimes();
	public void resetCurrentTryCacheTimes();
	
	public String getAdUnitId();
	public String getAdChannelName();
	
	public void doShowAd(int _flag);
}
