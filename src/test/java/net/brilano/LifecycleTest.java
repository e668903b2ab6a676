/*
 * Follows the activity lifecycle and checks which callbacks reach social adapters, trackers,
 * Chartboost and the alarm system. It also checks how relaunches with notification extras or deep
 * links reach the game. Adapters are added through ZenSDK before launch, and each test drives
 * lifecycle steps through the shared controller.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class LifecycleTest extends GameTest {

    /** A social adapter that records the lifecycle ZenSocialManager hands it. */
    static class RecordingAdapter extends ZenSocialSDKAdapter {
        final List<String> calls = new ArrayList<String>();

        public void onCreate(Bundle savedInstanceState) { calls.add("create"); }
        public void onStart() { calls.add("start"); }
        public void onResume() { calls.add("resume"); }
        public void onPause() { calls.add("pause"); }
        public void onStop() { calls.add("stop"); }
        public void onDestroy() { calls.add("destroy"); }
        public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
        public void onNewIntent(Intent intent) { calls.add("intent"); }
    }

    @Test
    public void lifecycleReachesTrackersSocialAdaptersAndAdChannels() {
        RecordingAdapter social = new RecordingAdapter();
        // The adapter must be added before launch so that onCreate reaches it.
        ZenSDK.AddSocialManagers(Arrays.<ZenSocialSDKAdapter>asList(social));
        launch();

        activity.onActivityResult(12, 0, null);
        controller.newIntent(new Intent());
        activity.onBackPressed();
        // A back press does not finish the activity.
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("create", "start", "resume", "result 12", "intent", "pause", "stop", "destroy"),
                social.calls);
        // The Flurry session starts on launch and ends on the way down.
        assertEquals(Arrays.asList("onStartSession YOUR_FLURRY_API_KEY", "onEndSession"), log("Flurry"));
        assertEquals(1, count("Adjust", "onPause"));
        // Chartboost logs onStart twice, and a single pass through every other step.
        assertEquals(Arrays.asList("startWithAppId YOUR_CHARTBOOST_APP_ID", "onCreate", "onStart", "onStart", "onResume",
                "onBackPressed", "onPause", "onStop", "onDestroy"), log("Chartboost"));
        // Destroying the activity kills the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void resumeCancelsTheScheduledNotification() {
        launch();
        Intent notification = new Intent(AlarmHelper.ACTION_LOCAL_NOTIFICATION).setPackage(app.getPackageName());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's intent uses the notification action and the app's package.
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + 60000,
                PendingIntent.getBroadcast(app, 0, notification, PendingIntent.FLAG_IMMUTABLE));
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        controller.pause().resume();
        // The resume cancels the pending alarm.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void aRecreatedActivitySkipsSetup() {
        launch();
        controller.recreate();
        // After a recreate, the restore log reports a non-null bundle and an initialized SDK, and
        // the ad channel is registered only once.
        assertTrue(log("Solitaire JS").contains("b == null: false, isInitialized:true"));
        assertEquals(1, count("admanager", "register ad channel"));
    }

    @Test
    public void aNotificationLaunchHandsItsExtrasToTheGameOrNothingIfOneIsMissing() {
        Intent fromNotification = new Intent(app, SolitaireJS.class);
        fromNotification.putExtra("extra_tid", "7");
        fromNotification.putExtra("extra_notificationTime", "100");
        fromNotification.putExtra("extra_launchTime", "200");
        fromNotification.putExtra("extra_isLaunchFromThis", "1");
        launch(fromNotification);
        fromNotification.removeExtra("extra_launchTime");
        // The second launch lacks "extra_launchTime".
        launch(fromNotification);

        // The full set of extras becomes JSON keyed by the extra names without the "extra_"
        // prefix; with one missing, the call gets no argument.
        assertEquals(Arrays.asList(
                "setLaunchNotification({\"tid\":\"7\",\"notificationTime\":\"100\",\"launchTime\":\"200\",\"isLaunchFromThis\":\"1\"})",
                "setLaunchNotification()"), filter(log("game"), "setLaunchNotification"));
    }

    /**
     * Keeps the lines that start with the prefix, in order.
     */
    private static List<String> filter(List<String> lines, String begin) {
        List<String> kept = new ArrayList<String>();
        for (String line : lines) {
            if (line.startsWith(begin)) {
                kept.add(line);
            }
        }
        return kept;
    }

    @Test
    public void aDeepLinkIsReportedOnceOnResume() {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("solitaire://daily/challenge?day=3")));
        // The reported link is host plus path, without the scheme or the query.
        assertEquals("daily/challenge", ZenSDK.GetDeepLinkURL());

        ZenSDK.SetDeepLinkURL("");
        controller.pause().resume();
        // A resume without a new intent does not restore the cleared link.
        assertEquals("", ZenSDK.GetDeepLinkURL());

        controller.pause();
        // A link delivered between pause and resume is reported on resume.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("solitaire://weekly")));
        controller.resume();
        assertEquals("weekly", ZenSDK.GetDeepLinkURL());
    }
}
