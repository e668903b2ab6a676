/*
 * Tracks one interstitial ad unit through a state machine: cacheInterstitial moves INITIAL to
 * LOADING, interstitialDidLoad moves LOADING to READY, showInterstitial moves READY to SHOWING,
 * and interstitialDidDismiss returns to INITIAL, as does interstitialFailedToLoad from LOADING.
 * Each transition fires only from its source state; calls in any other state are logged and
 * ignored. Subclasses supply cacheInterstitialImpl, showImpl, getAdUnitId and getAdChannelName,
 * whose base versions only log. The shared InterstitialViewManager hears of cache start, success
 * and failure and of finished shows, and may hold a show request that is served once the ad loads.
 */
package com.torreno.ad;

import com.google.android.gms.ads.AdListener;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.ad.ZenSDKAdChannel;
import com.brilano.types.AD_STATE;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class InterstitialViewControllerBase extends AdListener implements InterstitialViewController {

	private AD_STATE m_adState = AD_STATE.AD_STATE_INITIAL;
	/**
	 * Flag of the show in progress; set back to the invalid flag when a show ends or fails.
	 */
	private int m_flag = ZenConstants.getInvalidAdFlag();
	/**
	 * Wall-clock start of the current load in milliseconds; zero when no load is running.
	 */
	private long m_startCacheTimestamp = 0;
	private final int m_delayToNextCache;
	private final int m_tryCacheTimes;
	/**
	 * Changed only through the increase and reset methods; nothing in this class compares it with
	 * m_tryCacheTimes.
	 */
	private int m_currentTryCacheTimes = 0;
	private InterstitialViewManager m_interstitialViewManager = null;
	
	InterstitialViewControllerBase(int delayToNextCache, int tryCacheTimes, InterstitialViewManager interstitialViewManager) {
		m_delayToNextCache = delayToNextCache;
		m_tryCacheTimes = tryCacheTimes;
		m_interstitialViewManager = interstitialViewManager;
	}

	public boolean isInStateInitial() {
		return m_adState == AD_STATE.AD_STATE_INITIAL;
	}
	
	public boolean isInStateLoading() {
		return m_adState == AD_STATE.AD_STATE_LOADING;
	}

	public boolean isReady() {
		final boolean ret = m_adState == AD_STATE.AD_STATE_READY;
		ZenLog.print(getAdChannelName(), "ad unit [" + getAdUnitId() + "] is " + (ret ? "" : "not ") + "ready.");
		return ret;
	}
	
	public void cacheInterstitialImpl() {
		ZenLog.print(getAdChannelName(), "[Something Wrong] InterstitialViewControllerBase.cacheInterstitialImpl should be implemented in the derived class.");
	}
	
	public void cacheInterstitial() {
		ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] cacheInterstitial in the state " + getStateDescription());
		if(m_adState == AD_STATE.AD_STATE_INITIAL) {
			m_adState = AD_STATE.AD_STATE_LOADING;
			// State and timestamp are set before cacheInterstitialImpl runs, so a load callback
			// fired from inside that call still finds LOADING.
			m_startCacheTimestamp = System.currentTimeMillis();
			cacheInterstitialImpl();
			m_interstitialViewManager.onCacheStarted(getAdUnitId());
		}
	}
	
	public void showImpl() {
		ZenLog.print(getAdChannelName(), "[Something Wrong] InterstitialViewControllerBase.showImpl should be implemented in the derived class.");
	}
	
	public void showInterstitial(final int iFlag) {
		ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] showInterstitial with Flag (" + iFlag + ") in the state " + getStateDescription());
		
		if (m_adState == AD_STATE.AD_STATE_READY) {
			m_adState = AD_STATE.AD_STATE_SHOWING;
			m_flag = iFlag;
			showImpl();
		}
	}
	
	public void interstitialDidLoad() {
		ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] the callback indicating that the interstitial has been cached is called in the state " + getStateDescription());
		if(m_adState == AD_STATE.AD_STATE_LOADING) {
			m_adState = AD_STATE.AD_STATE_READY;
			final long endCacheTimestamp = System.currentTimeMillis();
			// Elapsed load time in milliseconds, e.g. a start of 1000 and an end of 3500 give
			// 2500.
			final int cacheDuration = (int)(endCacheTimestamp - m_startCacheTimestamp);
			m_startCacheTimestamp = 0;

			m_interstitialViewManager.onCacheSucceeded(getAdUnitId(), cacheDuration);

			// A show was requested while nothing was ready: take over that request's flag and
			// clear it in the manager so it is served only once.
			if(m_interstitialViewManager.getHasAdShownWhenReady()) {
				m_interstitialViewManager.unsetHasAdShownWhenReady();
				m_flag = m_interstitialViewManager.getFlag();
				m_interstitialViewManager.unsetFlag();
				
				if(ZenAdManager.CanShowAdImmediately()) {
					ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] Ad is shown when it's ready.");
					m_adState = AD_STATE.AD_STATE_SHOWING;
					showImpl();
				}
				else {
					m_interstitialViewManager.onAdFailedToDisplay(getAdUnitId(), m_flag);
					ZenSDKAdChannel.Notify_OnAdFinished(getAdChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
					ZenInterstitialAdListener.onShowAdFailed(getAdChannelName(), m_flag);
					m_flag = ZenConstants.getInvalidAdFlag();
				}
			}
		}
	}
	
	public void interstitialFailedToLoad(String errorMessage) {
		ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] the callback indicating that the interstitial has failed to cache is called with the error " + errorMessage + " in the state " + getStateDescription());
		if(m_adState == AD_STATE.AD_STATE_LOADING) {
			m_adState = AD_STATE.AD_STATE_INITIAL;
			m_startCacheTimestamp = 0;
			m_interstitialViewManager.onCacheFailed(getAdUnitId(), errorMessage);
		}
	}
	
	public void interstitialDidDismiss() {
		ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] the callback indicating that the interstitial has been dismissed is called in the state " + getStateDescription());
		// Both a valid flag and the SHOWING state are needed, so a dismiss with no matching show
		// changes nothing.
		if(m_flag != ZenConstants.getInvalidAdFlag() && m_adState == AD_STATE.AD_STATE_SHOWING) {
			m_adState = AD_STATE.AD_STATE_INITIAL;
			m_interstitialViewManager.onAdDisplayed(getAdUnitId(), m_flag);
			m_flag = ZenConstants.getInvalidAdFlag();
		}
	}
	
	/**
	 * Stored as given; this class never reads the delay or try count itself.
	 */
	public int getDelayToNextCache() {
		return m_delayToNextCache;
	}
	
	public int getTryCacheTimes() {
		return m_tryCacheTimes;
	}

	public int getCurrentTryCacheTimes() {
		return m_currentTryCacheTimes;
	}
	
	public void increaseCurrentTryCacheTimes() {
		m_currentTryCacheTimes++;
	}

	public void resetCurrentTryCacheTimes() {
		m_currentTryCacheTimes = 0;
	}

	/**
	 * Base version logs and returns the invalid unit id; every log line in this class calls it, so
	 * subclasses must override it.
	 */
	public String getAdUnitId() {
		ZenLog.print(getAdChannelName(), "[Something Wrong] InterstitialViewControllerBase.getAdUnitId should be implemented in the derived class.");
		return ZenConstants.getInvalidAdUnitId();
	}

	public String getAdChannelName() {
		ZenLog.print(ZenConstants.getAdChannelNameBase(), "[Something Wrong] InterstitialViewControllerBase.getAdChannelName should be implemented in the derived class.");
		return ZenConstants.getAdChannelNameBase();
	}
	
	public void doShowAd(int _flag) {
		showInterstitial(_flag);
	}
	
	private final String getStateDescription() {
		// Indexed by ordinal, so this order must match the declaration order of AD_STATE, and a
		// new state needs an entry here.
		final String[] stateDescriptions = { "AD_STATE_INITIAL", "AD_STATE_LOADING", "AD_STATE_READY", "AD_STATE_SHOWING" };
		return stateDescriptions[m_adState.ordinal()];
	}
}
