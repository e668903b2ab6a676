/*
 * Exercises ZenAdManager and its interstitial channels (admob, facebook, chartboost) by calling
 * into them, running the main looper, and reading the order of the "game" log. The admob helper
 * sets up the channel with unit ids, a strategy number and a JSON array of retry settings
 * (tryCacheTimes, delayToNextCache), one object per unit. Offline runs, toggled through setOnline,
 * make loads fail, so the tests can time retries with the looper clock.
 */
package com.brilano.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilano.zensdk.ZenSDK;

import java.time.Duration;

import net.brilano.GameTest;

import org.junit.Before;
import org.junit.Test;

public class InterstitialTest extends GameTest {
    private ZenAdManager ads;

    @Before
    public void start() {
        launch();
        ads = ZenAdManager.getInstance();
    }

    private ZenSDKAdChannel admob(String[] unitIds, int strategy, String configs) {
        // The remaining setup arguments are left empty.
        ZenSDK.initAdmob(unitIds, strategy, configs, "", "", new String[0], "");
        return ads.getAdChannel("admob");
    }

    @Test
    public void showAdByEcpmsShowsTheLoadedUnitAndItLoadsAgain() {
        ZenSDKAdChannel admob = admob(new String[] {"unit-a"}, 4, "[{\"tryCacheTimes\":3,\"delayToNextCache\":30}]");
        // No channel counts as ready before anything has loaded.
        assertNull(ads.trySelectAdReadyChannel());
        admob.loadAd();
        idle();
        assertSame(admob, ads.trySelectAdReadyChannel());
        assertArrayEquals(new String[] {"unit-a"}, ads.getLoadedAdUnitIds());

        // The first id has no loaded ad and is skipped; the loaded "unit-a" is shown.
        ads.showAdByEcpms(new String[] {"not-loaded", "unit-a"}, 7);
        idle();

        assertEquals("unit-a", ads.getUnitIdOfAdShown());
        assertTrue(log("game").contains("nativeShowAdSucceeded(admob, 7, unit-a, [0])"));
        assertTrue(log("game").contains("onAdFinished(admob, 7, 0)"));
        // The second load success is the reload that follows the show.
        assertEquals(2, count("game", "nativeLoadAdSucceeded(admob, unit-a, "));
    }

    @Test
    public void showAdByEcpmsFallsBackToAnyLoadedUnitElseNotReady() {
        setOnline(false);
        ads.showAdByEcpms(new String[] {"unit-a"}, 9);
        idle();
        // With nothing loaded, the result is reported under the channel name "invalid" with result
        // 1, followed by a show failure.
        assertTrue(log("game").contains("onAdFinished(invalid, 9, 1)"));
        assertTrue(log("game").contains("nativeShowAdFailed(invalid, 9)"));

        setOnline(true);
        ZenSDK.initFacebookAd("placement-f", 1);
        ads.getAdChannel("facebook").loadAd();
        idle();
        ads.showAdByEcpms(new String[] {"unit-a"}, 10);
        idle();
        // The Facebook placement is not in the requested list, but being the only loaded ad, it is
        // shown anyway.
        assertEquals("placement-f", ads.getUnitIdOfAdShown());
        assertTrue(log("game").contains("onAdFinished(facebook, 10, 0)"));
    }

    @Test
    public void showAdWhenReadyBeforeLoadingShowsOnceLoaded() {
        ZenSDKAdChannel admob = admob(new String[] {"unit-a"}, 4, "[{\"tryCacheTimes\":3,\"delayToNextCache\":30}]");
        admob.showAdWhenReady(5);
        idle();
        // The first four game calls are the chartboost registration from launch, the admob
        // registration, a not-ready result 1, and only then the load attempt.
        assertEquals("[OnRegisterAdChannel(chartboost, 1, true), OnRegisterAdChannel(admob, 1, false), "
                + "onAdFinished(admob, 5, 1), nativeTryLoadAd(admob, unit-a)]", log("game").subList(0, 4).toString());
        assertTrue(log("game").contains("nativeShowAdSucceeded(admob, 5, unit-a, [0])"));
        assertTrue(log("game").contains("onAdFinished(admob, 5, 0)"));
    }

    @Test
    public void channelsShowTheirAdsAndCrossPromotion() {
        ZenSDK.initFacebookAd("placement-f", 1);
        ZenSDKAdChannel facebook = ads.getAdChannel("facebook");
        ZenSDKAdChannel chartboost = ads.getAdChannel("chartboost");
        facebook.loadAd();
        chartboost.loadAd();
        idle();
        facebook.showAd(3);
        chartboost.showAd(4);
        idle();
        chartboost.showCrossPromoteAd(5);
        facebook.showCrossPromoteAd(6);
        idle();

        assertTrue(log("game").contains("nativeShowAdSucceeded(facebook, 3, placement-f, [0])"));
        assertTrue(log("game").contains("onAdFinished(facebook, 3, 0)"));
        assertTrue(log("game").contains("nativeShowAdSucceeded(chartboost, 4, Default, null)"));
        assertTrue(log("game").contains("nativeShowAdSucceeded(chartboost, 5, CrossPromote, null)"));
        // Facebook's cross-promotion is reported under "admob" with result 2 and a show failure.
        assertTrue(log("game").contains("onAdFinished(admob, 6, 2)"));
        assertTrue(log("game").contains("nativeShowAdFailed(admob, 6)"));
    }

