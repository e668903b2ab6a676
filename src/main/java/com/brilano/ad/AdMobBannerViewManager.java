/*
 * Keeps AdMob banner units in descending priority order and shows at most one at a time: the first
 * unit whose cache succeeded. showBanner records the wanted orientations, hides every unit and
 * picks one. onCacheSucceeded and onOrientationChanged pick again, hiding the old unit when the
 * pick changes. hideBanner clears the orientations, so later cache successes show nothing. Each
 * pick also asks every unit whose cache failed to load again.
 */
package com.brilano.ad;

import com.torreno.ad.AdmobBannerViewController;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;

public class AdMobBannerViewManager {

	private static final String TAG = "adchannel_admob"; 
	/**
	 * Sorted by priority, highest first; equal priorities keep insertion order.
	 */
	private ArrayList<AdmobBannerViewItem> m_data = new ArrayList<AdmobBannerViewItem>();
	/**
	 * Unit picked by the last showBanner, onOrientationChanged or onCacheSucceeded; null when no
	 * unit is cached, and after hideBanner.
	 */
	private AdmobBannerViewController m_currentController;
	
	/**
	 * Both flags false means no banner is wanted, which stops onCacheSucceeded from showing one.
	 */
	private boolean m_landscapeSupported = false;
	private boolean m_portraitSupported = false;
	
	public void insertItem(AdmobBannerViewController bannerController, int priority) {
		AdmobBannerViewItem newItem = new AdmobBannerViewItem(bannerController, priority);
		
		int iterator = 0;
		while (iterator < m_data.size() && m_data.get(iterator).getPriority() >= newItem.getPriority()) ++iterator;
		m_data.add(iterator, newItem);
	}
	
	public void showBanner(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
		// Hides every unit first, so a banner left visible by an earlier pick does not stay on
		// screen.
		hideAllBanner();
		setOrientationSettings(landscapeBannerAdSupported, portraitBannerAdSupported);
		
		m_currentController = getBestController();
		if (m_currentController == null) {
			ZenLog.print(TAG, "[banner_show] the banner ad has not been loaded.");
		} else {
			m_currentController.showBannerAd(landscapeBannerAdSupported, portraitBannerAdSupported);
		}
	}
	
	public void onOrientationChanged() {
		AdmobBannerViewController bestController = getBestController();
		
		if (m_currentController != bestController) {
			if (m_currentController != null) {
				m_currentController.hideBannerAd();
			}
			m_currentController = bestController;
		}
		
		if (m_currentController == null) {
			ZenLog.print(TAG, "[banner_orientationChanged], the banner ad has not been loaded.");
		} else {
			m_currentController.onOrientationChanged();
		}
	}
	
	public void hideBanner() {
		unsetOrientationSettings();
		m_currentController = null;
		hideAllBanner();
	}
	
	public boolean getLandscapeSupported() {
		return m_landscapeSupported;
	}
	
	public boolean getPortraitSupported() {
		return m_portraitSupported;
	}
	
	public void onCacheSucceeded(String admobUnitId) {
		AdmobBannerViewController bestController = getBestController();
		
		if (m_currentController != bestController) {
			if (m_currentController != null) {
				m_currentController.hideBannerAd();
			}
			m_currentController = bestController;
		}
		
		if (m_currentController == null) {
			ZenLog.print(TAG, "the current controller should not be null");
		} else {
			// Shows only when showBanner has set an orientation and hideBanner has not cleared it
			// since.
			if (m_landscapeSupported || m_portraitSupported) {
				m_currentController.showBannerAd(m_landscapeSupported, m_portraitSupported);
			}
		}
	}
	
	int[] queryBannerAdStateByChannel() {
		int[] ret = new int[m_data.size()];
		for (int i = 0; i < m_data.size(); ++i) {
			boolean cacheSucceeded = m_data.get(i).getController().cacheSucceeded();
			ret[i] = (cacheSucceeded) ? 1 : 0;
		}
		return ret;
	}

	
	private AdmobBannerViewController getBestController() {
		AdmobBannerViewController ret = null;
		
		for (int i = 0; i < m_data.size(); ++i) {
			AdmobBannerViewController controller = m_data.get(i).getController();
			// The loop does not stop at the first hit, so each later unit whose cache failed is
			// still told to load again.
			if (controller.cacheSucceeded() && ret == null) {
				ret = controller;
				ZenLog.print(TAG, "admob banner unit [" + controller.getAdmobUnitId() 
						+ "] with priority (" + m_data.get(i).getPriority() + ") is chosen");
			} else if (controller.cacheFailed()) {
				controller.loadBannerAd();
			}
		}
		
		return ret;
	}
	
	private void setOrientationSettings(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
		m_landscapeSupported = landscapeBannerAdSupported;
		m_portraitSupported = portraitBannerAdSupported;
	}
	
	private void unsetOrientationSettings() {
		m_landscapeSupported = false;
		m_portraitSupported = false;
	}
	
	void hideAllBanner() {
		for (int i = 0; i < m_data.size(); ++i) {
			AdmobBannerViewController controller = m_data.get(i).getController();
			controller.hideBannerAd();
		}
	}
	
}
