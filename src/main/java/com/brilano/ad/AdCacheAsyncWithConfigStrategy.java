/*
 * Each cache round first zeroes the try count of every unit the manager visits as initial, then
 * gives each such unit one counted load through the base class's try visitor. On a failure the
 * unit is rescheduled on the UI thread after its own delay, and the count is shared with
 * onCacheSucceeded, which resets it.
 */
package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

/**
 * As asynchronously, and each unit follows its config: a failed unit tries again after its
 * delayToNextCache seconds, at most tryCacheTimes loads in a row.
 */
public class AdCacheAsyncWithConfigStrategy extends AdCacheAsynchronouslyStrategy {

	AdCacheAsyncWithConfigStrategy(InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
	}

	@Override
	public void cache() {
		// The reset must run before the try visitor, or it would wipe the counts the new loads
		// just raised.
		m_interstitialViewManager.visitInitialData(m_resetTriesVisitor);
		m_interstitialViewManager.visitInitialData(m_tryCacheVisitor);
	}

	@Override
	public void onCacheFailed(String adUnitId) {
		m_interstitialViewManager.visitDataItem(adUnitId, new InterstitialViewManager.DataItemVisitor() {
			@Override
			public void visitDataItem(final InterstitialViewItem item) {
				InterstitialViewController controller = item.getController();
				// With tryCacheTimes 3: the first load raises the count to 1, and each failure
				// below 3 schedules one more. After the third failure the count is 3, so nothing
				// is scheduled.
				if (controller.getCurrentTryCacheTimes() < controller.getTryCacheTimes()) {
					ZenLog.print(m_interstitialViewManager.getAdChannelName(), "the ad unit [" + controller.getAdUnitId()
							+ "] will be cached in " + controller.getDelayToNextCache() + " seconds.");
					ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
						@Override
						public void run() {
							// The retry goes through the try visitor, which checks state and count
							// again, so a unit no longer idle when the delay ends is skipped.
							m_tryCacheVisitor.visitDataItem(item);
						}
					}, controller.getDelayToNextCache() * 1000L);
				}
			}
		});
	}
}
