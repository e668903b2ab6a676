/*
 * Main game activity: it hosts the Cocos2d-x GL view and forwards lifecycle events, activity
 * results, new intents and back presses to ZenSDK. On creation it records any launch notification
 * from the intent extras. Then, once per process, it initializes ZenSDK and registers payment,
 * tracking and social providers built from GameApplication.appConfig and manifest meta-data. The
 * static app reference and the static Handler let posted tasks reach the activity. Destroying the
 * activity ends the whole process.
 */
package net.brilano;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.prirovik.libzensdkjs.JSZenSystemService;
import com.brilano.ad.ZenAdManager;
import com.brilano.payment.ZenPaymentChannelConfigGooglePlay;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.social.facebook.ZenSocialSDKAdapterConfigFacebook;
import com.brilano.social.facebook.ZenSocialSDKFacebook;
import com.brilano.tracking.AdjustTrackingProvider;
import com.brilano.tracking.FlurryTrackingProvider;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenGameListener;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.codechimp.apprater.AppRater;

public class SolitaireJS extends Cocos2dxActivity implements ZenGameListener {
    public static SolitaireJS app;
    /**
     * Created when the class loads, so it is bound to the looper of the thread that first loads
     * this class; runOnJavaThread and rateApp post to it.
     */
    static Handler mHandler = new Handler();
    /**
     * Static so it survives activity recreation in the same process; it becomes true only after
     * the whole setup block finishes without an exception.
     */
    private static boolean isInitialized = false;
    private static final String TAG = "Solitaire JS";
    /**
     * Starts undefined, so the first configuration change counts as an orientation change.
     */
    private int mLastOrientation = Configuration.ORIENTATION_UNDEFINED;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only an actual orientation change notifies the ad manager; other configuration changes
        // pass through.
        if (mLastOrientation != newConfig.orientation)
        {
            mLastOrientation = newConfig.orientation;
            ZenAdManager.getInstance().onOrientationChanged();
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        Log.e(TAG, "onCreate");
        app = this;

        // AppLovin starts only when the manifest declares applovin.sdk.key; a missing entry yields
        // null.
        String applovinSdkKey = getManifestMetaDataString("applovin.sdk.key");
        if (applovinSdkKey != null)
        {
            AppLovinSdk.initializeSdk(this);
        }

        Intent data = getIntent();
        if (data != null)
        {
            Bundle extras = data.getExtras();
            if (extras != null)
            {
                String strTid = extras.getString("extra_tid");
                String strNotificationTime = extras.getString("extra_notificationTime");
                String strLaunchTime = extras.getString("extra_launchTime");
                String strIsLaunchFromThis = extras.getString("extra_isLaunchFromThis");
                // All four extras must be present; if any is missing, the launch notification is
                // set to an empty string instead of a partial object.
                if (strTid == null || strNotificationTime == null || strLaunchTime == null || strIsLaunchFromThis == null)
                {
                    ZNativeUtil.setLaunchNotification("");
                }
                else
                {
                    // For example, tid 7, times 100 and 105 and flag 1 give
                    // {"tid":"7","notificationTime":"100","launchTime":"105","isLaunchFromThis":"1"}.
                    String jsonNotify = "{\"tid\":\"" + strTid + "\",";
                    jsonNotify += "\"notificationTime\":\"" + strNotificationTime + "\",";
                    jsonNotify += "\"launchTime\":\"" + strLaunchTime + "\",";
                    jsonNotify += "\"isLaunchFromThis\":\"" + strIsLaunchFromThis + "\"}";

                    ZNativeUtil.setLaunchNotification(jsonNotify);
                }
            }
            else
            {
                Log.e(TAG, "extras is null");
            }
        }
        else
        {
            Log.e(TAG, "intent is null");
        }

        Log.d(TAG, "b == null: " + (b == null) + ", isInitialized:" + isInitialized);
        // A null bundle means a fresh launch; a restored bundle skips setup unless no earlier
        // attempt in this process succeeded, so providers are not registered twice.
        if (b == null || !isInitialized)
        {
            try {
                // ZenSDK must be initialized before channels, trackers and social managers are
                // added, and ZenSDK.onCreate runs only after all of them are registered.
                ZenSDK.Initialize(this, this, this);

                ZenPaymentChannelManagerConfig tPaymentManagerConfig = CreateZenPaymentChannelManagerConfig();
                if (tPaymentManagerConfig != null)
                {
                    ZenSDK.AddPaymentChannelsFromConfig(tPaymentManagerConfig);
                }
                ZenSDK.AddTrackingProviders(CreateTrackingProviders());
                ZenSDK.AddSocialManagers(CreateSocialAdapter());

                AppRater.app_launched(this, GameApplication.appConfig.getMarketUrl());

                GameApplication.InitRewardedVideo(this);
                ZenSDK.initChartboost(GameApplication.appConfig.chartboostAppId, GameApplication.appConfig.chartboostAppSig, ZenConstants.getAdchannelWeightChartboost());

                ZenSDK.onCreate(b);

                JSZenSystemService.init(this);

                // An exception anywhere above is printed and leaves the flag false, so the next
                // onCreate retries the whole setup.
                isInitialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        GameApplication.InitLockScreen(this);
    }

    /**
     * Returns a single selected Google Play channel keyed by androidPublicKey and the Android id,
     * or null when that key is null, which leaves the SDK without payment channels.
     */
    protected ZenPaymentChannelManagerConfig CreateZenPaymentChannelManagerConfig()
    {
        if (GameApplication.appConfig.androidPublicKey != null)
        {
            ZenPaymentChannelManagerConfig ChannelManagerConfig = new ZenPaymentChannelManagerConfig();
            ChannelManagerConfig.enable = true;
            ChannelManagerConfig.context = this;

            ZenPaymentChannelConfigGooglePlay tAndroidConfig = new ZenPaymentChannelConfigGooglePlay();
            tAndroidConfig.google_public_key = GameApplication.appConfig.androidPublicKey;
            tAndroidConfig.device_id = ZenSDK.getAndroidId();
            tAndroidConfig.selected = true;
            ChannelManagerConfig.AddChannelConfig(tAndroidConfig);
            return ChannelManagerConfig;
        }
        else
        {
            return null;
        }
    }


    /**
     * Returns null when the key is absent, the package lookup fails, or the meta-data bundle is
     * null, because that bundle raises the caught NullPointerException.
     */
    private String getManifestMetaDataString(String key)
    {
        try {

            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            return aBundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG,"Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG,"Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return null;
    }


    /**
     * Creates an Adjust provider only when the manifest has a non-empty AdjustAppToken; a missing
     * token or a construction exception yields null.
     */
    private ITrackingProvider TryCreateAdjustTrackingProvider()
    {
        ITrackingProvider aProvider = null;
        try {
            String tokenAdjust = getManifestMetaDataString("AdjustAppToken");
            if (tokenAdjust != null && tokenAdjust.length() != 0) {
                aProvider = new AdjustTrackingProvider(this, GameApplication.appConfig.adjustEventToken);
            }
        }
        catch (Exception e) {
            if (e != null) e.printStackTrace();
        }
        return aProvider;
    }

    /**
     * Adjust comes first when available, and Flurry is always added, so the list has one or two
     * entries.
     */
    private List<ITrackingProvider> CreateTrackingProviders()
    {
        List<ITrackingProvider> aTrackingProviders = new ArrayList<ITrackingProvider>();
        {
            ITrackingProvider adjust = TryCreateAdjustTrackingProvider();
            if (adjust != null) aTrackingProviders.add(adjust);
        }
        aTrackingProviders.add(new FlurryTrackingProvider(this, GameApplication.appConfig.flurryId));
        return aTrackingProviders;
    }

    private List<ZenSocialSDKAdapter> CreateSocialAdapter()
    {
        List<ZenSocialSDKAdapter> aSocialAdapters = new ArrayList<ZenSocialSDKAdapter>();

        ZenSocialSDKAdapter facebookSDK = new ZenSocialSDKFacebook();
        ZenSocialSDKAdapterConfigFacebook tConfig = new ZenSocialSDKAdapterConfigFacebook();
        facebookSDK.init(tConfig, this);
        aSocialAdapters.add(facebookSDK);

        return aSocialAdapters;
    }

    @Override
    public void runOnJavaThread(Runnable runnable) {
        // The runnable runs later on the handler's looper thread, not on the caller's thread.
        mHandler.post(runnable);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Bit sizes are red, green, blue, alpha, depth and stencil: RGB565 without alpha, 16-bit
        // depth, 8-bit stencil.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // request a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.v(TAG, "activity on start");
        super.onStart();
        // SDK failures are logged by message, when there is one, and do not stop the activity from
        // starting.
        try{
            ZenSDK.onStart();
        }
        catch (Exception e)
        {
            if (e != null && e.getMessage() != null)  Log.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, "activity on stop");

        try{
            ZenSDK.onStop();
        }
        catch (Exception e)
        {
            if (e != null && e.getMessage() != null)  Log.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //remove scheduled notifications when resuming.
        AlarmHelper alarmHelper = new AlarmHelper(this);
        alarmHelper.unScheduleNotification();

        try{
            Log.e(TAG, "Begin ZenSDK.onResume()");
            ZenSDK.onResume();
            Log.e(TAG, "End ZenSDK.onResume()");
        }
        catch (Exception e)
        {
            if (e != null && e.getMessage() != null)  Log.e(TAG, e.getMessage());
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        try{
           ZenSDK.onPause();
        }
        catch (Exception e)
        {
            if (e != null)  e.printStackTrace();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZenSDK.onActivityResult(requestCode, resultCode, data);
    }

      @Override
    public void beforeProcessTerminate()
    {
        GameApplication.beforeProcessTerminate(this);
    }

    @Override
    protected void onDestroy()
    {
        Log.v(TAG, "activity on destroy");

        // A failure in super.onDestroy also skips ZenSDK.onDestory, but the process is terminated
        // either way.
        try {
            super.onDestroy();
            ZenSDK.onDestory();
        }
        catch (Exception e)
        {
            if (e != null)  e.printStackTrace();
        }

        // Ending the process resets statics such as isInitialized and appConfig, so the next
        // launch rebuilds them.
        Cocos2dxHelper.terminateProcess();
    }

    @Override
    protected void onNewIntent (Intent intent)
    {
        try {
            Log.e(TAG, "onNewIntent");
            super.onNewIntent(intent);

            // Later getIntent calls return this intent; onCreate does not run again, so its
            // launch-notification parsing does not see it.
            setIntent(intent);
            ZenSDK.onNewIntent(intent);
        }
        catch (Exception e)
        {
            if (e != null)  e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Without a super call the default finish does not happen, so ZenSDK alone handles back.
        ZenSDK.onBackPressed();
    }



    public void rateApp() {
        // Opens the store link from the handler's thread through the static app; if no app can
        // handle the URI, the ActivityNotFoundException is printed and nothing opens.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameApplication.appConfig.getMarketUrl())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
