package net.brilano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the host. It installs the app as its manifest says, granting the
 * permissions the manifest asks for, starts the launcher activity from the manifest's launcher
 * intent through create, start and resume, and runs the main looper. Run it as the README says,
 * with the app's log printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Granted before launch, so the activity's permission checks pass in create.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);

        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher intent, so the start names no activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).create().start().resume().visible();
        // Runs the work the launch posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
