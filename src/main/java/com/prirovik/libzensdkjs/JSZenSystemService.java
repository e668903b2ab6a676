/*
 * Exposes device and app services as static calls for a script layer: JSON-driven mail composing,
 * URL and store opening, uptime, orientation, battery level and country code. init must store an
 * Activity first, since sendMail, getDeviceOrientation, rateApp, getBatteryLevel and openUrl all
 * read it. Calls that start activities post their work to the UI thread and return at once; the
 * others answer synchronously.
 */
package com.prirovik.libzensdkjs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.brilano.zensdk.ZenSDK;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JSZenSystemService {
	static final String TAG = "JSZenSystemService";

	private static Activity mActivity = null;

	/**
	 * Returns null instead of throwing on text that is not a JSON object, so callers test for null
	 * to skip bad input.
	 */
	private static final JSONObject parseJson(String str) {
		JSONObject dict = null;
		try {
			dict = new JSONObject(str);
		} 
		catch (JSONException e) {
		}
		return dict;
	}

	private static final String getMarketUrl() {
		return "market://details?id=" + mActivity.getPackageName();
	}

	public static final void init(Activity val) {
		mActivity = val;
	}

	/**
	 * Expects string keys address, title and body; unparsable text does nothing, and a missing key
	 * or failed package lookup is caught and only printed.
	 */
	public static final void sendMail(final String param) {
	    ZenSDK.AsyncRunOnUiThread(new Runnable() {
			@Override
			public void run () {
				try {
					JSONObject dict = parseJson(param);
					if (dict != null) {
						String address = dict.getString("address");
						String title = dict.getString("title");
						String body = dict.getString("body");

						Uri uri = Uri.parse("mailto:" + address);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						String strTitle = title;
						// A title Help with version code 12 becomes the subject Help(Android 12).
						int versionCode = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
						strTitle += "(Android " + versionCode + ")";
						String strText = body;
						intent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
						intent.putExtra(Intent.EXTRA_TEXT, strText);
						mActivity.startActivity(intent);
					}
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Milliseconds since boot, deep sleep included, as a decimal string.
	 */
	public static final String getSystemUpTime() {
		return Long.toString(SystemClock.elapsedRealtime());
	}

	public static final int getDeviceOrientation()
	{
		Configuration config = mActivity.getResources().getConfiguration();
		// Only landscape maps to 1; every other orientation value maps to 0.
		return config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
	}

	public static final void rateApp() {
		openUrl(getMarketUrl());
	}

	public static final int getBatteryLevel() {
		// A null receiver registers nothing and returns the last sticky battery broadcast.
		Intent batteryIntent = mActivity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		// Missing extras report 50. Otherwise 150 of scale 200 gives 75; the product is truncated,
		// not rounded.
		if(level == -1 || scale == -1) {
			return 50;
		}

		return (int)(((float)level / (float)scale) * 100.0f);
	}

	public static final void openUrl(final String url) {
		ZenSDK.AsyncRunOnUiThread(new Runnable() {
			@Override
			public void run () {
				try {
					mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}

    /**
     * Returns the ISO Country Code for default locale
     *
     * @return the ISO Country Code of the default locale
     */
	public static String getCountryCode() {
        Locale locale = Locale.getDefault();
        String cCode = locale.getCountry();
        return cCode;
    }
}
