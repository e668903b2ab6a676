/*
 * Holds a controller and its priority, both set by the constructor; the cache strategies use
 * getController to read state and try counts and to start loads.
 */
package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;

/**
 * One interstitial controller with its priority in InterstitialViewManager's list.
 */
public class InterstitialViewItem {
	private InterstitialViewController m_controller;
	private int m_priority;

	public InterstitialViewItem(InterstitialViewController controller, int priority) {
		m_controller = controller;
		m_priority = priority;
	}

	public InterstitialViewController getController() {
		return m_controller;
	}

	public int getPriority() {
		return m_priority;
	}
}
