/*
 * Exercises ad channel setup through ZenSDK on a launched game. Admob must not register when its
 * only unit ids are empty strings, and must fall back to the default unit and config when no ids
 * are given. Facebook must register and load each non-empty unit once.
 */
package com.brilano.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilano.zensdk.ZenSDK;

import java.time.Duration;

import net.brilano.GameTest;

import org.junit.Before;
import org.junit.Test;

public class AdSetupTest extends GameTest {
    /**
     * Three loads in a row with 30 seconds between them; one copy is used for each unit in a
     * config array.
     */
    private static final String CONFIG = "{\"tryCacheTimes\":3,\"delayToNextCache\":30}";

    @Before
    public void start() {
        launch();
    }

    @Test
    public void initAdmobRegistersOnlyWhenAUnitWentInAndUsesTheDefaults() {
        // Empty strings in both id arrays: no admob channel is expected, so an empty id does not
        // count as a unit.
        ZenSDK.initAdmob(new String[] {""}, 4, "[" + CONFIG + "]", "unit-default", CONFIG, new String[] {""}, "banner-default");
        assertNull(ZenAdManager.getInstance().getAdChannel("admob"));

        ZenSDK.initAdmob(new String[0], 4, "[]", "unit-default", "{\"tryCacheTimes\":1,\"delayToNextCache\":5}",
                new String[0], "banner-default");
        ZenSDKAdChannel admob = ZenAdManager.getInstance().getAdChannel("admob");
        assertTrue(log("game").contains("OnRegisterAdChannel(admob, 1, false)"));
        idle();
        assertArrayEquals(new int[] {1}, admob.queryBannerAdStateByChannel());

        setOnline(false);
        admob.loadAd();
        // Offline, the default unit's single try fails. A minute of looper time, well past its
        // 5-second delay, must still show just one load attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, count("game", "nativeTryLoadAd(admob, unit-default)"));
    }

    @Test
    public void initFacebookAdWithUnitsAndInitAppLovinFromTheManifestKey() {
        // The empty middle id is skipped, so only fb-a and fb-b are expected to load, once each.
        ZenSDK.initFacebookAd(new String[] {"fb-a", "", "fb-b"}, 4, "[" + CONFIG + "," + CONFIG + "," + CONFIG + "]", "", "", 1);
        ZenAdManager.getInstance().loadAdInAllChannels();
        idle();
        assertTrue(log("game").contains("OnRegisterAdChannel(facebook, 1, false)"));
        assertEquals(1, count("game", "nativeLoadAdSucceeded(facebook, fb-a, "));
        assertEquals(1, count("game", "nativeLoadAdSucceeded(facebook, fb-b, "));

        ZenSDK.initAppLovin();
        assertEquals(2, count("AppLovin", "initializeSdk"));
    }
}
