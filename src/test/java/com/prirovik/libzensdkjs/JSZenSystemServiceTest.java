/*
 * Checks JSZenSystemService's static calls that start activities (mail, URL) or read device state
 * (battery, orientation, country). nextStarted idles the looper and then takes the next intent the
 * game activity started.
 */
package com.prirovik.libzensdkjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;

import java.util.Locale;

import net.brilano.GameTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JSZenSystemServiceTest extends GameTest {

    @Before
    public void start() {
        launch();
    }

    private Intent nextStarted() {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sendMailOpensAMailWithTheVersionInTheSubject() {
        JSZenSystemService.sendMail("{\"address\":\"help@example.com\",\"title\":\"Help\",\"body\":\"Cards stuck\"}");
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        // The subject gets "(Android 2)" appended; 2 is the VersionCode that FetchPackageInfo
        // reports.
        assertEquals("Help(Android 2)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Cards stuck", mail.getStringExtra(Intent.EXTRA_TEXT));

        JSZenSystemService.sendMail("{\"address\":\"help@example.com\",\"title\":\"Help\"}");
        JSZenSystemService.sendMail("not json");
        // A missing body or input that is not JSON starts nothing, so the queue is still empty
        // after both calls.
        assertNull(nextStarted());
    }

    @Test
    public void openUrlViewsTheUrl() {
        JSZenSystemService.openUrl("https://example.com/rules");
        assertEquals("https://example.com/rules", nextStarted().getDataString());

        // With activity checking on, an intent that nothing can handle fails, and openUrl starts
        // nothing.
        shadowOf(app).checkActivities(true);
        JSZenSystemService.openUrl("nohandler://rules");
        assertNull(nextStarted());
    }

    @Test
    public void batteryLevelIsAPercentageOr50WithoutTheExtras() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        // A battery intent without level and scale extras gives 50.
        assertEquals(50, JSZenSystemService.getBatteryLevel());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // The level is a percentage of the scale: 45 of 50 gives 90.
        assertEquals(90, JSZenSystemService.getBatteryLevel());
    }

    @Test
    public void deviceStateReadsTheSystem() {
        assertEquals(0, JSZenSystemService.getDeviceOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // Portrait reads as 0 and landscape as 1.
        assertEquals(1, JSZenSystemService.getDeviceOrientation());

        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        assertEquals("FR", JSZenSystemService.getCountryCode());
        // The default locale is restored so that later tests see the original one.
        Locale.setDefault(saved);
    }
}
