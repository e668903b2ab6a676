/*
 * Adapts a Facebook Audience Network interstitial to the shared interstitial base. Loading and
 * showing call the Facebook ad, and its load, error and dismiss callbacks are forwarded to the
 * base, with the SDK's error message text as the failure reason.
 */
package com.torreno.ad;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.zensdk.ZenConstants;

public class FacebookInterstitialViewController  extends InterstitialViewControllerBase 
		implements InterstitialAdListener {
	private String m_placementId = null;
	private InterstitialAd m_interstitialAd = null;
	
	public FacebookInterstitialViewController(Context context, String placementId, int delayToNextCache, 
			int tryCacheTimes, InterstitialViewManager interstitialViewManager) {
		super(delayToNextCache, tryCacheTimes, interstitialViewManager);
		/********************************
		 * 初始化Facebook的插页
		 ********************************/
		m_placementId = placementId;
		m_interstitialAd = new InterstitialAd(context, placementId);
		m_interstitialAd.setAdListener(this);
	}

	@Override
	public void cacheInterstitialImpl() {
		m_interstitialAd.loadAd();
	}

	@Override
	public void showImpl() {
		m_interstitialAd.show();
	}
	
	/**
	 * Returns the placement id, which fills the role of the ad unit id for the base.
	 */
	@Override
    public String getAdUnitId() {
    	return m_placementId;
    }
    
    @Override
    public String getAdChannelName() {
    	return ZenConstants.getAdChannelNameFacebook();
    }

	/**
	 * Display and click events are ignored; only load, error and dismiss reach the base.
	 */
	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		super.interstitialDidDismiss();
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// Every error callback is reported to the base as a failed load.
		super.interstitialFailedToLoad(adError.getErrorMessage());
	}

	@Override
	public void onAdLoaded(Ad ad) {
		super.interstitialDidLoad();
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

}
