/* Stand-in for the InMobi 4.x SDK's entry point: records initialization and reports a 4.x version. */
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public final class InMobi {

    private static final String TAG = "InMobi";

    private InMobi() {
    }

    /**
     * Only logged; nothing is set up.
     */
    public static void initialize(Activity activity, String appId) {
        Log.d(TAG, "initialize " + appId);
    }

    public static String getVersion() {
        return "4.5.0";
    }
}
