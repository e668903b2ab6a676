/*
 * Serves as an AdMob mediation custom interstitial built from several Facebook native ads. The
 * server parameter lists placement ids, one native ad is loaded per id, and AdMob is told the
 * interstitial is ready only after every one has loaded. Showing opens the FacebookNativeAdView
 * activity with this object set as its listener. Per-index listeners keep loaded and destroyed
 * flags in shared arrays. The first load error reports failure once, and the screen counts as
 * dismissed only when every placement listener has been destroyed.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.brilano.ad.FacebookNativeAdData;
import com.brilano.ad.FacebookNativeAdPlacementListener;
import com.brilano.ad.FacebookNativeAdView;
import com.brilano.ad.FacebookNativeAdViewListener;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;

public class FacebookNativeAdmobCustomEventInterstitial implements 
		CustomEventInterstitial, FacebookNativeAdViewListener {

	private static final String TAG = "FacebookNativeAdmobCustomEventInterstitial";
	private String[] m_placementIds = null;
	private NativeAd[] m_nativeAds = null;
	private int m_adNum;
	/**
	 * These arrays run in parallel, indexed by position in the split server parameter, and each
	 * listener keeps its own index into them.
	 */
	private FacebookNativeAdListenerForAdmobCustomEvent[] m_nativeAdListeners = null;
	private boolean[] m_nativeAdsLoaded = null;
	private boolean[] m_nativeAdsDestroyed = null;
	private CustomEventInterstitialListener m_listener = null;
	private boolean m_failedToLoad = false;
	private Activity m_activity = null;
	
	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest, Object customEventExtra) {	
		m_activity = activity;
		m_listener = listener;
		/*********************
		 * 分割serverParameter以获取广告ID
		 *********************/
		m_placementIds = serverParameter.split(":");
		// Ids are separated by colons and trimmed in the loop, so "a: b" yields two ads with ids a
		// and b.
		m_adNum = m_placementIds.length;
		m_nativeAds = new NativeAd[m_adNum];
		m_nativeAdListeners = new FacebookNativeAdListenerForAdmobCustomEvent[m_adNum];
		m_nativeAdsLoaded = new boolean[m_adNum];
		m_nativeAdsDestroyed = new boolean[m_adNum];
		for (int i=0; i<m_adNum; i++) {
			m_nativeAdsLoaded[i] = false;
			m_nativeAdsDestroyed[i] = false;
			m_placementIds[i] = m_placementIds[i].trim();
			m_nativeAdListeners[i] = new FacebookNativeAdListenerForAdmobCustomEvent(i);
			// The listener is attached before loadAd so results reach the per-index callbacks.
			// MediaCacheFlag.ALL asks the SDK to cache the ad's media along with its data.
			m_nativeAds[i] = new NativeAd(m_activity, m_placementIds[i]);
			m_nativeAds[i].setAdListener(m_nativeAdListeners[i]);
			m_nativeAds[i].loadAd(NativeAd.MediaCacheFlag.ALL);
		}
		// Reset for each request, so every request can report a failure once.
		m_failedToLoad = false;
	}
	
	@Override
	public void showInterstitial() {
		ZenLog.print(TAG, "the facebook native ad (admob) will display.");
		// AdMob is told the screen is presented before the activity is started.
		m_listener.onPresentScreen();
		/***********************
		 * 打开FacebookNativeAdView全屏界面
		 ***********************/
		FacebookNativeAdView.setListener(this);
    	// This object is handed to FacebookNativeAdView through a static setter before the
    	// activity starts.
    	Intent intent = new Intent(m_activity, FacebookNativeAdView.class);
    	m_activity.startActivity(intent);
	}

	@Override
	public void destroy() {
		// Destroys every native ad, loaded or not. This does not touch the destroyed flags, which
		// only the placement listeners' destroy sets.
		for (int i=0; i<m_adNum; i++) {
			m_nativeAds[i].destroy();
		}
	}
	
	/**************************************
	 * 收取Facebook Native Ad的数据
	 **************************************/
	public ArrayList<FacebookNativeAdData> getNativeAdData() {
		// Returns data only for ads whose load finished, in placement order, each paired with its
		// own listener. The list is empty when none has loaded.
		ArrayList<FacebookNativeAdData> ret = new ArrayList<FacebookNativeAdData>();
		for (int i=0; i<m_adNum; i++) {
			if (m_nativeAdsLoaded[i]) {
				FacebookNativeAdData item = new FacebookNativeAdData(
						m_nativeAdListeners[i], m_nativeAds[i]);
				ret.add(item);
			}
		}
		return ret;
	}
	
	public void unsetFlag() {
		return;
	}
	
	//**********************************************************
	// * Facebook广告监听器ad listener类
	// **********************************************************
	private final class FacebookNativeAdListenerForAdmobCustomEvent implements 
			AdListener, FacebookNativeAdPlacementListener {
		/**
		 * Index into the outer arrays, fixed at construction.
		 */
		private int m_adIndex = 0;
		
		public FacebookNativeAdListenerForAdmobCustomEvent(int adIndex) {
			m_adIndex = adIndex;
		}
		
		@Override
		public void onAdLoaded(Ad ad) {
			ZenLog.print(TAG, "[" + m_placementIds[m_adIndex] + "] succeeded in loading native ad");
			m_nativeAdsLoaded[m_adIndex] = true;
			// All flags are rescanned on each load, so the ready call fires with the last arrival.
			// With three ids loading in any order, only the third callback sends onReceivedAd.
			boolean allAdsLoaded = true;
			for (int i=0; i<m_adNum; i++) {
				allAdsLoaded = (allAdsLoaded && m_nativeAdsLoaded[i]) ? true : false;
			}
			/**************************
			 * 如果全部的广告都加载好了
			 * 那么就通知wrapper加载好了
			 **************************/
			if (allAdsLoaded) {
				m_listener.onReceivedAd();
			}
		}

		@Override
		public void onError(Ad ad, AdError adError) {
			ZenLog.print(TAG, "[" + m_placementIds[m_adIndex] + "] failed to load native ad " +
					"(Error: " + adError.getErrorMessage() + ")");
			// The guard lets the first error report failure and silences later ones, even while
			// other ads may still load.
			if (!m_failedToLoad) {
				m_failedToLoad = true;
				m_listener.onFailedToReceiveAd();
			}
		}

		@Override
		public void onAdClicked(Ad ad) {
			ZenLog.print(TAG, "[" + m_placementIds[m_adIndex] + "] onAdClicked is called");
			/*****************************
			 * 点击广告按离开应用处理
			 *****************************/
			m_listener.onLeaveApplication();
		}

		@Override
		public void destroy() {
			ZenLog.print(TAG, "[" + m_placementIds[m_adIndex] + "] native ad is destroyed");
			// The destroyed flags are cleared only by a new requestInterstitialAd, so they
			// accumulate across the placements of one request.
			m_nativeAdsDestroyed[m_adIndex] = true;
			boolean allAdsDestroyed = true;
			for (int i=0; i<m_adNum; i++) {
				allAdsDestroyed = (allAdsDestroyed && m_nativeAdsDestroyed[i]) ? true : false;
			}
			/***************************
			 * 空的插页广告消失，通知wrapper
			 *  有时可能有些Facebook广告还没有消失
			 *  那么等到所有的广告消失之后再通知wrapper
			 ***************************/
			if (allAdsDestroyed) {
				m_listener.onDismissScreen();
			}
		}
	}
}
