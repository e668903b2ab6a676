package com.torreno.ad;

import android.content.Context;

/**
 * Registers an interstitial controller for an ad unit id with its delay before the next cache, its
 * tries and its priority, and selects a cache strategy.
 */
public interface ZenInsertInterstitialControllerProtocol {
	void insertInterstitialController(Context _context, String _adUnitId, int _delayToNextCache, int _tryCacheTimes, int _priority);
	void setInterstitialAdCacheStrategy(int iStrategy);
}
