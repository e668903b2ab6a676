/* Stand-in for the Parse SDK's device installation: one kept installation whose saves are queued; with no server the queue is only kept and logged. */
package com.parse;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ParseInstallation extends ParseObject {

    private static final String TAG = "Parse";

    private static ParseInstallation s_current = null;
    private static final List<ParseInstallation> s_pendingSaves = new ArrayList<ParseInstallation>();

    public static synchronized ParseInstallation getCurrentInstallation() {
        if (s_current == null) {
            s_current = new ParseInstallation();
        }
        return s_current;
    }

    public void saveEventually() {
        synchronized (ParseInstallation.class) {
            s_pendingSaves.add(this);
            Log.d(TAG, "saveEventually: installation save queued (" + s_pendingSaves.size()
                    + " pending, no server)");
        }
    }
}
