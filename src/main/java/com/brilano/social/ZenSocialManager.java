/*
 * A lazily created singleton keeps the social adapters in registration order and forwards each
 * lifecycle callback, activity result and new intent to every adapter in that order. The list only
 * grows, so an adapter registered twice receives each call twice. setGameListener keeps nothing.
 */
package com.brilano.social;

import android.content.Intent;
import android.os.Bundle;

import com.brilano.zensdk.ZenGameListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the activity's lifecycle to every registered social adapter.
 */
public class ZenSocialManager {
	private static ZenSocialManager mInstance;
	private List<ZenSocialSDKAdapter> mAdapters = new ArrayList<ZenSocialSDKAdapter>();

	public static ZenSocialManager getInstance() {
		if (mInstance == null)
			mInstance = new ZenSocialManager();
		return mInstance;
	}

	public void setGameListener(ZenGameListener listener) {
	}

	/**
	 * Registering from inside a forwarded callback would change the list during the loop, and
	 * ArrayList's iterator would then throw ConcurrentModificationException.
	 */
	public void RegisterSocialManager(ZenSocialSDKAdapter adapter) {
		mAdapters.add(adapter);
	}

	public void onCreate(Bundle savedInstanceState) {
		for (ZenSocialSDKAdapter adapter : mAdapters)
			adapter.onCreate(savedInstanceState);
	}

	public void onStart() {
		for (ZenSocialSDKAdapter adapter : mAdapters)
			adapter.onStart();
	}

	public void onResume() {
		for (ZenSocialSDKAdapter adapter : mAdapters)
			adapter.onResume();
	}

	public void onPause() {
		for (ZenSocialSDKAdapter adapter : mAdapters)
			adapter.onPause();
	}

	public void onStop() {
		for (ZenSocialSDKAdapter adapter : mAdapters)
			adapter.onStop();
	}

	/**
	 * Nothing is removed here, so after onDestroy the adapters stay registered and would receive
	 * any later calls.
	 */
	public void onDestroy() {
		for (ZenSocialSDKAdapter adapter : mAdapters)
			adapter.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ZenSocialSDKAdapter adapter : mAdapters)
			adapter.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		for (ZenSocialSDKAdapter adapter : mAdapters)
			adapter.onNewIntent(intent);
	}
}
