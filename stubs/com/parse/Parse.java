/* Stand-in for the Parse SDK's setup calls: there is no server here, so each call is only logged. */
package com.parse;

import android.content.Context;
import android.util.Log;

public final class Parse {

    private static final String TAG = "Parse";

    private Parse() {
    }

    public static void enableLocalDatastore(Context context) {
        Log.d(TAG, "enableLocalDatastore");
    }

    public static void initialize(Context context, String applicationId, String clientKey) {
        Log.d(TAG, "initialize " + applicationId);
    }
}
