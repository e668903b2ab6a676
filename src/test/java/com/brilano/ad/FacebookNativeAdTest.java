/*
 * Checks the "facebook_native" channel under Robolectric. Each test sets up the channel through
 * ZenSDK and loads or shows an ad. It then runs the main looper and inspects the
 * FacebookNativeAdView screen that was started, along with the calls logged under "game". The
 * helpers share the channel field that loadChannel sets. openScreen has to come after a show,
 * because it builds the screen from the next started intent. The last two tests go through
 * FacebookNativeAdmobCustomEventInterstitial instead, and compare the exact order of calls a
 * RecordingListener receives.
 */
package com.brilano.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenSDK;
import com.torreno.ad.FacebookNativeAdmobCustomEventInterstitial;

import java.time.Duration;
import java.util.Arrays;

import net.brilano.GameTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FacebookNativeAdTest extends GameTest {
    private ZenSDKAdChannel channel;

    @Before
    public void start() {
        launch();
    }

    private void loadChannel(String... placementIds) {
        ZenSDK.initFacebookNativeAd(placementIds, 30, 3, 1);
        channel = ZenAdManager.getInstance().getAdChannel("facebook_native");
        channel.loadAd();
        // Load results arrive as queued main-looper work, so the looper must be idled before the
        // channel counts as loaded.
        idle();
    }

    /** The native ad screen that the app asked to start. */
    private ActivityController<FacebookNativeAdView> openScreen() {
        // Robolectric returns null here when no activity was started, so a show call must come
        // first.
        return Robolectric.buildActivity(FacebookNativeAdView.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    private static String text(ActivityController<FacebookNativeAdView> screen, int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    @Test
    public void twoAdsShowAndClosingReportsTheShowAndLoadsFreshAds() {
        loadChannel("native-b", "native-a");
        // Only two placement ids were loaded, yet three ids are expected, so the manager's list
        // reports more than this channel's placements.
        assertEquals(3, ZenAdManager.getInstance().getLoadedAdUnitIds().length);
        channel.showAd(8);
        ActivityController<FacebookNativeAdView> screen = openScreen();
        // Placement "native-a" fills the top slot even though it was passed second.
        assertEquals("native-a title", text(screen, R.id.top_ad_title_label));
        assertEquals("native-b title", text(screen, R.id.bottom_ad_title_label));
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.bottom_ad_view).getVisibility());

        screen.get().findViewById(R.id.close_button).performClick();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        idle();
        assertTrue(log("game").contains("nativeShowAdSucceeded(facebook_native, 8, native-a, null)"));
        assertTrue(log("game").contains("onAdFinished(facebook_native, 8, 0)"));
        // Each placement logs two load successes: the first load and the reload that follows
        // closing the screen.
        assertEquals(2, count("game", "nativeLoadAdSucceeded(facebook_native, native-a, "));
        assertEquals(2, count("game", "nativeLoadAdSucceeded(facebook_native, native-b, "));
    }

    @Test
    public void oneAdShowsOnTopAndLeavesTheBottomSlotEmpty() {
        loadChannel("native-a");
        channel.showAdWhenReady(2);
        ActivityController<FacebookNativeAdView> screen = openScreen();
        assertEquals("native-a body", text(screen, R.id.top_ad_body_label));
        assertEquals(View.INVISIBLE, screen.get().findViewById(R.id.bottom_ad_view).getVisibility());
    }

    @Test
    public void showAdWhenReadyLoadsFirstThenShows() {
        ZenSDK.initFacebookNativeAd(new String[] {"native-a"}, 30, 3, 1);
        channel = ZenAdManager.getInstance().getAdChannel("facebook_native");
        channel.showAdWhenReady(4);
        idle();
        // Result 1 is logged while nothing is loaded yet; the screen is still started once the
        // load completes.
        assertTrue(log("game").contains("onAdFinished(facebook_native, 4, 1)"));
        assertEquals(FacebookNativeAdView.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRetryDueAfterLoadAdHasLoadedTheUnitAgainIsDropped() {
        setOnline(false);
        loadChannel("native-a");
        // The offline load has failed and left a retry pending; this loadAd succeeds before that
        // retry falls due.
        setOnline(true);
        channel.loadAd();
        idle();
        assertTrue(channel.isAdReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After the 30-second retry delay there are still only two tries, so the pending retry did
        // not run against the already loaded unit.
        assertEquals(2, count("game", "nativeTryLoadAd(facebook_native, native-a)"));
    }

    @Test
    public void customEventIsReceivedWhenAllPlacementsLoadAndDismissedWhenAllAreGone() {
        RecordingListener admob = new RecordingListener();
        FacebookNativeAdmobCustomEventInterstitial event = new FacebookNativeAdmobCustomEventInterstitial();
        // The server parameter is a colon-separated placement list; it is written here with spaces
        // around the colon and elsewhere without them.
        event.requestInterstitialAd(admob, activity, "label", "native-a : native-b", null, null);
        idle();
        event.showInterstitial();
        ActivityController<FacebookNativeAdView> screen = openScreen();
        screen.get().findViewById(R.id.top_ad_call_to_action_button).performClick();
        screen.destroy();
        // The events come in this order: received after both placements load, present on show,
        // leave on the call-to-action click, and dismiss when the screen is destroyed.
        assertEquals(Arrays.asList("received", "present", "leave", "dismiss"), admob.calls);
    }

    @Test
    public void customEventFailsOnceWhenPlacementsFailToLoad() {
        setOnline(false);
        RecordingListener admob = new RecordingListener();
        new FacebookNativeAdmobCustomEventInterstitial().requestInterstitialAd(admob, activity, "label", "native-a:native-b", null, null);
        idle();
        // Both placements fail, yet the listener hears only one "failed".
        assertEquals(Arrays.asList("failed"), admob.calls);
    }
}
