package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;

/**
 * How a channel's interstitial units are loaded. InterstitialViewManager hands every cache request
 * and cache or display event to the strategy it has chosen. A shown ad, or one that failed to
 * show, starts caching again.
 */
public abstract class AdCacheStrategy {

	protected final InterstitialViewManager m_interstitialViewManager;

	/**
	 * Starts one counted load of an idle unit, while the unit has tries left.
	 */
	protected final InterstitialViewManager.DataItemVisitor m_tryCacheVisitor = new InterstitialViewManager.DataItemVisitor() {
		@Override
		public void visitDataItem(InterstitialViewItem item) {
			InterstitialViewController controller = item.getController();
			// Only idle units load, so a unit already loading, ready or showing is not asked
			// again.
			if (controller.isInStateInitial() && controller.getCurrentTryCacheTimes() < controller.getTryCacheTimes()) {
				// Counted before the load starts, so a failure reported at once already sees the
				// raised count.
				controller.increaseCurrentTryCacheTimes();
				controller.cacheInterstitial();
			}
		}
	};

	/**
	 * Gives the unit a fresh run of tryCacheTimes loads.
	 */
	protected final InterstitialViewManager.DataItemVisitor m_resetTriesVisitor = new InterstitialViewManager.DataItemVisitor() {
		@Override
		public void visitDataItem(InterstitialViewItem item) {
			item.getController().resetCurrentTryCacheTimes();
		}
	};

	AdCacheStrategy(InterstitialViewManager interstitialViewManager) {
		m_interstitialViewManager = interstitialViewManager;
	}

	public abstract void cache();

	/**
	 * A success ends the unit's tries in a row.
	 */
	public void onCacheSucceeded(String adUnitId) {
		m_interstitialViewManager.visitDataItem(adUnitId, m_resetTriesVisitor);
	}

	public void onCacheFailed(String adUnitId) {
	}

	public void onAdDisplayed(String adUnitId) {
		cache();
	}

	public void onAdFailedToDisplay(String adUnitId) {
		cache();
	}

	/**
	 * True while any unit of the channel is loading.
	 */
	protected boolean isAnyUnitLoading() {
		// An array, so the anonymous visitor can write the result.
		final boolean[] loading = {false};
		m_interstitialViewManager.visitData(new InterstitialViewManager.DataItemVisitor() {
			@Override
			public void visitDataItem(InterstitialViewItem item) {
				// Keeps the first true; the visit itself does not stop early.
				loading[0] = loading[0] || item.getController().isInStateLoading();
			}
		});
		return loading[0];
	}
}
