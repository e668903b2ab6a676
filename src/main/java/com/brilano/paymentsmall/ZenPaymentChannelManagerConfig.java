package com.brilano.paymentsmall;

import android.content.Context;

import com.brilano.payment.ZenPaymentChannelConfigGooglePlay;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment channels to create; nothing is created unless enable is set.
 */
public class ZenPaymentChannelManagerConfig {
	public boolean enable;
	public Context context;
	/**
	 * Package-private: outside the package, channels go in only through AddChannelConfig. enable
	 * is false until set.
	 */
	List<ZenPaymentChannelConfigGooglePlay> channelConfigs = new ArrayList<ZenPaymentChannelConfigGooglePlay>();

	public void AddChannelConfig(ZenPaymentChannelConfigGooglePlay channelConfig) {
		channelConfigs.add(channelConfig);
	}
}
