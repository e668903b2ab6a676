/*
 * ZenTrackingManager calls only the six lifecycle methods on each registered provider. The user
 * flag and the event methods, which carry the social user id and udid, are not called from it.
 */
package com.brilano.tracking;

import android.os.Bundle;

import java.util.HashMap;

/**
 * A tracker that follows the activity's lifecycle and records the game's events.
 */
public interface ITrackingProvider {
	public void onCreate(Bundle savedInstanceState);
	public void onDestroy();
	public void onStart();
	public void onStop();
	public void onPause();
	public void onResume();

	public void setExistingUser(boolean existing);
	public void onEventCommon(String eventName, HashMap<String, String> info);
	public void onEventSocialLogin(String social_user_id, String udid);
	public void onEventPurchase(String item_id, String transaction_id, float price, String currency, String social_user_id, String udid);
	public void onEventLevelRecord(String level, String social_user_id, String udid);
}
