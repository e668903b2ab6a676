package com.brilano.payment.v1;

import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment manager that also knows the products owned: those of the purchases that succeeded.
 */
public class ZenPaymentChannelManagerV1 extends ZenPaymentChannelManager {
	private static final String TAG = "ZenPaymentV1";
	private static ZenPaymentChannelManagerV1 mInstance;
	private ArrayList<String> mOwnedProducts = new ArrayList<String>();

	/**
	 * Its own instance: ZenPaymentChannelManager.getInstance returns a different object.
	 */
	public static ZenPaymentChannelManagerV1 getInstance() {
		if (mInstance == null)
			mInstance = new ZenPaymentChannelManagerV1();
		return mInstance;
	}

	/**
	 * The live list, not a copy: later purchases show up in it.
	 */
	public List<String> getOwnedProducts() {
		return mOwnedProducts;
	}

	/**
	 * Records the productId of the purchase data as owned.
	 */
	public void onInAppPurchaseSuccess(String type, String purchaseData, String signature) {
		try {
			String productId = new JSONObject(purchaseData).getString("productId");
			ZenLog.print(TAG, "the " + type + " product (" + productId + ") is owned.");
			// A product bought twice is listed twice.
			mOwnedProducts.add(productId);
		} catch (JSONException e) {
			// Data that is not JSON or lacks productId is logged and not recorded.
			ZenLog.print(TAG, "incorrect purchase data: " + purchaseData);
		}
	}
}
