package com.torreno.ad;

import android.app.Activity;

/**
 * Registers a banner controller for an ad unit id with its priority.
 */
public interface ZenInsertBannerControllerProtocol {
	/**
	 * _priority orders the banner in its manager's list.
	 */
	void insertBannerController(Activity _activity, String _adUnitId, int _priority);
}
