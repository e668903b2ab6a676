/*
 * Pairs a placement listener with the Facebook native ad it belongs to, for the native ad screen
 * to read.
 */
package com.brilano.ad;

import com.facebook.ads.NativeAd;

public class FacebookNativeAdData {

	private FacebookNativeAdPlacementListener m_listener = null;
	private NativeAd m_nativeAd = null;
	
	public FacebookNativeAdData(FacebookNativeAdPlacementListener listener, NativeAd nativeAd) {
		m_listener = listener;
		m_nativeAd = nativeAd;
	}
	
	FacebookNativeAdPlacementListener getListener() {
		return m_listener;
	}
	
	NativeAd getNativeAd() {
		return m_nativeAd;
	}
	
}
