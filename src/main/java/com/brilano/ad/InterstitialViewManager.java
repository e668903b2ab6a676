/*
 * Holds a channel's interstitial units in descending priority order and routes their load and
 * display events to one selectable caching strategy, then reports them to the SDK listeners. The
 * five strategy objects are built up front with this manager, and setStrategy only swaps which one
 * receives cache calls and callbacks. The visitor methods give callers access to the unit list,
 * filtered by unit state or stepping to the next unit with wrap-around. getController picks the
 * first ready unit, and an int flag is stored here until it is unset back to the invalid value.
 */
package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;
import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STRATEGY;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.HashMap;

public class InterstitialViewManager {
	/**
	 * Sorted by priority, highest first; equal priorities keep insertion order, because insertItem
	 * places each new item after every item whose priority is not lower.
	 */
	private ArrayList<InterstitialViewItem> m_data = new ArrayList<InterstitialViewItem>(); 
	private boolean m_hasAdShownWhenReady = false;
	
	/**
	 * Holds the invalid flag from ZenConstants until setFlag is called, and returns to it on
	 * unsetFlag.
	 */
	private int m_flag = ZenConstants.getInvalidAdFlag();
	
	private AdCacheSynchronouslyStrategy m_syncStrategy = new AdCacheSynchronouslyStrategy(this);
	private AdCacheAsynchronouslyStrategy m_asyncStrategy = new AdCacheAsynchronouslyStrategy(this);
	private AdCacheSyncUntilAllDoneStrategy m_syncUntilAllDoneStrategy = new AdCacheSyncUntilAllDoneStrategy(this);
	private AdCacheAsyncOnceAsWholeStrategy m_asyncOnceAsWholeStrategy = new AdCacheAsyncOnceAsWholeStrategy(this);
	private AdCacheAsyncWithConfigStrategy m_asyncWithConfigStrategy = new AdCacheAsyncWithConfigStrategy(this);
	/**
	 * Async-with-config is the default until setStrategy picks another.
	 */
	private AdCacheStrategy m_strategy = m_asyncWithConfigStrategy;
	
	private String m_adChannelName = null;
	
	public InterstitialViewManager(String adChannelName) {
		m_adChannelName = adChannelName;
	}
	
	void insertItem(InterstitialViewController interstitialController, int priority) {
		InterstitialViewItem newItem = new InterstitialViewItem(interstitialController, priority);
		
		int iterator = 0;
		while (iterator < m_data.size() && m_data.get(iterator).getPriority() >= newItem.getPriority()) ++iterator;
		m_data.add(iterator, newItem);
	}
	
	public InterstitialViewController getController() {
		InterstitialViewController ret = null;
		
		// Returns the first ready unit in priority order, or null when no unit is ready.
		for (int i = 0; i < m_data.size(); ++i) {
			InterstitialViewController controller = m_data.get(i).getController();
			if (controller.isReady()) {
				ZenLog.print(m_adChannelName, "ad interstitial unit [" + controller.getAdUnitId() 
						+ "] with priority (" + m_data.get(i).getPriority() + ") is chosen.");
				ret = controller;
				break;
			}
		}
		
		return ret;
	}
	
	public void setHasAdShownWhenReady() {
		m_hasAdShownWhenReady = true;
	}
	
	public void unsetHasAdShownWhenReady() {
		m_hasAdShownWhenReady = false;
	}
	
	public boolean getHasAdShownWhenReady() {
		return m_hasAdShownWhenReady;
	}
	
	/**
	 * Entry i is 1 when the i-th unit in priority order is ready, else 0.
	 */
	public int[] getLoadStatesOfUnits() {
		int[] ret = new int[m_data.size()];
		
		for (int i = 0; i < m_data.size(); ++i) {
			boolean isReady = m_data.get(i).getController().isReady();
			ret[i] = (isReady) ? 1 : 0;
		}
		
		return ret;
	}
	
	public void setFlag(int flag) {
		this.m_flag = flag;
	}
	
	public void unsetFlag() {
		m_flag = ZenConstants.getInvalidAdFlag();
	}
	
	public int getFlag() {
		return m_flag;
	}

	public void setStrategy(AD_CACHE_STRATEGY strategy) {
		switch (strategy) {
		case AD_CACHE_STRATEGY_SYNC:
			ZenLog.print(m_adChannelName, "the strategy \"AD_CACHE_STRATEGY_SYNC\" is adopted.");
			m_strategy = m_syncStrategy;
			break;
		case AD_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE:
			ZenLog.print(m_adChannelName, "the strategy \"AD_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE\" is adopted.");
			m_strategy = m_asyncOnceAsWholeStrategy;
			break;
		// These three values all select the async-with-config strategy, and its name is what gets
		// logged for each of them.
		case AD_CACHE_STRATEGY_ASYNC:
		case AD_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE:
		case AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG:
			ZenLog.print(m_adChannelName, "the strategy \"AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG\" is adopted.");
			m_strategy = m_asyncWithConfigStrategy;
			break;
		// An unknown value only logs and keeps the current strategy.
		default:
			ZenLog.print(m_adChannelName, "incorrect strategy");
			break;
		}
	}
	
	public void cache() {
		m_strategy.cache();
	}

	public void onAdFailedToDisplay(final String adUnitId, final int flag) {
		m_strategy.onAdFailedToDisplay(adUnitId);
	}
	
	public void onAdDisplayed(final String adUnitId, final int flag) {
		// The strategy is told first, so the load states gathered below describe the units after
		// it has handled the event.
		m_strategy.onAdDisplayed(adUnitId);
		
		// notify SDK interstitial ad listener
		int[] loadStatesOfUnits = getLoadStatesOfUnits(); 
		ZenInterstitialAdListener.onShowAdSucceeded(m_adChannelName, flag, adUnitId, loadStatesOfUnits);
		
		// notify SDK ad channel
		ZenSDKAdChannel.Notify_OnAdFinished(m_adChannelName, flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_SUCCEED);
	}
	
