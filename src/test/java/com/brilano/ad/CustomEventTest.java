/*
 * Checks that custom interstitial events report to a recording listener in the order received,
 * present, dismiss. The events are an InMobi request followed by a show, and the chartboost
 * channel serving an admob mediation request. It also checks that showAdWhenReady on chartboost
 * logs onAdFinished for flag 6 with both 1 and 0.
 */
package com.brilano.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torreno.ad.InMobiAdmobCustomEventInterstitial;

import java.util.Arrays;

import net.brilano.GameTest;

import org.junit.Before;
import org.junit.Test;

public class CustomEventTest extends GameTest {
    /**
     * JUnit makes a new test instance for each test method, so every test records into an empty
     * calls list.
     */
    private final RecordingListener admob = new RecordingListener();

    @Before
    public void start() {
        launch();
    }

    @Test
    public void inMobiLoadsAndShowsWhenReady() {
        InMobiAdmobCustomEventInterstitial event = new InMobiAdmobCustomEventInterstitial();
        event.requestInterstitialAd(admob, activity, "label", "inmobi-site", null, null);
        // Idling between request and show lets the ad be received before showInterstitial runs.
        idle();
        event.showInterstitial();
        idle();
        assertEquals(Arrays.asList("received", "present", "dismiss"), admob.calls);
    }

    @Test
    public void chartboostMediationLocationServesAdmob() {
        ZenAdChannelChartboost chartboost = (ZenAdChannelChartboost) ZenAdManager.getInstance().getAdChannel("chartboost");
        // The recording listener is set as chartboost's admob custom event, so the channel's
        // mediation callbacks land in its calls list.
        chartboost.setAdmobChartboostCustomEvent(admob);
        chartboost.requestInterstitialFromAdmob();
        idle();
        chartboost.showAdmobMediationAd();
        idle();
        assertEquals(Arrays.asList("received", "present", "dismiss"), admob.calls);
        assertTrue(log("Chartboost").contains("showInterstitial AdmobMediation"));
    }

    @Test
    public void chartboostShowAdWhenReadyCachesThenShows() {
        ZenAdManager.getInstance().getAdChannel("chartboost").showAdWhenReady(6);
        idle();
        assertTrue(log("game").contains("onAdFinished(chartboost, 6, 1)"));
        assertTrue(log("game").contains("onAdFinished(chartboost, 6, 0)"));
    }
}
