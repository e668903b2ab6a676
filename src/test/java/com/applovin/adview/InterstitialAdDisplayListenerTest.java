/*
 * Plays a rewarded video through the AppLovin ad screen, running the main looper for the video's
 * length. It then hands the screen's current ad to a new display listener. After the listener's
 * display, the AppLovin log must hold one "ad displayed". After its hide, the game log must hold
 * two rewarded-video ends, and the screen must be finishing.
 */
package com.applovin.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilano.zensdk.ZenSDK;

import java.time.Duration;

import net.brilano.GameTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InterstitialAdDisplayListenerTest extends GameTest {

    @Test
    public void theFirstDisplayIsRecordedOnceAndTheHideIsHandedOn() {
        launch();
        ZenSDK.InitializeRewardedVideoSdk(activity);
        idle();
        ZenSDK.ShowApplovinRewardedVideo();
        AppLovinInterstitialActivity adScreen = Robolectric
                .buildActivity(AppLovinInterstitialActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Advancing the looper by VIDEO_MILLIS lets the video run to its end before the finish is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppLovinInterstitialActivity.VIDEO_MILLIS));
        assertTrue(adScreen.displayed);
        assertTrue(log("game").contains("OnRewardedVideoFinished()"));

        InterstitialAdDisplayListener listener = new InterstitialAdDisplayListener(adScreen);
        listener.adDisplayed(adScreen.currentAd);
        assertEquals(1, count("AppLovin", "ad displayed"));
        listener.adHidden(adScreen.currentAd);
        assertEquals(2, count("game", "OnRewardedVideoEnd()"));
        assertTrue(adScreen.isFinishing());
    }
}
