/* Stand-in for the AppLovin SDK's entry point: records initialization. */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinSdk {

    private static final String TAG = "AppLovin";

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
        Log.d(TAG, "initializeSdk");
    }
}
