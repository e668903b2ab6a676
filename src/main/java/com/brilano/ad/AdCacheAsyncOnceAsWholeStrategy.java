package com.brilano.ad;

/**
 * As asynchronously, but a new round starts only when no unit is still loading.
 */
public class AdCacheAsyncOnceAsWholeStrategy extends AdCacheAsynchronouslyStrategy {

	AdCacheAsyncOnceAsWholeStrategy(InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
	}

	@Override
	public void cache() {
		// Units that went idle wait until the whole round has finished loading.
		if (!isAnyUnitLoading()) {
			super.cache();
		}
	}
}
