/*
 * init stores the config and activity in protected fields, which stay null until it is called.
 * Each hook has an empty default, so a subclass overrides only the hooks it needs.
 */
package com.brilano.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A social SDK as ZenSocialManager drives it; the lifecycle hooks do nothing unless overridden.
 */
public abstract class ZenSocialSDKAdapter {
	protected ZenSocialSDKAdapterConfig mConfig = null;
	protected Activity mActivity = null;

	public void init(ZenSocialSDKAdapterConfig config, Activity activity) {
		mConfig = config;
		mActivity = activity;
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

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}
}