	/**
	 * Only notifies the listener; the strategy is not told that loading started.
	 */
	public void onCacheStarted(final String adUnitId) {
		// notify SDK interstitial ad listener
		ZenInterstitialAdListener.onTryLoadAd(m_adChannelName, adUnitId);
	}

	public void onCacheSucceeded(final String adUnitId, int loadTime) {
		m_strategy.onCacheSucceeded(adUnitId);
		
		// notify SDK interstitial ad listener
		ZenInterstitialAdListener.onLoadAdSucceeded(m_adChannelName, adUnitId, loadTime);
	}
	
	public void onCacheFailed(final String adUnitId, final String reason) {
		m_strategy.onCacheFailed(adUnitId);
		
		// notify SDK interstitial ad listener
		ZenInterstitialAdListener.onLoadAdFailed(m_adChannelName, adUnitId, reason);
	}
	
	public interface DataItemAsserter {
		boolean assertDataItem(InterstitialViewItem item);
	}
	
	public interface DataItemVisitor {
		void visitDataItem(InterstitialViewItem item);
	}
	
	public void visitData(DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor == null) {
			return;
		}
		
		for (InterstitialViewItem item : m_data) {
			dataItemVisitor.visitDataItem(item);
		}
	}
	
	/**
	 * Calls the visitor only for items the asserter accepts, in priority order; a null asserter or
	 * visitor does nothing.
	 */
	public void visitData(DataItemAsserter dataItemAsserter, DataItemVisitor dataItemVisitor) {
		if (dataItemAsserter == null || dataItemVisitor == null) {
			return;
		}
		
		for (InterstitialViewItem item : m_data) {
			if (dataItemAsserter.assertDataItem(item)) {
				dataItemVisitor.visitDataItem(item);
			}
		}
	}
	
	public void visitInitialData(DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor == null) {
			return;
		}
		
		DataItemAsserter dataItemAsserter = new DataItemAsserter() {
			@Override
			public boolean assertDataItem(InterstitialViewItem item) {
				return item.getController().isInStateInitial();
			}
		};
		visitData(dataItemAsserter, dataItemVisitor);
	}
	
	public void visitInitialOrLoadingData(DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor == null) {
			return;
		}
		
		DataItemAsserter dataItemAsserter = new DataItemAsserter() {
			@Override
			public boolean assertDataItem(InterstitialViewItem item) {
				InterstitialViewController controller = item.getController();
				return controller.isInStateInitial() || controller.isInStateLoading();
			}
		};
		visitData(dataItemAsserter, dataItemVisitor);
	}
	
	public void visitDataItem(String adUnitId, DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor == null) {
			return;
		}
		
		for (InterstitialViewItem item : m_data) {
			// Stops at the first item with that unit id; adUnitId must not be null, because equals
			// is called on it.
			if (adUnitId.equals(item.getController().getAdUnitId())) {
				dataItemVisitor.visitDataItem(item);
				break;
			}
		}
	}
	
	public void visitDataItem(int index, DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor == null) {
			return;
		}
		
		if (index >= 0 && index < m_data.size()) {
			dataItemVisitor.visitDataItem(m_data.get(index));
		} else {
			ZenLog.print(m_adChannelName, "the index is incorrect, check it out.");
		}
	}
	
	public void visitNextDataItem(final String adUnitId, DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor == null) {
			return;
		}
		
		for (int index = 0; index < m_data.size(); ++index) {
			InterstitialViewItem item = m_data.get(index);
			// Visits the item after the matching one, wrapping to the head: with three units, a
			// match at index 2 visits index 0, and a lone unit visits itself. If nothing matches,
			// nothing is visited.
			if (adUnitId.equals(item.getController().getAdUnitId())) {
				++index;
				if (index == m_data.size()) {
					index = 0;
				}
				InterstitialViewItem nextItem = m_data.get(index);
				dataItemVisitor.visitDataItem(nextItem);
				break;
			}
		}
	}
	
	/**
	 * Walks forward with wrap-around until it finds a unit in the initial state. The walk goes
	 * round once at most, so it visits nothing if no unit is initial.
	 */
	public void visitNextInitialDataItem(final String adUnitId, DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor == null) {
			return;
		}
		
		for (int index = 0; index < m_data.size(); ++index) {
			InterstitialViewItem item = m_data.get(index);
			if (adUnitId.equals(item.getController().getAdUnitId())) {
				for (int step = 1; step <= m_data.size(); ++step) {
					// Step runs up to the list size, so the matching unit itself is checked last:
					// with three units and a match at index 1, indexes 2, 0 and 1 are tried in
					// turn.
					InterstitialViewItem nextItem = m_data.get((index + step) % m_data.size());
					if (nextItem.getController().isInStateInitial()) {
						dataItemVisitor.visitDataItem(nextItem);
						break;
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Maps each ready unit's id to its controller; if two ready units share an id, the
	 * lower-priority one is kept because it is put later.
	 */
	public HashMap<String, ZenShowAdProtocal> getLoadedUnitIds() {
		HashMap<String, ZenShowAdProtocal> ret = new HashMap<String, ZenShowAdProtocal>();
		
		for (int i = 0; i < m_data.size(); ++i) {
			InterstitialViewController controller = m_data.get(i).getController();
			if (controller.isReady()) {
				ret.put(controller.getAdUnitId(), controller);
			}
		}
		
		return ret;
	}
	
	public String getAdChannelName() {
		return m_adChannelName;
	}
	
}
