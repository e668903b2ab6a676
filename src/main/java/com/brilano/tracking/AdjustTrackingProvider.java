/*
 * Routes the app's lifecycle callbacks and tracking events to the Adjust SDK. Each event is looked
 * up by name in the caller-supplied token map. When a token is found, the event's fields go into a
 * string map that is sent with trackEvent, or with trackRevenue for purchases. When no token is
 * found, the event is only logged through ZenLog. Adjust calls are made only in onCreate, onPause,
 * onResume and the social-login, purchase and level events.
 */
package com.brilano.tracking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;
import java.util.Map;

public class AdjustTrackingProvider extends ZenTrackingProviderBase {
	Activity mActivity = null;
	/**
	 * Maps event names, such as "social_login", "Purchase" or "level3_achieved", to Adjust event
	 * tokens. The constructor sets this to an empty map when it is given null.
	 */
	Map<String, String> mEventTokens = null;		
	
	public AdjustTrackingProvider(Activity activity, Map<String, String> eventTokens) {
		mActivity = activity;
		if (eventTokens != null) 
			mEventTokens = eventTokens;
		else
			mEventTokens = new HashMap<String, String>();
	}
	
	/**
	 * Returns null when the name has no token. Callers treat null as "log and skip". Lookup is
	 * exact and case-sensitive, so "purchase" would not match "Purchase".
	 */
	private String GetEventToken(String eventName) {
		if (mEventTokens != null) {
			return mEventTokens.get(eventName);
		} else
			return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Needs a non-null activity from the constructor. The launch intent's data URI, which may
	    // be null, is handed to Adjust to record the open.
	    Intent intent = mActivity.getIntent();
	    Uri data = intent.getData();
	    Adjust.appWillOpenUrl(data);
	}
	
	@Override
	public void onDestroy() {
	}
	
	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onPause() {
	    Adjust.onPause();
	}
	
	@Override
	public void onResume() {
	    // Only resume receives the activity; pause takes no arguments.
	    Adjust.onResume(mActivity);
	}
	
	@Override
	public void setExistingUser(boolean existing) {
	}

	@Override
	public void onEventCommon(String eventName, HashMap<String, String> info) {
		 // Not implemented
	}
	
	@Override
	public void onEventSocialLogin(String social_user_id, String udid) {
	    String eventToken = GetEventToken("social_login");
	    
	    if (eventToken == null)
	    	ZenLog.print("zentracking", "Failed to get event token for social_login");
	    else {
	    	Map<String, String> eventInfo = new HashMap<String, String>();
	    	eventInfo.put("social_user_id", social_user_id);
	    	eventInfo.put("udid", udid);
		    Adjust.trackEvent(eventToken, eventInfo);
	    }
	}

	@Override
	public void onEventPurchase(String item_id, String transaction_id, float price, String currency, String social_user_id, String udid)
	{     
	    String eventToken = GetEventToken("Purchase");
	    
	    if (eventToken == null)
	    	ZenLog.print("zentracking", "Failed to get event token for Purchase");
	    else {
	    	Map<String, String> eventInfo = new HashMap<String, String>();
	    	eventInfo.put("transaction_id", transaction_id);
	    	eventInfo.put("product_id", item_id);
	    	eventInfo.put("currency_code", currency);
	    	eventInfo.put("social_user_id", social_user_id);
	    	eventInfo.put("udid", udid);
	    	// The price is scaled by 100 into a double, so a price of 1.99 is sent as about 199.0.
	    	Adjust.trackRevenue(price * 100.0, eventToken, eventInfo);
	    }
	}

	@Override
	public void onEventLevelRecord(String level, String social_user_id, String udid)
	{
	    // The level string is inserted as-is, so level "3" looks up "level3_achieved".
	    String event = "level" + level + "_achieved";
	    String eventToken = GetEventToken(event);
	    
	    if (eventToken == null)
	    	ZenLog.print("zentracking", "Failed to get event token for event: " + event);
	    else {
	    	Map<String, String> eventInfo = new HashMap<String, String>();
	    	eventInfo.put("level_id", level);
	    	eventInfo.put("social_user_id", social_user_id);
	    	eventInfo.put("udid", udid);
		    Adjust.trackEvent(eventToken, eventInfo);
	    }

	}
	
}
