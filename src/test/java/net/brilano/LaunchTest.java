/*
 * Launches the app once and checks what setup leaves behind: config values, start-up calls logged
 * by Adjust, Flurry, AppRater and AppLovin, and a game log that holds only the chartboost
 * registration.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilano.zensdk.ZenSDK;
import com.prirovik.libzensdkjs.JSZenSystemService;

import org.junit.Test;

public class LaunchTest extends GameTest {

    @Test
    public void launchSetsUpTheSdkAndRegistersChartboostWithTheGame() {
        launch();

        assertEquals("market://details?id=com.lorvetor.basic6", GameApplication.appConfig.getMarketUrl());
        assertEquals("com.lorvetor.basic6", ZenSDK.getAppPackageName());
        assertTrue(log("Adjust").contains("appWillOpenUrl null"));
        assertTrue(log("Flurry").contains("onStartSession YOUR_FLURRY_API_KEY"));
        assertTrue(log("AppRater").contains("app_launched: launch 1"));
        assertTrue(log("AppLovin").contains("initializeSdk"));
        // At launch, chartboost is the only channel registered with the game.
        assertEquals("[OnRegisterAdChannel(chartboost, 1, true)]", log("game").toString());
        // Launch logs nothing under "ZenPayment".
        assertTrue(log("ZenPayment").isEmpty());
        assertEquals(0, JSZenSystemService.getDeviceOrientation());
    }
}