    @Test
    public void aFailedLoadRetriesAfterItsDelayUntilItsTriesAreSpent() {
        // Two tries per load with a 10-second gap between them.
        ZenSDKAdChannel admob = admob(new String[] {"unit-a"}, 4, "[{\"tryCacheTimes\":2,\"delayToNextCache\":10}]");
        setOnline(false);
        admob.loadAd();
        idle();
        assertTrue(log("game").contains("nativeLoadAdFailed(admob, unit-a, ERROR_CODE_NETWORK_ERROR)"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // After 9 seconds the retry has not run yet.
        assertEquals(1, count("game", "nativeTryLoadAd(admob, unit-a)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At exactly 10 seconds the second and last try runs.
        assertEquals(2, count("game", "nativeTryLoadAd(admob, unit-a)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // Five more minutes bring no further tries, because the try count is spent.
        assertEquals(2, count("game", "nativeTryLoadAd(admob, unit-a)"));

        setOnline(true);
        // An explicit loadAd still works after the automatic tries are spent.
        admob.loadAd();
        idle();
        assertTrue(admob.isAdReady());
    }

    @Test
    public void synchronouslyLoadsOneUnitAtATimeInPriorityOrder() {
        ZenSDKAdChannel admob = admob(new String[] {"unit-a", "unit-b"}, 0, "[{\"tryCacheTimes\":1,\"delayToNextCache\":30},{\"tryCacheTimes\":1,\"delayToNextCache\":30}]");
        setOnline(false);
        admob.loadAd();
        idle();
        // Both units are tried in list order before either failure is logged, and the failures
        // follow in the same order.
        assertEquals("[OnRegisterAdChannel(chartboost, 1, true), OnRegisterAdChannel(admob, 1, false), "
                + "nativeTryLoadAd(admob, unit-a), nativeTryLoadAd(admob, unit-b), "
                + "nativeLoadAdFailed(admob, unit-a, ERROR_CODE_NETWORK_ERROR), "
                + "nativeLoadAdFailed(admob, unit-b, ERROR_CODE_NETWORK_ERROR)]", log("game").toString());

        setOnline(true);
        admob.loadAd();
        idle();
        assertEquals(2, count("game", "nativeTryLoadAd(admob, unit-a)"));
        // In the second round "unit-a" loads and "unit-b" is not tried again.
        assertEquals(1, count("game", "nativeTryLoadAd(admob, unit-b)"));
    }

    @Test
    public void theWalkToTheNextIdleUnitEndsWhenNoUnitIsIdle() {
        // The cast gives access to the InterstitialViewManager that only the AdMob channel
        // exposes.
        ZenAdChannelAdMob admob = (ZenAdChannelAdMob) admob(new String[] {"unit-a"}, 4, "[{\"tryCacheTimes\":3,\"delayToNextCache\":30}]");
        admob.loadAd();
        idle();
        final int[] visited = {0};
        admob.getInterstitialViewManager().visitNextInitialDataItem("unit-a", new InterstitialViewManager.DataItemVisitor() {
            @Override
            public void visitDataItem(InterstitialViewItem item) {
                visited[0]++;
            }
        });
        // With the only unit already loaded, no idle item is left, so the visitor is never called.
        assertEquals(0, visited[0]);
    }

    @Test
    public void asyncOnceAsWholeStartsNoRoundWhileAUnitLoads() {
        ZenSDKAdChannel admob = admob(new String[] {"unit-a", "unit-b"}, 3, "[{\"tryCacheTimes\":3,\"delayToNextCache\":30},{\"tryCacheTimes\":3,\"delayToNextCache\":30}]");
        setOnline(false);
        admob.loadAd();
        // Running just one task leaves the first round mid-load when the second loadAd arrives.
        shadowOf(Looper.getMainLooper()).runOneTask();
        admob.loadAd();
        idle();
        // The second loadAd started no round of its own: "unit-a" was tried only once.
        assertEquals(1, count("game", "nativeTryLoadAd(admob, unit-a)"));

        admob.loadAd();
        idle();
        assertEquals(2, count("game", "nativeTryLoadAd(admob, unit-a)"));
        // Once the first round has failed, a new loadAd tries both units again.
        assertEquals(2, count("game", "nativeTryLoadAd(admob, unit-b)"));
    }
}
