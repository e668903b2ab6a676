/*
 * Supplies the native ad screen with its ads and clears its flag when the screen closes.
 */
package com.brilano.ad;

import java.util.ArrayList;

public interface FacebookNativeAdViewListener {
	public ArrayList<FacebookNativeAdData> getNativeAdData();
	public void unsetFlag();
}
