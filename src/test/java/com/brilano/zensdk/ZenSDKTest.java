/*
 * Checks ZenSDK's static helpers against Robolectric's system shadows: package info, IP and
 * connectivity, accounts, advertising id, sharing, the account picker, push registration and
 * AppLovin rewarded video. Results that travel back to the game are checked through the "game" log
 * after idling the main looper.
 */
package com.brilano.zensdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Base64;

import com.applovin.adview.AppLovinInterstitialActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

import net.brilano.GameTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWifiInfo;

public class ZenSDKTest extends GameTest {

    @Before
    public void start() {
        launch();
    }

    @Test
    public void deviceInfoComesFromTheSystem() throws Exception {
        ZenPackageInfo info = ZenSDK.FetchPackageInfo();
        // VersionCode is reported as a string.
        assertEquals("2", info.VersionCode);
        assertEquals("1.0.73", info.VersionName);
        assertEquals("com.lorvetor.basic6", ZenSDK.getAppPackageName());

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(java.net.InetAddress.getByName("192.168.0.7"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // getIp turns the Wi-Fi address into dotted form.
        assertEquals("192.168.0.7", ZenSDK.getIp());

        assertTrue(ZenSDK.isNetworkConnected());
        setOnline(false);
        assertFalse(ZenSDK.isNetworkConnected());
    }

    @Test
    public void accountsAreEncodedOrEmptyWithoutThePermission() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
        // Each account is encoded as "name/type;" and the whole string is Base64-encoded.
        assertEquals("player@example.com/com.google;", new String(Base64.decode(ZenSDK.getAccounts(), Base64.DEFAULT)));

        shadowOf(app).denyPermissions(Manifest.permission.GET_ACCOUNTS);
        // Without GET_ACCOUNTS the result is an empty string, not an error.
        assertEquals("", ZenSDK.getAccounts());
    }

    @Test
    public void theAdvertisingIdArrivesAfterStart() throws Exception {
        // The id arrives off the main thread, so the loop waits in real time, up to 500 rounds of
        // 10 ms, and idles the looper each round.
        for (int i = 0; i < 500 && ZenSDK.getGaid().isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        // 36 characters is the length of the hyphenated UUID form.
        assertEquals(36, ZenSDK.getGaid().length());
    }

    @Test
    public void shareOpensAChooserAndTheResultReachesTheGame() throws Exception {
        byte[] picture = {1, 2, 3, 4};
        // The image is looked up by name in the app's files directory, so the file must exist
        // before sharing.
        try (OutputStream out = new FileOutputStream(new File(app.getFilesDir(), "win.png"))) {
            out.write(picture);
        }
        ZenSDK.share("{\"title\":\"Won!\",\"content\":\"I won\",\"url\":\"https://example.com\",\"image\":\"win.png\"}");
        // The chooser is started for a result, which lets the share outcome come back to the game.
        IntentForResult shared = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(23410001, shared.requestCode);
        Intent send = shared.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Won!", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Content and URL are joined with a newline.
        assertEquals("I won\nhttps://example.com", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI uses the package name as its authority and the file name as its path;
        // reading it back returns the same four bytes.
        assertEquals(Uri.parse("content://com.lorvetor.basic6/win.png"), stream);
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            byte[] read = new byte[8];
            assertEquals(picture.length, in.read(read));
            assertArrayEquals(picture, Arrays.copyOf(read, picture.length));
        }
        shadowOf(activity).receiveResult(shared.intent, Activity.RESULT_OK, null);
        idle();
        // RESULT_OK is -1, and that is the value the game receives.
        assertTrue(log("game").contains("OnNativeShareResult(-1)"));

        ZenSDK.share("{\"title\":\"\",\"content\":\"I won\",\"url\":\"https://example.com\",\"image\":\"\"}");
        send = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // An empty title leaves out the subject, and an empty image leaves out the stream.
        assertFalse(send.hasExtra(Intent.EXTRA_SUBJECT));
        assertFalse(send.hasExtra(Intent.EXTRA_STREAM));

        ZenSDK.share("{\"title\":\"Won!\",\"content\":\"I won\",\"url\":\"https://example.com\"}");
        // With no "image" key at all, no chooser is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void theAccountPickedReachesTheGame() {
        ZenSDK.tryAccountPicker();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker offers only "com.google" accounts.
        assertEquals(Arrays.asList("com.google"), Arrays.asList(picker.intent.getStringArrayExtra("allowableAccountTypes")));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        idle();
        assertTrue(log("game").contains("OnAccountPickerResult(-1, player@example.com)"));
    }

    @Test
    public void pushRegistersTheInstallationOnlyWithAnIdAndAKey() {
        ZenSDK.InitializePn(app, "parse-app", "");
        // An empty client key skips push setup entirely.
        assertTrue(log("Parse").isEmpty());

        ZenSDK.InitializePn(app, "parse-app", "parse-key");
        // The subclass is registered before anything else is logged.
        assertEquals("registerSubclass com.brilano.pn.ZenPnUser", log("Parse").get(0));
        assertTrue(log("Parse").contains("initialize parse-app"));
        assertEquals(1, count("Parse", "saveEventually"));
    }

    @Test
    public void aRewardedVideoPlaysThroughToTheGameAndTheNextOnePreloads() {
        setOnline(false);
        ZenSDK.InitializeRewardedVideoSdk(activity);
        idle();
        ZenSDK.ShowApplovinRewardedVideo();
        // While offline, nothing loads, so a show starts no ad screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        setOnline(true);
        ZenSDK.InitializeRewardedVideoSdk(activity);
        idle();
        assertTrue(ZenSDK.IsApplovinRewardedVideoReady());
        ZenSDK.ShowApplovinRewardedVideo();
        Robolectric.buildActivity(AppLovinInterstitialActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // Building the ad activity plays the video; 15 seconds of looper time let it run to the
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(Arrays.asList("OnRewardedVideoBegin()", "OnRewardedVideoFinished()", "OnRewardedVideoEnd()"),
                log("game").subList(1, 4));
        // The next video is loaded again right after the first ends.
        assertTrue(ZenSDK.IsApplovinRewardedVideoReady());

        ZenSDK.ShowApplovinRewardedVideo();
        AppLovinInterstitialActivity adScreen = Robolectric.buildActivity(AppLovinInterstitialActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        adScreen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Backing out of the ad gives Begin and End without Finished, so the reward call is still
        // counted only once.
        assertEquals(Arrays.asList("OnRewardedVideoBegin()", "OnRewardedVideoEnd()"), log("game").subList(4, 6));
        assertEquals(1, count("game", "OnRewardedVideoFinished()"));
    }
}
