/*
 * Manages one AdMob banner view for an activity. Loading starts as soon as the controller is
 * built, and the latest load result is tracked. The view is attached or detached as the app asks
 * to show, hide or rotate. Whether a banner is actually attached depends on the current
 * orientation and on the landscape and portrait flags held by the banner view manager. Showing
 * adds the view to the activity's content with computed bottom-gravity layout parameters. Hiding
 * sets it GONE and removes it from its parent, and orientation changes do this before adding it
 * again. A successful load is reported back to the manager by unit id.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brilano.ad.AdMobBannerViewManager;
import com.brilano.zensdk.ZenLog;

public class AdmobBannerViewController extends AdListener {
	private static String TAG = "adchannel_admob";
	/**
	 * Records that showing was requested, not that the view is attached. It stays true when the
	 * orientation is unsupported, so a later orientation change can still attach the banner.
	 */
	private boolean m_bannerAdShowing = false;
	/**
	 * Holds only the latest load outcome, and each load callback overwrites it, so a failure
	 * followed by a success reads as succeeded.
	 */
	private BANNER_CACHE_STATE m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;
	private AdView m_bannerView = null;
	private Activity m_activity = null;
	private Context m_context = null;
	private String m_admobUnitId = null;
	private AdMobBannerViewManager m_admobBannerViewManager = null;
	
	private enum BANNER_CACHE_STATE {
        BANNER_CACHE_STATE_INITIAL,
        BANNER_CACHE_STATE_SUCCEEDED,
        BANNER_CACHE_STATE_FAILED
    };
	
	public AdmobBannerViewController(Activity activity, String admobUnitId, 
			AdMobBannerViewManager admobBannerViewManager) {
		m_admobUnitId = admobUnitId;
		m_admobBannerViewManager = admobBannerViewManager;
		
		/******************************
		 *初始化Admob的广告视图
		 ******************************/
		m_activity = activity;
		m_context = activity;
		// The controller is its own AdListener, so load results arrive in onAdLoaded and
		// onAdFailedToLoad below.
		m_bannerView = new AdView(m_context);
		m_bannerView.setAdListener(this);
		m_bannerView.setAdSize(AdSize.BANNER);
		m_bannerView.setAdUnitId(admobUnitId);
		m_bannerView.setBackgroundColor(Color.TRANSPARENT);
	
		// Loading starts in the constructor, before any show request, so the cache state may
		// already be settled when showBannerAd runs.
		loadBannerAd();
	}
	
	public boolean cacheSucceeded() {
		return (m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED);
	}
	
	public boolean cacheFailed() {
		return (m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED);
	}
	
	/**
	 * Each call issues a fresh request with the emulator and one fixed device marked as test
	 * devices. The result comes back only through the listener callbacks.
	 */
	public void loadBannerAd() {
		AdRequest adRequest = new AdRequest.Builder()  
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)  
        .addTestDevice("518CC31D3475CC11F4DC27A821B3C953")  
        .build();  
		m_bannerView.loadAd(adRequest);
	}

	/**
	 * True in landscape when the manager allows landscape banners, or in portrait when it allows
	 * portrait banners. For example, landscape with only portrait allowed gives false.
	 */
	private boolean willShowBannerAd() {
		boolean isLandscape = isLandscape();
		boolean landscapeSupported = m_admobBannerViewManager.getLandscapeSupported();
		boolean portraitSupported = m_admobBannerViewManager.getPortraitSupported();
		if ((isLandscape && landscapeSupported) || (!isLandscape && portraitSupported)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The two arguments are only logged, and the decision uses the manager's flags through
	 * willShowBannerAd. A second call while the flag is set does nothing until hideBannerAd clears
	 * it, so the view is not added twice.
	 */
	public void showBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
		ZenLog.print(TAG, "[" + m_admobUnitId + "] showBannerAd(landscapeBannerAdSupported: " +
				landscapeBannerAdSupported + ", portraitBannerAdSupported: " + 
				portraitBannerAdSupported + ") is called.");
		if (!m_bannerAdShowing) {
			m_bannerAdShowing = true;
			boolean willShow = willShowBannerAd();
			if (willShow) {
				ZenLog.print(TAG, "[" + m_admobUnitId + "] the banner ad will be shown");
				/*****************************
				 * 修正广告的位置
				 * 横屏模式的高度或宽度可能需要加大
				 *****************************/
				setPosition(false);
				/*****************************
				 * 将广告设为非隐藏状态
				 *****************************/
				m_bannerView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Clears the show request and detaches the view. When the view was never attached only the
	 * visibility changes, since a null parent is skipped.
	 */
	public void hideBannerAd() {
		m_bannerAdShowing = false;
		ZenLog.print(TAG, "[" + m_admobUnitId + "] the banner ad will be hidden");
		hideBannerImplementation();
	}
	
	public void onOrientationChanged() {
		ZenLog.print(TAG, "[" + m_admobUnitId + " the banner ad will adjust according to the fact that " +
				"device orientation has changed");
		// Acts only when showing was requested. The view is detached first because setPosition
		// adds it through addContentView, which needs a view without a parent.
		if (m_bannerAdShowing) {
			hideBannerImplementation();
			boolean willShow = willShowBannerAd();
			if (willShow) {
				/*****************************
				 * 修正广告的位置
				 * 横屏模式的高度或宽度可能需要加大
				 *****************************/
				setPosition(true);
				/*****************************
				 * 将广告设为非隐藏状态
				 *****************************/
				m_bannerView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private boolean isLandscape() {
		Configuration config = m_context.getResources().getConfiguration();
		boolean isLandscape = (config.orientation == Configuration.ORIENTATION_LANDSCAPE);
		return isLandscape;
	}
	
	/**
	 * Keeps the screen on, then sizes the banner from the decor view. Without a rotation, the
	 * width is the decor width and the height is twice the decor height minus the banner height;
	 * after a rotation, decor width and height swap roles in both formulas. For example, a
	 * 1280x720 decor and a 50-pixel banner give 1280 by 1390 normally, and 720 by 2510 from an
	 * orientation change.
	 */
	private void setPosition(boolean fromOrientationChanged) {
		/******************
		 * 设置Flag保持屏幕常亮
		 ******************/
		m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		/*****************************
		 * 修正广告的位置
		 * 横屏模式的高度或宽度可能需要加大
		 *****************************/
		Rect displaySize = getDisplaySize();
		int width = 0;
		if (fromOrientationChanged) {
			width = displaySize.height();
		} else {
			width = displaySize.width();
		}
		int height = 0;
		if (fromOrientationChanged) {
			height = 2 * displaySize.width() - m_bannerView.getAdSize().getHeightInPixels(m_activity);
		} else {
			height = 2 * displaySize.height() - m_bannerView.getAdSize().getHeightInPixels(m_activity);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.gravity = Gravity.BOTTOM;
		m_activity.addContentView(m_bannerView, params);
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		// The array is indexed by the error code, so 3 logs ERROR_CODE_NO_FILL and any code
		// outside 0 to 3 logs UNKNOWN ERROR. Only the cache state changes; the manager is not
		// notified of failures.
		String[] errorDesc = {
				"ERROR_CODE_INTERNAL_ERROR", 
				"ERROR_CODE_INVALID_REQUEST", 
				"ERROR_CODE_NETWORK_ERROR", 			
				"ERROR_CODE_NO_FILL"};
		ZenLog.print(TAG, "[" + m_admobUnitId + "]the banner ad is failed to load " +
				"(error: " + (errorCode >=0 && errorCode < errorDesc.length ? errorDesc[errorCode] : "UNKNOWN ERROR") + ")");
		m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
	}
	
	@Override
	public void onAdLoaded() {
		ZenLog.print(TAG, "[" + m_admobUnitId + "] the banner ad is loaded");
		m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
		// The manager hears from this controller only on success, identified by unit id.
		m_admobBannerViewManager.onCacheSucceeded(m_admobUnitId);
	}
	
	public String getAdmobUnitId() {
		return m_admobUnitId;
	}
	
	/**
	 * A view's width and height are 0 before the window has been laid out, so setPosition would
	 * then compute from zeros.
	 */
	private Rect getDisplaySize() {
		int width = m_activity.getWindow().getDecorView().getWidth();
		int height = m_activity.getWindow().getDecorView().getHeight();
		return new Rect(0, 0, width, height);
	}
	
	/**
	 * Sets the view GONE and removes it from its parent if it has one, leaving it ready to be
	 * added again.
	 */
	private void hideBannerImplementation() {
		/*****************************
		 * 将广告设为隐藏状态
		 *****************************/
		m_bannerView.setVisibility(View.GONE);
		/*****************************
		 * 将广告从父视图中移除
		 *****************************/
		ViewGroup parentView = (ViewGroup)m_bannerView.getParent();
		if (parentView != null) {
			parentView.removeView(m_bannerView);
		}
	}
}
