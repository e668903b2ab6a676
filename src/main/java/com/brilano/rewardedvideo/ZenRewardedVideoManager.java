package com.brilano.rewardedvideo;

import android.os.Bundle;

/**
 * Follows the activity's lifecycle for rewarded video networks; none registers with it here, so
 * its hooks do nothing.
 */
public class ZenRewardedVideoManager {
	/**
	 * Made on the first getInstance call and kept in a static field.
	 */
	private static ZenRewardedVideoManager mInstance;

	public static ZenRewardedVideoManager getInstance() {
		if (mInstance == null)
			mInstance = new ZenRewardedVideoManager();
		return mInstance;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
