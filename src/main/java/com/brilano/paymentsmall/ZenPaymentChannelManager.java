package com.brilano.paymentsmall;

import android.content.Intent;
import android.os.Bundle;

import com.brilano.payment.ZenPaymentChannelConfigGooglePlay;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the payment channels made from a config and follows the activity's lifecycle; the
 * channels themselves take no part in it here.
 */
public class ZenPaymentChannelManager {
	private static final String TAG = "ZenPayment";
	private static ZenPaymentChannelManager mInstance;
	private List<ZenPaymentChannelConfigGooglePlay> mChannels = new ArrayList<ZenPaymentChannelConfigGooglePlay>();

	/**
	 * Protected so ZenPaymentChannelManagerV1 can extend it; others go through getInstance.
	 */
	protected ZenPaymentChannelManager() {
	}

	public static ZenPaymentChannelManager getInstance() {
		if (mInstance == null)
			mInstance = new ZenPaymentChannelManager();
		return mInstance;
	}

	/**
	 * Keeps the selected channels of an enabled config.
	 */
	public void createChannelsFromConfig(ZenPaymentChannelManagerConfig config) {
		// A disabled config adds nothing, even when its channels are selected.
		if (!config.enable) {
			return;
		}
		for (ZenPaymentChannelConfigGooglePlay channelConfig : config.channelConfigs) {
			if (channelConfig.selected) {
				ZenLog.print(TAG, "the google play payment channel is created.");
				// The config object itself is kept. Calling again with the same config adds its
				// channels a second time.
				mChannels.add(channelConfig);
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestory() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}
}
