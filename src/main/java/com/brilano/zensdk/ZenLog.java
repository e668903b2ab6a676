package com.brilano.zensdk;

import android.util.Log;

/**
 * The SDK's log: every line goes to android.util.Log under the caller's tag.
 */
public class ZenLog {

    public static void print(String tag, String msg) {
        // Always info level; the tag alone tells the SDK's parts apart.
        Log.i(tag, msg);
    }
}
