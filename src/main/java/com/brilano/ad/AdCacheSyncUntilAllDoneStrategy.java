/*
 * Overrides nothing, so each call, even onCacheFailed's move to the next idle unit, runs the
 * parent's code.
 */
package com.brilano.ad;

/**
 * Caches as AdCacheSynchronouslyStrategy does.
 */
public class AdCacheSyncUntilAllDoneStrategy extends AdCacheSynchronouslyStrategy {

	AdCacheSyncUntilAllDoneStrategy(InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
	}
}
