/* Stand-in for the Adjust SDK's static entry point: there is no server here, so each call is only logged with its arguments. */
package com.adjust.sdk;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

public final class Adjust {

    private static final String TAG = "Adjust";

    private Adjust() {
    }

    public static void appWillOpenUrl(Uri url) {
        Log.d(TAG, "appWillOpenUrl " + url);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void trackEvent(String eventToken, Map<String, String> parameters) {
        Log.d(TAG, "trackEvent " + eventToken + " " + parameters);
    }

    public static void trackRevenue(double amountInCents, String eventToken, Map<String, String> parameters) {
        Log.d(TAG, "trackRevenue " + amountInCents + " " + eventToken + " " + parameters);
    }
}
