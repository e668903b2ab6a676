/*
 * Adapts an AdMob interstitial to the shared interstitial base. The load and show hooks call the
 * AdMob ad, and its load, failure and close callbacks are forwarded to the base's
 * interstitialDidLoad, interstitialFailedToLoad and interstitialDidDismiss. When in-app purchase
 * support is requested, the same object is also registered as the Play Store purchase listener. It
 * then filters offered products against owned ones and hands completed purchases to the payment
 * channel manager.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.purchase.InAppPurchaseResult;
import com.google.android.gms.ads.purchase.PlayStorePurchaseListener;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.payment.v1.ZenPaymentChannelManagerV1;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;

public class AdmobInterstitialViewController extends InterstitialViewControllerBase
		implements InterstitialViewController, PlayStorePurchaseListener {
	private static String TAG_IAP_AD = "Iap-Ad";
	private InterstitialAd m_interstitial = null;
	private String m_admobUnitId = null;
	
	public AdmobInterstitialViewController(Context context, String admobUnitId, int delayToNextCache, 
			int tryCacheTimes, InterstitialViewManager interstitialViewManager, boolean bSupportIap) {
		super(delayToNextCache, tryCacheTimes, interstitialViewManager);
		m_admobUnitId = admobUnitId;
		/********************************
		 * 初始化Admob的插页
		 ********************************/
		m_interstitial = new InterstitialAd(context);
		// Only with this flag is this object registered to answer isValidPurchase and receive
		// onInAppPurchaseFinished.
		if (bSupportIap) {
			m_interstitial.setPlayStorePurchaseParams(this, null);
		}
		m_interstitial.setAdUnitId(admobUnitId);
		m_interstitial.setAdListener(this);
	}

	public void cacheInterstitialImpl() {
		// Each call builds a plain request with no test devices or targeting.
		AdRequest adRequest = new AdRequest.Builder().build();
		m_interstitial.loadAd(adRequest);
	}
	
	public void showImpl() {
		m_interstitial.show();
	}
	
	@Override
	public void onAdLoaded() {
		super.interstitialDidLoad();
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		String[] errorDesc = {
				"ERROR_CODE_INTERNAL_ERROR", 
				"ERROR_CODE_INVALID_REQUEST", 
				"ERROR_CODE_NETWORK_ERROR", 
				"ERROR_CODE_NO_FILL"
		};
		// Codes 0 to 3 map to the names by index, and any other code, negative or too large, is
		// reported as unknown error.
		super.interstitialFailedToLoad(errorCode >=0 && errorCode < errorDesc.length ? errorDesc[errorCode] : "unknown error");
	}
	
	@Override
	public void onAdClosed() {
		super.interstitialDidDismiss();
	}
	
	@Override
    public String getAdUnitId() {
    	return m_admobUnitId;
    }
    
    @Override
    public String getAdChannelName() {
    	return ZenConstants.getAdChannelNameAdmob();
    }
    
	@Override
	public boolean isValidPurchase(String sku) {
		boolean bIsValid = false;
		ArrayList<String> owneditems = (ArrayList<String>)ZenPaymentChannelManagerV1.getInstance().getOwnedProducts();
		if (owneditems != null) {
			if (owneditems.contains(sku)) {
				bIsValid = false;
				ZenLog.print(TAG_IAP_AD, "the production (" + sku + ") has been purchased.");
			} else {
				bIsValid = true;
			}
		} else {
			bIsValid = true;
		}
		return bIsValid;
	}

	@Override
	public void onInAppPurchaseFinished(InAppPurchaseResult thePurchase) {
		ZenLog.print(TAG_IAP_AD,"onInAppPurchaseFinished Start");
		int resultCode = thePurchase.getResultCode();
		ZenLog.print(TAG_IAP_AD,"result code: " + resultCode);
		String productId = thePurchase.getProductId();
		// Any result other than RESULT_OK is logged as failed.
		if (resultCode == Activity.RESULT_OK) {
			ZenLog.print(TAG_IAP_AD, "purchased product id: " + productId);
			// A missing RESPONSE_CODE extra reads as 0 and therefore follows the success branch
			// below.
			int response = thePurchase.getPurchaseData().getIntExtra("RESPONSE_CODE", 0);
			ZenLog.print(TAG_IAP_AD, "response code: " + response);
	          // 无论购买成功还是失败，都让该选项重新可买
			thePurchase.finishPurchase();
			if (response == 0) {
				String purchaseData = thePurchase.getPurchaseData()
						.getStringExtra("INAPP_PURCHASE_DATA");
				String dataSignature = thePurchase.getPurchaseData()
						.getStringExtra("INAPP_DATA_SIGNATURE");
				ZenLog.print(TAG_IAP_AD, "purchase data: " + purchaseData);
				ZenLog.print(TAG_IAP_AD, "data signature: " + dataSignature);
				// Purchase data and signature are passed as read from the intent, together with
				// the type string inapp.
				ZenPaymentChannelManagerV1.getInstance().onInAppPurchaseSuccess("inapp", purchaseData, dataSignature);
			} 
		} else {
			ZenLog.print(TAG_IAP_AD, "Failed to purchase product: " + productId);
		}
		ZenLog.print(TAG_IAP_AD, "onInAppPurchaseFinished End");
	}
}
