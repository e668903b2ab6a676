package com.brilano.ad;

/**
 * As synchronously, but a success also moves on to the next idle unit, until every unit has been
 * tried.
 */
public class AdCacheSyncUntilAllDoneStrategy extends AdCacheSynchronouslyStrategy {

	AdCacheSyncUntilAllDoneStrategy(InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
	}

	@Override
	public void onCacheSucceeded(String adUnitId) {
		super.onCacheSucceeded(adUnitId);
		// The walk to the next idle unit needs one to exist, or it never ends.
		final boolean[] anyIdle = {false};
		m_interstitialViewManager.visitInitialData(new InterstitialViewManager.DataItemVisitor() {
			@Override
			public void visitDataItem(InterstitialViewItem item) {
				anyIdle[0] = true;
			}
		});
		if (anyIdle[0]) {
			m_interstitialViewManager.visitNextInitialDataItem(adUnitId, m_tryCacheVisitor);
		}
	}
}
