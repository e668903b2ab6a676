/*
 * Forwards interstitial show and load outcomes to native code. Each public method posts a Runnable
 * to the GL thread through ZenSDK.AsyncRunOnGLThread and returns at once, and the Runnable calls
 * the matching native method with the same arguments. Native handlers therefore run on the GL
 * thread, later than and apart from the caller.
 */
package com.torreno.ad;

import com.brilano.zensdk.ZenSDK;

public class ZenInterstitialAdListener {

	/**
	 * The int array is captured by reference, so changes made to it before the GL thread runs are
	 * what native code receives.
	 */
	public static void onShowAdSucceeded(final String _adChannelString, final int _iFlag, final String _keyTemplate, final int[] _adProfitInfo) {
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
            	nativeShowAdSucceeded(_adChannelString, _iFlag, _keyTemplate, _adProfitInfo);
            }
        });
	}
	
	/**
	 * The controller base calls this when a queued show cannot be displayed on load.
	 */
	public static void onShowAdFailed(final String _adChannelString, final int _iFlag) {
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
            	nativeShowAdFailed(_adChannelString, _iFlag);
            }
        });
	}

	public static void onTryLoadAd(final String _adChannelString, final String _keyTemplate) {
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
            	nativeTryLoadAd(_adChannelString, _keyTemplate);
            }
        });
	}
	
	public static void onLoadAdSucceeded(final String _adChannelString, final String _keyTemplate, final int _cacheTime) {
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
            	nativeLoadAdSucceeded(_adChannelString, _keyTemplate, _cacheTime);
            }
        });
	}
	
	public static void onLoadAdFailed(final String _adChannelString, final String _keyTemplate, final String _errorMessage) {
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
            	nativeLoadAdFailed(_adChannelString, _keyTemplate, _errorMessage);
            }
        });
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
	private static native void nativeShowAdSucceeded(String _adChannel, int _iFlag, String _keyTemplate, int[] _adProfitInfo);
	/**
	 * Like every native method here, this needs a loaded library with a matching JNI symbol, or
	 * the posted call throws UnsatisfiedLinkError on the GL thread.
	 */
	private static native void nativeShowAdFailed(String _adChannel, int _iFlag);
	
	private static native void nativeTryLoadAd(String _adChannel, String _keyTemplate);
	private static native void nativeLoadAdSucceeded(String _adChannel, String _keyTemplate, int _cacheTime);
	private static native void nativeLoadAdFailed(String _adChannel, String _keyTemplate, String _errorMessage);
}
