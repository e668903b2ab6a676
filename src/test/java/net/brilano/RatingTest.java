package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prirovik.libzensdkjs.JSZenSystemService;

import org.junit.Test;

public class RatingTest extends GameTest {

    /**
     * Takes the oldest recorded started intent off Robolectric's queue; if none was started, the
     * null fails the test.
     */
    private String nextViewedUrl() {
        Intent viewed = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewed.getAction());
        return viewed.getDataString();
    }

    @Test
    public void rateAppOpensTheStoreLinkOfThePlatform() {
        launch();
        GameApplication.appConfig = new AppConfig(app, AppConfig.Platform.AMAZON);
        activity.rateApp();
        idle();
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.lorvetor.basic6", nextViewedUrl());

        JSZenSystemService.rateApp();
        idle();
        assertEquals("market://details?id=com.lorvetor.basic6", nextViewedUrl());

        // From here Robolectric refuses intents that no activity resolves, so the null below means
        // neither call started one or threw.
        shadowOf(app).checkActivities(true);
        activity.rateApp();
        JSZenSystemService.rateApp();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
