package net.brilano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brilano.ad.ZenAdManager;
import com.brilano.payment.v1.ZenPaymentChannelManagerV1;
import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.social.ZenSocialManager;
import com.brilano.tracking.ZenTrackingManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its launcher does. The SDK keeps its managers in statics that outlive a test,
 * so each test begins with fresh ones.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected Application app;
    protected ActivityController<SolitaireJS> controller;
    protected SolitaireJS activity;

    @Before
    public void freshProcess() throws Exception {
        // Each manager keeps its instance in a static field named mInstance; renaming that field
        // breaks this reset.
        for (Class<?> c : new Class<?>[] {ZenAdManager.class, ZenTrackingManager.class, ZenSocialManager.class,
                ZenPaymentChannelManager.class, ZenPaymentChannelManagerV1.class}) {
            Field instance = c.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests; a test that needs one missing denies it
        // itself.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    protected SolitaireJS launch() {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    protected SolitaireJS launch(Intent intent) {
        controller = Robolectric.buildActivity(SolitaireJS.class, intent).setup();
        activity = controller.get();
        // Runs the work posted during setup, so tests see launch finished.
        idle();
        return activity;
    }

    /** Takes the device off the network, or puts it back on the network it started with. */
    protected void setOnline(boolean online) {
        // Needs launch first, since it reads the activity.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first call remembers the live network, so setOnline(true) can put it back later.
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    private NetworkInfo network;

    protected static void idle() {
        // Runs only tasks due now; delayed retries need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under a tag, in order; the calls into the game are logged under "game". */
    protected static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** How many messages under a tag begin with the given text. */
    protected static int count(String tag, String begin) {
        int n = 0;
        for (String message : log(tag)) {
            // A prefix match, so a short prefix counts every message that starts with it.
            if (message.startsWith(begin)) {
                n++;
            }
        }
        return n;
    }
}
