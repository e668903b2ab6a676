package com.brilano.tracking;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

/**
 * A Flurry session runs from the activity's start to its stop.
 */
public class FlurryTrackingProvider extends ZenTrackingProviderBase {
	Activity mActivity = null;
	String mFlurryId = null;

	public FlurryTrackingProvider(Activity activity, String flurryId) {
		mActivity = activity;
		mFlurryId = flurryId;
	}

	@Override
	public void onStart() {
		// Each onStart opens a session that the next onStop closes, for the same activity.
		FlurryAgent.onStartSession(mActivity, mFlurryId);
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(mActivity);
	}
}
