/*
 * Tests admob banners on a launched game with two banner units and no interstitial units. A banner
 * counts as on screen only when it is a visible AdView directly inside the activity's content
 * view. The tests cover which orientation flag lets the loaded banner show, whether a hide
 * outlasts a reload after going offline, and whether only a real orientation change re-places a
 * showing banner.
 */
package com.brilano.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.brilano.zensdk.ZenSDK;

import net.brilano.GameTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BannerTest extends GameTest {
    private ZenSDKAdChannel admob;

    @Before
    public void start() {
        launch();
    }

    private void initBanners() {
        // Empty strings for the interstitial config and default units; banner-high comes first in
        // the array and is the banner the log later reports as shown.
        ZenSDK.initAdmob(new String[0], 4, "", "", "", new String[] {"banner-high", "banner-low"}, "");
        admob = ZenAdManager.getInstance().getAdChannel("admob");
        // Idling the main looper lets both banners finish loading before the tests read their
        // states.
        idle();
    }

    /** The banners placed on the activity's content and visible. */
    private int bannersOnScreen() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // Only direct children of the content view are counted, so a banner nested in another
            // layout would not be seen.
            if (child instanceof AdView && child.getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void theBestLoadedBannerShowsOnlyInASupportedOrientation() {
        initBanners();
        assertArrayEquals(new int[] {1, 1}, admob.queryBannerAdStateByChannel());

        // The first flag alone shows nothing in the launch orientation, while the second alone
        // places one banner. Only one banner shows although both loaded.
        admob.showBannerAd(true, false);
        assertEquals(0, bannersOnScreen());

        admob.showBannerAd(false, true);
        assertEquals(1, bannersOnScreen());
        assertEquals(1, count("adchannel_admob", "[banner-high] the banner ad will be shown"));

        admob.hideBannerAd();
        assertEquals(0, bannersOnScreen());
    }

    @Test
    public void failedBannersLoadAgainButStayOffAfterHideBannerAd() {
        // Offline during init, both banners fail and stay at 0. Back online, they load again
        // without another init.
        setOnline(false);
        initBanners();
        assertArrayEquals(new int[] {0, 0}, admob.queryBannerAdStateByChannel());
        setOnline(true);

        admob.showBannerAd(false, true);
        // The hide comes right after the show request. Once the reload finishes, both banners are
        // at 1, but neither is placed.
        admob.hideBannerAd();
        idle();
        assertArrayEquals(new int[] {1, 1}, admob.queryBannerAdStateByChannel());
        assertEquals(0, bannersOnScreen());

        admob.showBannerAd(false, true);
        assertEquals(1, bannersOnScreen());
    }

    @Test
    public void onlyARealOrientationChangePlacesAShowingBannerAgain() {
        initBanners();
        admob.showBannerAd(true, true);
        assertEquals(1, bannersOnScreen());

        // The landscape qualifier plus configurationChange gives the activity a real orientation
        // change. The showing banner stays placed and logs one adjustment.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(1, count("admanager", "change orientation in channel \"admob\""));
        assertEquals(1, bannersOnScreen());
        assertEquals(1, count("adchannel_admob", "[banner-high the banner ad will adjust"));

        // A copy of the current configuration with only fontScale changed keeps the orientation,
        // so the admanager count must stay at 1.
        Configuration sameOrientation = new Configuration(activity.getResources().getConfiguration());
        sameOrientation.fontScale = 2f;
        activity.onConfigurationChanged(sameOrientation);
        assertEquals(1, count("admanager", "change orientation in channel \"admob\""));
    }
}
