package com.brilano.payment;

/**
 * Settings of the Google Play payment channel.
 */
public class ZenPaymentChannelConfigGooglePlay {
	public String google_public_key;
	public String device_id;
	/**
	 * Only selected configs become channels in createChannelsFromConfig.
	 */
	public boolean selected;
}
