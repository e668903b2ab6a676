/*
 * Serves as an AdMob mediation custom interstitial backed by InMobi. A request initializes the
 * InMobi SDK once per process and rejects old Android versions or non-4.x InMobi SDKs. It then
 * builds and loads an IMInterstitial whose listener relays show, leave, load, failure and dismiss
 * events to the AdMob listener. Showing happens only when the InMobi ad reports READY.
 */
package com.torreno.ad;

import android.app.Activity;
import android.os.Build;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;
import java.util.Map;

public class InMobiAdmobCustomEventInterstitial implements CustomEventInterstitial {
	private static final String TAG = "InMobiInter";
	/**
	 * Static, so the SDK is initialized with the site id of the first request in the process, and
	 * later requests skip initialization even with a different id.
	 */
	private static Boolean m_isSdkInitialized = false;
	/**
	 * 新版的SDK使用IMInterstitial
	 */
	private IMInterstitial m_adInterstitial;

	@Override
	public void destroy() {
		// The ad stays null when a request returned early, so it is checked before destroying.
		if (m_adInterstitial != null) {
			m_adInterstitial.destroy();
		}
	}

	@Override
	public void requestInterstitialAd(final CustomEventInterstitialListener listener, 
			Activity activity, String label, String site,
			MediationAdRequest adrequest, Object customExtra) {

		// Initialization runs before the version checks, so it happens even when the request is
		// then rejected.
		if (!m_isSdkInitialized) {
			InMobi.initialize(activity, site);
			m_isSdkInitialized = true;
		}
		// ECLAIR_MR1 is API level 7, and older devices fail at once without creating an ad.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
			ZenLog.print(TAG, "Please Integrate with the SDK version greater than 7");
			listener.onFailedToReceiveAd();
			return;
		}
		// Only the first character of the SDK version is compared, so 4.5.1 passes while 3.9 and
		// 5.0 fail.
		if (!InMobi.getVersion().substring(0, 1).equals("4")) {
			ZenLog.print(TAG, "Please integrate with new sdk" + InMobi.getVersion());
			listener.onFailedToReceiveAd();
			return;
		}
		m_adInterstitial = new IMInterstitial(activity, site);
		/**
		   * 为InMobi的SDK设置额外的投放参数
		   */
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("tp", "c_admob_ce");
		paramMap.put("tp-ver", "0.0.0");
		m_adInterstitial.setRequestParams(paramMap);
		m_adInterstitial.setKeywords("keywords");
		// The listener is installed before loadInterstitial so the load result reaches the
		// mediation listener.
		m_adInterstitial.setIMInterstitialListener(new IMInterstitialListener() {
			/**
			* 该广告已经显示
			*/
			@Override
			public void onShowInterstitialScreen(IMInterstitial interstitial) {
				ZenLog.print(TAG, "onShowInterstitialScreen");
				listener.onPresentScreen();
			}
			
			@Override
			public void onLeaveApplication(IMInterstitial interstitial) {
				ZenLog.print(TAG, "onLeaveApplication");
				listener.onLeaveApplication();
			}
			
			@Override
			public void onInterstitialLoaded(IMInterstitial interstitial) {
				ZenLog.print(TAG, "onInterstitialLoaded");
				listener.onReceivedAd();
			}
			 
			@Override
			public void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params) {
				// Interactions are only logged and not forwarded.
				ZenLog.print(TAG, "onInterstitialInteraction");
			}
			 
			@Override
			public void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode errorCode) {
				ZenLog.print(TAG, "onInterstitialFailed");
				listener.onFailedToReceiveAd();
			}
			
			@Override
			public void onDismissInterstitialScreen(IMInterstitial interstitial) {
				ZenLog.print(TAG, "onDismissInterstitialScreen");
				listener.onDismissScreen();
			}
        });
		m_adInterstitial.loadInterstitial();
	}

	@Override
	public void showInterstitial() {
		ZenLog.print(TAG, "showInterstitial");
		// When the ad is not READY the call does nothing, and the mediation listener gets no
		// callback.
		if (m_adInterstitial.getState() == IMInterstitial.State.READY) {
			ZenLog.print(TAG, "interstitial is ready");
			m_adInterstitial.show();
		}
	}
}
