/* Stand-in for the Cocos2d-x engine's helper: only process termination. */
package org.cocos2dx.lib;

import android.util.Log;

public final class Cocos2dxHelper {

    private static final String TAG = "Cocos2dx";

    private Cocos2dxHelper() {
    }

    public static void terminateProcess() {
        Log.d(TAG, "terminateProcess");
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
