package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.prirovik.libzensdkjs.JSZenSystemService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RatingTest extends GameTest {

    private String nextViewedUrl() {
        Intent viewed = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewed.getAction());
        return viewed.getDataString();
    }

    @Test
    public void rateAppOpensTheStoreLinkOfThePlatform() {
        launch();
        activity.rateApp();
        idle();
        assertEquals("market://details?id=com.lorvetor.basic6", nextViewedUrl());

        GameApplication.appConfig = new AppConfig(app, AppConfig.Platform.AMAZON);
        JSZenSystemService.rateApp();
        idle();
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.lorvetor.basic6", nextViewedUrl());
    }

    @Test
    public void appConfigGivesTheAppsNameAndFacebookId() {
        assertEquals("Solitaire", GameApplication.appConfig.getAppName());
        assertEquals("YOUR_FACEBOOK_APP_ID", GameApplication.appConfig.getFacebookAppId());
    }

    @Test
    public void appRaterAsksToRateAfterEnoughLaunchesAndDays() {
        for (int i = 0; i < 6; i++) {
            launch();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(13));
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        launch();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.lorvetor.basic6", nextViewedUrl());
    }
}
