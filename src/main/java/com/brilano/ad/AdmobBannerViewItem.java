/*
 * Pairs a banner controller with an integer priority, both set by the constructor; this class only
 * reads them afterwards, through the two getters.
 */
package com.brilano.ad;

import com.torreno.ad.AdmobBannerViewController;

/**
 * One banner controller with its priority in AdMobBannerViewManager's list.
 */
public class AdmobBannerViewItem {
	private AdmobBannerViewController m_controller;
	private int m_priority;

	public AdmobBannerViewItem(AdmobBannerViewController controller, int priority) {
		m_controller = controller;
		m_priority = priority;
	}

	public AdmobBannerViewController getController() {
		return m_controller;
	}

	public int getPriority() {
		return m_priority;
	}
}
