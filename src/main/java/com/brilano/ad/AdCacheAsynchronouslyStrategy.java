/*
 * Each cache call tells every unit the manager visits as initial to load, with no try counting; a
 * failure starts nothing, because onCacheFailed keeps the base class's empty body.
 */
package com.brilano.ad;

/**
 * Every idle unit starts loading at once.
 */
public class AdCacheAsynchronouslyStrategy extends AdCacheStrategy {

	AdCacheAsynchronouslyStrategy(InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
	}

	@Override
	public void cache() {
		m_interstitialViewManager.visitInitialData(new InterstitialViewManager.DataItemVisitor() {
			@Override
			public void visitDataItem(InterstitialViewItem item) {
				item.getController().cacheInterstitial();
			}
		});
	}
}
