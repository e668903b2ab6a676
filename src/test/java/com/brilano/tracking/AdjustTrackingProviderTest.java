/*
 * Checks that AdjustTrackingProvider passes an event to Adjust only when a token is configured for
 * it, and logs a failure under "zentracking" for events that have no token.
 */
package com.brilano.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import net.brilano.GameApplication;
import net.brilano.GameTest;

import org.junit.Test;

public class AdjustTrackingProviderTest extends GameTest {

    @Test
    public void eventsWithATokenReachAdjustAndOthersAreDropped() {
        launch();
        // This is the app config's own map, filled in place, and the provider is built from the
        // same map.
        Map<String, String> tokens = GameApplication.appConfig.adjustEventToken;
        tokens.put("social_login", "tok-login");
        tokens.put("Purchase", "tok-buy");
        tokens.put("level3_achieved", "tok-level3");
        AdjustTrackingProvider adjust = new AdjustTrackingProvider(activity, tokens);

        adjust.onEventSocialLogin("user-1", "device-1");
        adjust.onEventPurchase("gems", "order-1", 2.5f, "USD", "user-1", "device-1");
        adjust.onEventLevelRecord("3", "user-1", "device-1");
        adjust.onEventLevelRecord("4", "user-1", "device-1");

        assertEquals(1, count("Adjust", "trackEvent tok-login "));
        // A price of 2.5 is tracked as a revenue of 250.0, which is 100 times the amount passed.
        assertEquals(1, count("Adjust", "trackRevenue 250.0 tok-buy "));
        assertEquals(1, count("Adjust", "trackEvent tok-level3 "));
        // Only three track calls are made in total, so level 4 sends nothing to Adjust.
        assertEquals(3, count("Adjust", "track"));
        // The event name for level 4 is built as "level4_achieved", and there is no token for it.
        assertTrue(log("zentracking").contains("Failed to get event token for event: level4_achieved"));
    }
}
