package com.brilano.types;

/**
 * Keep this order: InterstitialViewControllerBase names the states by ordinal.
 */
public enum AD_STATE {
	/**
	 * Ordinal 0; the states below are 1, 2 and 3.
	 */
	AD_STATE_INITIAL,
	AD_STATE_LOADING,
	AD_STATE_READY,
	AD_STATE_SHOWING,
}
