/*
 * Builds the shared AppConfig once per process and publishes it through the static appConfig
 * field, which the game activity reads at startup and for store links. The other static hooks are
 * called by the activity at fixed lifecycle points.
 */
package net.brilano;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.lorvetor.basic6.R;

import java.util.HashMap;

public class GameApplication extends MultiDexApplication {

	public static AppConfig appConfig;

	/**
	 * Fills only the resource ids, the Flurry and Chartboost keys and an empty Adjust event-token
	 * map; the other fields stay null.
	 */
	public AppConfig createAppConfig()
	{
		AppConfig cfg = new AppConfig(getApplicationContext(), AppConfig.Platform.GOOGLE_PLAY);

		cfg.appNameResId = R.string.app_name;
		cfg.facebookAppIdResId = R.string.facebook_app_id;
		cfg.notificationIconId = R.drawable.notify_icon;

		cfg.flurryId = "YOUR_FLURRY_API_KEY";
        	cfg.chartboostAppId = "YOUR_CHARTBOOST_APP_ID";
        	cfg.chartboostAppSig = "YOUR_CHARTBOOST_APP_SIGNATURE";
		cfg.adjustEventToken = new HashMap<String, String>();

		return cfg;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();

		// Android runs Application.onCreate before any activity is created, so appConfig is set
		// before SolitaireJS.onCreate reads it.
		appConfig = createAppConfig();

		Log.e("Solitaire World", "App onCreate");
	}

	public static boolean isLockScreenConfigValid()
	{
		return false;
	}

	public static void setLockScreenEnabled(boolean isEnabled)
	{
	}

	public static void showLockScreenSetting()
	{
	}

	public static void InitLockScreen(Activity ac)
	{
	}

	public static void InitRewardedVideo(Activity ac)
	{
	}

	public static void beforeProcessTerminate(Activity ac)
	{
	}

}
