package com.brilano.ad;

/**
 * One unit loads at a time, in priority order: a failure moves on to the next idle unit while it
 * has tries left, and a success stops the round.
 */
public class AdCacheSynchronouslyStrategy extends AdCacheStrategy {

	AdCacheSynchronouslyStrategy(InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
	}

	@Override
	public void cache() {
		// A round already under way is left alone; its failures walk on by themselves.
		if (isAnyUnitLoading()) {
			return;
		}
		// Each round starts every idle unit with a fresh run of tries.
		m_interstitialViewManager.visitInitialData(m_resetTriesVisitor);
		// The first idle unit starts loading; the later ones see it loading and wait.
		m_interstitialViewManager.visitInitialData(new InterstitialViewManager.DataItemVisitor() {
			@Override
			public void visitDataItem(InterstitialViewItem item) {
				if (!isAnyUnitLoading()) {
					m_tryCacheVisitor.visitDataItem(item);
				}
			}
		});
	}

	@Override
	public void onCacheFailed(String adUnitId) {
		// The failed unit is idle again, so the walk ends at the latest on it.
		m_interstitialViewManager.visitNextInitialDataItem(adUnitId, m_tryCacheVisitor);
	}
}
