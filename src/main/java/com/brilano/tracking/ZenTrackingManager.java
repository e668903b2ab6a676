/*
 * A lazily created singleton holds providers in a list that only grows, and each lifecycle call
 * loops over every provider. setExistingUser and the event methods are not forwarded here. A
 * provider registered twice receives each call twice.
 */
package com.brilano.tracking;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the activity's lifecycle to every registered tracker, in registration order.
 */
public class ZenTrackingManager {
	private static ZenTrackingManager mInstance;
	private List<ITrackingProvider> mProviders = new ArrayList<ITrackingProvider>();

	public static ZenTrackingManager getInstance() {
		if (mInstance == null)
			mInstance = new ZenTrackingManager();
		return mInstance;
	}

	/**
	 * Registering from inside a provider's callback would change the list during the loop, making
	 * ArrayList's iterator throw ConcurrentModificationException.
	 */
	public void RegisterTrackingProvider(ITrackingProvider provider) {
		mProviders.add(provider);
	}

	public void onCreate(Bundle savedInstanceState) {
		for (ITrackingProvider provider : mProviders)
			provider.onCreate(savedInstanceState);
	}

	public void onStart() {
		for (ITrackingProvider provider : mProviders)
			provider.onStart();
	}

	public void onResume() {
		for (ITrackingProvider provider : mProviders)
			provider.onResume();
	}

	public void onPause() {
		for (ITrackingProvider provider : mProviders)
			provider.onPause();
	}

	public void onStop() {
		for (ITrackingProvider provider : mProviders)
			provider.onStop();
	}

	public void onDestroy() {
		for (ITrackingProvider provider : mProviders)
			provider.onDestroy();
	}
}
