package com.torreno.ad;

import android.content.Context;

/**
 * Registers interstitial controllers for a key template with cache timeout, retry count and
 * interval, and selects a cache strategy.
 */
public interface ZenInsertInterstitialControllerProtocol {
	void insertInterstitialController(Context _ctx, String _keyTemplate, int _cacheTimeout, int _cacheTryTimes, int _cacheInterval);
	void setInterstitialAdCacheStrategy(int iStrategy);
}
