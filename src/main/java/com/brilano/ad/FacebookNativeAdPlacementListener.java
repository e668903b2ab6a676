package com.brilano.ad;

/**
 * Told by FacebookNativeAdView when the ad of its placement is no longer shown.
 */
public interface FacebookNativeAdPlacementListener {
	/**
	 * The only callback; it carries no ad and no reason.
	 */
	public void destroy();
}
