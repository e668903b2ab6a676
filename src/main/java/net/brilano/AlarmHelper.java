/*
 * Cancels the alarm whose broadcast intent carries the local-notification action and this app's
 * package.
 */
package net.brilano;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The alarm that brings up the game's local notification.
 */
public class AlarmHelper {
    static final String ACTION_LOCAL_NOTIFICATION = "net.brilano.LOCAL_NOTIFICATION";

    private Context mContext;

    public AlarmHelper(Context context) {
        mContext = context;
    }

    /**
     * Cancels the local notification's alarm, if one is set.
     */
    public void unScheduleNotification() {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFICATION).setPackage(mContext.getPackageName());
        // FLAG_NO_CREATE makes getBroadcast return null instead of creating one when no pending
        // intent matches. A match needs request code 0 and an equal intent, with the same action
        // and package.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // Cancelling the pending intent as well removes it, so a later call here gets null and
            // does nothing.
            pendingIntent.cancel();
        }
    }
}
