/* Stand-in for the Parse SDK's base data object: something the app can subclass and register. */
package com.parse;

import android.util.Log;

public class ParseObject {

    private static final String TAG = "Parse";

    public ParseObject() {
    }

    /**
     * Only logged; nothing is registered.
     */
    public static void registerSubclass(Class<? extends ParseObject> subclass) {
        Log.d(TAG, "registerSubclass " + subclass.getName());
    }
}
