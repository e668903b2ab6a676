/*
 * Static gateway that keeps the context, activity and game listener handed to Initialize and fans
 * every activity lifecycle call out to the tracking, social, both payment, rewarded video and ad
 * managers. Results that the native game layer waits for are delivered through the native methods;
 * share and account picker results are posted onto the GL thread through the listener. Ad channel
 * setup turns arrays of unit ids plus JSON configs into prioritised controllers and then registers
 * the channel with the ad manager. Device details such as the advertising id, IP, Android id and
 * accounts are read through the stored context, so most methods expect Initialize to have run
 * first.
 */
package com.brilano.zensdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Base64;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.torreno.ad.ZenInsertBannerControllerProtocol;
import com.torreno.ad.ZenInsertInterstitialControllerProtocol;
import com.brilano.ad.ZenAdChannelAdMob;
import com.brilano.ad.ZenAdChannelChartboost;
import com.brilano.ad.ZenAdChannelFacebook;
import com.brilano.ad.ZenAdChannelFacebookNative;
import com.brilano.ad.ZenAdManager;
import com.brilano.payment.v1.ZenPaymentChannelManagerConfigV1;
import com.brilano.payment.v1.ZenPaymentChannelManagerV1;
import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.pn.ZenPnUser;
import com.brilano.rewardedvideo.ZenRewardedVideoManager;
import com.brilano.social.ZenSocialManager;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.tracking.ZenTrackingManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * ZenSDK
 *
 * The gateway of all the sdks.
 *
 */
public class ZenSDK
{
    final static private String TAG = "ZenSDK";

    /**
     * Stays null until Initialize runs; FetchPackageInfo, getIp, getAppPackageName and
     * getAndroidId check it and fall back to null or an empty string.
     */
    private static Context mContext = null;
    /**
     * Used to start activities, read meta-data and take the launch intent in onResume; null until
     * Initialize.
     */
    private static Activity mActivity = null;
    /**
     * Target of AsyncRunOnUiThread and AsyncRunOnGLThread; with no listener set, both only log and
     * drop the runnable.
     */
    private static ZenGameListener mListener = null;
    /**
     * Computed once in Initialize from the GameEnvironment manifest meta-data and not recomputed
     * afterwards.
     */
    private static boolean mIsInSandBoxMode = false;
    /**
     * Request code matched in onActivityResult to route the share chooser result to
     * OnNativeShareResult.
     */
    final static private int REQUEST_CODE_NATIVE_SHARE = 23410001;
    /**
     * Request code matched in onActivityResult to route the picked account to
     * OnAccountPickerResult.
     */
    final static private int REQUEST_CODE_ACCOUNT_PICKER = 23410002;
    
    /**
     * Initialize the SDK with the context, activity and game listener.
     *
     * @param context
     * @param activity
     * @param listener
     * @return
     */
    public static boolean Initialize(Context context, Activity activity, ZenGameListener listener) {
        // The activity must be stored before isInSandBoxMode runs, because the meta-data lookup
        // reads mActivity; with it still null the lookup would yield null and sandbox mode would
        // be false. The method always returns true.
        mContext    = context;
        mActivity   = activity;
        mListener   = listener;
        mIsInSandBoxMode = isInSandBoxMode();

        ZenSocialManager.getInstance().setGameListener(listener);
        return true;
    }
    
    /**
     * Sandbox mode holds only for the exact value "sandbox"; a missing key yields null, and
     * calling equals on the literal turns that into false without throwing.
     */
    private static boolean isInSandBoxMode() {
        String gameEnv = getManifestMetaDataString("GameEnvironment");
        ZenLog.print(TAG, "Game environment is: " + gameEnv);
        return "sandbox".equals(gameEnv);
    }
    
    /**
     * Reads the application meta-data bundle. It returns null when the key is absent, when the app
     * has no meta-data at all (metaData is null and the NullPointerException is caught), or when
     * mActivity is still null.
     */
    private static String getManifestMetaDataString(final String key) {
        try {
            ApplicationInfo ai = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            ZenLog.print(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            ZenLog.print(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return null;
    }
    
    /**
     * Fetch the version associated information.
     *
     */
    public static ZenPackageInfo FetchPackageInfo() {
        // Returns null when called before Initialize or when the package lookup fails; otherwise
        // the integer version code is turned into text, so 42 becomes "42".
        if (mContext == null) {
            ZenLog.print(TAG, "FetchPackageInfo needs mContext to be valid!");
        } else {
            ZenPackageInfo packageInfo = new ZenPackageInfo();
            try {
                PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                packageInfo.VersionCode = ""+pInfo.versionCode;
                packageInfo.VersionName = pInfo.versionName;
                return packageInfo;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Add a list of 3rd-party trackers. Game developer may want to use one or
     * more 3rd-party trackers.
     *
     * @param aTrackingProviders
     * @return
     */
    public static boolean AddTrackingProviders(List<ITrackingProvider> aTrackingProviders) {
        // Providers are registered in list order; the method always returns true and performs no
        // null or duplicate check of its own.
        for(ITrackingProvider trackingProvider : aTrackingProviders) {
            ZenTrackingManager.getInstance().RegisterTrackingProvider(trackingProvider);
        }
        return true;
    }

    /**
     * Add a list of 3rd-party social sdks. Game developer may want to login Facebook,
     * Google+ and so on, so most of social SDKs are the derived one of
     * ZenSocialSDKAdapter.
     *
     * @param aSocialSDKs
     * @return
     */
    public static boolean AddSocialManagers(List<ZenSocialSDKAdapter> aSocialSDKs) {
        // Each adapter is registered with the shared social manager in list order; the return
        // value is always true.
        for(ZenSocialSDKAdapter socialSDK : aSocialSDKs) {
            ZenSocialManager.getInstance().RegisterSocialManager(socialSDK);
        }
        return true;
    }

    /**
     * Add one or more payment channels.
     * @param config
     * @return
     */
    public static boolean AddPaymentChannelsFromConfig(ZenPaymentChannelManagerConfigV1 config) {
        // This overload and the next are chosen by config type: a V1 config goes to
        // ZenPaymentChannelManagerV1, the other config type goes to ZenPaymentChannelManager.
        ZenPaymentChannelManagerV1.getInstance().createChannelsFromConfig(config);
        return true;
    }

    /**
     * Add one or more payment channels.
     * @param config
     * @return
     */
    public static boolean AddPaymentChannelsFromConfig(ZenPaymentChannelManagerConfig config) {
        ZenPaymentChannelManager.getInstance().createChannelsFromConfig(config);
        return true;
    }

    /**
     * Run a runnable through the game listener's Java thread.
     */
    public static void AsyncRunOnUiThread(Runnable runnable) {
        // The runnable is passed to the listener's runOnJavaThread; when Initialize has not
        // supplied a listener the runnable never runs.
        if(mListener == null) {
            ZenLog.print(TAG, "ZenSDK is not initialized correctly, no ZenGameListener exist!");
        } else {
            mListener.runOnJavaThread(runnable);
        }
    }

    /**
     * The native callbacks for share and account picker results are delivered through this method,
     * so they reach native code on the listener's GL thread.
     */
    public static void AsyncRunOnGLThread(Runnable runnable) {
        if(mListener == null) {
            ZenLog.print(TAG, "ZenSDK is not initialized correctly, no ZenGameListener exist!");
        } else {
            mListener.runOnGLThread(runnable);
        }
    }

    /**
     * Run a runnable in UI Thread but delay.
     *
     * @param runnable
     * @param milliseconds
     */
    public static void AsyncRunOnUiThreadDelayed(Runnable runnable, long milliseconds) {
        // Posts to the main looper directly and does not use the listener, so it works even before
        // Initialize.
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(runnable, milliseconds);
    }

    /**
     * Activity Life Cycle
     *
     * @param savedInstanceState
     */
    public static void onCreate(Bundle savedInstanceState) {
        // All managers share one try block, so an exception from an earlier manager skips every
        // manager after it in this call; the ad manager gets no onCreate here.
        try {
            ZenTrackingManager.getInstance().onCreate(savedInstanceState);
            ZenSocialManager.getInstance().onCreate(savedInstanceState);
            ZenPaymentChannelManagerV1.getInstance().onCreate(savedInstanceState);
            ZenPaymentChannelManager.getInstance().onCreate(savedInstanceState);

            //rewarded video
            ZenRewardedVideoManager.getInstance().onCreate(savedInstanceState);
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    /**
     * Same single try block as onCreate; the ad manager is torn down last, after tracking, social
     * and both payment managers.
     */
    public static void onDestory() {
        try {
            ZenTrackingManager.getInstance().onDestroy();
            ZenSocialManager.getInstance().onDestroy();
            ZenPaymentChannelManagerV1.getInstance().onDestory();
            ZenPaymentChannelManager.getInstance().onDestory();
            ZenAdManager.getInstance().onDestroy();
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    /**
     * Managers are paused in the same order as they are resumed, followed by the rewarded video
     * and ad managers.
     */
    public static void onPause() {
        try {
            ZenTrackingManager.getInstance().onPause();
            ZenSocialManager.getInstance().onPause();
            ZenPaymentChannelManagerV1.getInstance().onPause();
            ZenPaymentChannelManager.getInstance().onPause();

            //rewarded video
            ZenRewardedVideoManager.getInstance().onPause();

            ZenAdManager.getInstance().onPause();
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    public static void onResume() {
        try {
            ZenTrackingManager.getInstance().onResume();
            ZenSocialManager.getInstance().onResume();
            ZenPaymentChannelManagerV1.getInstance().onResume();
            ZenPaymentChannelManager.getInstance().onResume();

            //rewarded video
            ZenRewardedVideoManager.getInstance().onResume();

            ZenAdManager.getInstance().onResume();

            // A deep link on the launch intent is read after the managers resume. For a link whose
            // host is "shop" and path "/item/7" the stored value is "shop/item/7"; scheme and
            // query are dropped.
            final Uri deepLinkURI = mActivity.getIntent().getData();
            if (deepLinkURI != null) {
                String deepLinkURL = deepLinkURI.getHost() + deepLinkURI.getPath();
                SetDeepLinkURL(deepLinkURL);
                // Clearing the data keeps a later onResume on the same intent from reporting the
                // same link again.
                mActivity.getIntent().setData(null);
            }
        } catch(Exception e) {
            if(e != null)
                e.printStackTrace();
        }
    }

    /**
     * Each start triggers a fresh advertising id lookup on a background thread before the ad
     * manager starts.
     */
    public static void onStart() {
        try {
            ZenTrackingManager.getInstance().onStart();
            ZenSocialManager.getInstance().onStart();
            ZenPaymentChannelManagerV1.getInstance().onStart();
            ZenPaymentChannelManager.getInstance().onStart();

            // Try to get the google play store advertising id.
            tryGetAdvertisingIdInfo();
            
            ZenAdManager.getInstance().onStart();
        } catch(Exception e) {
            if(e != null)
                e.printStackTrace();
        }
    }

    public static void onStop() {
        try {
            ZenTrackingManager.getInstance().onStop();
            ZenSocialManager.getInstance().onStop();
            ZenPaymentChannelManagerV1.getInstance().onStop();
            ZenPaymentChannelManager.getInstance().onStop();
            
            ZenAdManager.getInstance().onStop();
        } catch(Exception e) {
            if(e != null)
                e.printStackTrace();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Every result goes first to both payment managers and the social manager, whatever
            // its request code, and only then is matched against this class's own codes.
            ZenPaymentChannelManagerV1.getInstance().onActivityResult(requestCode, resultCode, data);
            ZenPaymentChannelManager.getInstance().onActivityResult(requestCode, resultCode, data);
            ZenSocialManager.getInstance().onActivityResult(requestCode, resultCode,
                    data);
            ResultOfShowingFyberRewardedVideo(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_NATIVE_SHARE) {
                // Copied into a final local so the anonymous runnable can capture it.
                final int result = resultCode;
                AsyncRunOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        OnNativeShareResult(result);                   
                    }
                });
            }
            
            if (requestCode == REQUEST_CODE_ACCOUNT_PICKER) {
                final int code = resultCode;
                // Read before posting so the runnable holds only plain values; a cancelled picker
                // gives no data intent and an empty account name.
                final String accountName = data == null ? "" : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                AsyncRunOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        OnAccountPickerResult(code, accountName);
                    }
                });
            }
        } catch (Exception e) {
            if(e != null)
                e.printStackTrace();
        }
    }

    /**
     * Only the ad manager receives back presses, and unlike the lifecycle methods this call has no
     * try block.
     */
    public static void onBackPressed() {
        ZenAdManager.getInstance().onBackPressed();
    }

    public static void onNewIntent(Intent intent) {
        try {
            // Replacing the activity's intent lets the next onResume read a deep link from the new
            // intent instead of the launch intent.
            mActivity.setIntent(intent);
            ZenSocialManager.getInstance().onNewIntent(intent);
            ZenPaymentChannelManagerV1.getInstance().onNewIntent(intent);
            ZenPaymentChannelManager.getInstance().onNewIntent(intent);
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    /**
     * Parse is set up only when both the application id and client key are non-empty; otherwise
     * the method returns without any log.
     */
    public static void InitializePn(Application application, String parseApplicationId, String parseClientKey) {
        boolean ret = true;
        if(parseApplicationId == null || parseApplicationId.length() == 0) {
            ret = false;
        }

        if(parseClientKey == null || parseClientKey.length() == 0) {
            ret = false;
        }

        if(ret) {
            // The subclass registration and local datastore must come before Parse.initialize,
            // which Parse requires; the installation is then queued for saving whenever the
            // network allows.
            ParseObject.registerSubclass(ZenPnUser.class);
            Parse.enableLocalDatastore(application);
            Parse.initialize(application, parseApplicationId, parseClientKey);
            ParseInstallation.getCurrentInstallation().saveEventually();
        }
    }

    /**
     * Null until InitializeRewardedVideoSdk runs; IsApplovinRewardedVideoReady and
     * ShowApplovinRewardedVideo check it before use.
     */
    private static AppLovinIncentivizedInterstitial mAppLovinIncentivizedInterstitial = null;

    /**
     * These five are implemented in native code. The three rewarded video callbacks are called
     * straight from the AppLovin listeners, while the share and account picker results go through
     * AsyncRunOnGLThread.
     */
    private static native void OnRewardedVideoBegin();
    private static native void OnRewardedVideoFinished();
    private static native void OnRewardedVideoEnd();
    private static native void OnNativeShareResult(int resultCode);
    private static native void OnAccountPickerResult(int resultCode, String accountName);

    /**
     * Applovin implementation of loading the rewarded video. Currently it does nothing particularly.
     */
    private static class ApplovinRewardedVideoLoadImplementation implements AppLovinAdLoadListener {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            ZenLog.print(TAG, "preloading the applovin rewarded video is done");
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            ZenLog.print(TAG, "preloading the applovin rewarded video failed (error code: " + errorCode + ")");
        }
    }

    /**
     * Calling this again replaces the stored interstitial with a new one and starts a new preload;
     * the load result is only logged.
     */
    public static void InitializeRewardedVideoSdk(Context context) {
        ZenLog.print(TAG, "initializing the rewarded video sdk.");
        mAppLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(context);
        mAppLovinIncentivizedInterstitial.preload( new ApplovinRewardedVideoLoadImplementation() );
    }

    public static void InitializeRewardedVideoMediationFyberSdk(Activity activity, String fyberAppId, String fyberSecurityToken) {}

    public static boolean IsApplovinRewardedVideoReady() {
        ZenLog.print(TAG, "IsApplovinRewardedVideoReady is called.");
        // Reports false before InitializeRewardedVideoSdk has created the interstitial.
        return mAppLovinIncentivizedInterstitial != null ? mAppLovinIncentivizedInterstitial.isAdReadyToDisplay() : false;
    }
    public static void ShowApplovinRewardedVideo() {
        ZenLog.print(TAG, "ShowApplovinRewardedVideo is called.");
        // Without an interstitial or an activity the call returns at once and fires no native
        // callback.
        if (mAppLovinIncentivizedInterstitial == null || mActivity == null) {
            return;
        }

        // When no ad is ready the call also ends silently, so native code sees neither begin nor
        // end.
        if (mAppLovinIncentivizedInterstitial.isAdReadyToDisplay()) {
            // Define a callback to be notified when a user has been granted a currency reward
            AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {

                @Override
                public void userRewardRejected(final AppLovinAd ad, final Map response) {
                }

                @Override
                public void userOverQuota(final AppLovinAd ad, final Map response) {
                }

                @Override
                public void userDeclinedToViewAd(final AppLovinAd ad) {
                }

                @Override
                public void validationRequestFailed(final AppLovinAd ad, final int responseCode) {
                }

                @Override
                public void userRewardVerified(final AppLovinAd ad, final Map response) {
                }
            };

            // A one-element array lets the anonymous playback listener change a value that
            // adHidden reads later; it stays false when playback never reports an end.
            final boolean[] watchedToTheEnd = {false};
            // Define a callback to be notified when the video begins playing
            AppLovinAdVideoPlaybackListener videoListener = new AppLovinAdVideoPlaybackListener() {

                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {
                    OnRewardedVideoBegin();
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                    // percentViewed is ignored; only the fullyWatched flag decides whether
                    // OnRewardedVideoFinished fires.
                    watchedToTheEnd[0] = fullyWatched;
                }
            };

            // Define a callback to be notified when the user leaves the ad and is about to return to the application
            AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {

                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {

                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    // The next ad is preloaded before the native callbacks run. Native code
                    // therefore sees OnRewardedVideoBegin, then OnRewardedVideoFinished only for a
                    // video watched to the end, and OnRewardedVideoEnd in every case.
                    ZenLog.print(TAG, "applovin rewarded video is finished");

                    // preload again
                    // loading the next incentivized ad
                    mAppLovinIncentivizedInterstitial.preload(new ApplovinRewardedVideoLoadImplementation());

                    // final native callbacks; only a video watched to the end is finished.
                    if (watchedToTheEnd[0]) {
                        OnRewardedVideoFinished();
                    }
                    OnRewardedVideoEnd();
                }
            };

            // Starts the rewarded video.
            mAppLovinIncentivizedInterstitial.show(mActivity, rewardListener, videoListener, adDisplayListener);
        }
    }

    public static void RequestFyberRewardedVideo()
    {
    }

    public static boolean IsFyberRewardedVideoReady() {
        return false;
    }

    public static void ShowFyberRewardedVideo() {
    }

    public static void ResultOfShowingFyberRewardedVideo(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * Written only by the runnable posted from tryGetAdvertisingIdInfo, and read by getGaid.
     */
    private static AdvertisingIdClient.Info mAdInfo = null;
    private static void tryGetAdvertisingIdInfo() {
        // getAdvertisingIdInfo blocks and may not be called on the main thread, so the lookup runs
        // on its own thread.
        Thread thread = new Thread(new Runnable() {

            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // A failed lookup leaves any earlier value in place, and the result is stored
                    // only when an activity exists to post the assignment to the UI thread.
                    if (mActivity != null && adInfo != null) {
                        final AdvertisingIdClient.Info adInfoCopy = adInfo;
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mAdInfo = adInfoCopy;
                            }

                        });
                    }
                }
            }
        });
        thread.start();
    }

    public static String getGaid() {
        String gaid = "";
        // Returns an empty string until the first background lookup started by onStart has
        // completed and stored its result.
        if (mAdInfo == null) {
            ZenLog.print(TAG, "getGaid failed, empty string will be returned.");
        } else {
            gaid = mAdInfo.getId();
            ZenLog.print(TAG, "getGaid: " + gaid);
        }
        return gaid;
    }

    public static String getIp() {
        if (mContext == null) {
            return "";
        }
        WifiManager wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        return ip;
    }

    public static void initAppLovin() {
        String appLovinSdkKey = getManifestMetaDataString("applovin.sdk.key");
        // The key itself is not passed to the SDK; it only gates initialisation, so a missing or
        // empty "applovin.sdk.key" meta-data entry leaves AppLovin uninitialised.
        if (appLovinSdkKey != null && !appLovinSdkKey.isEmpty()) {
            AppLovinSdk.initializeSdk(mActivity);
        }
    }

    public static void initAdmob(String[] admobInterstitialUnitIds,
                                 int admobCacheStrategy,
                                 String admobInterstitialUnitsConfigs,
                                 String defaultAdmobInterstitialUnitId,
                                 String defaultAdmobInterstitialUnitConfig,
                                 String[] admobBannerUnidIds,
                                 String defaultAdmobBannerUnitId) {

        // The channel is registered only when at least one interstitial or banner controller was
        // inserted, and it takes its weight from ZenConstants rather than from an argument.
        ZenAdChannelAdMob adchannelAdmob = new ZenAdChannelAdMob();
        adchannelAdmob.setInterstitialAdCacheStrategy(admobCacheStrategy);

        boolean interstitialInitialized = initAdInterstitialImpl(adchannelAdmob,
                admobInterstitialUnitIds,
                admobCacheStrategy,
                admobInterstitialUnitsConfigs,
                defaultAdmobInterstitialUnitId,
                defaultAdmobInterstitialUnitConfig);
        boolean bannerInitialized = initAdBannerImpl(adchannelAdmob,
                admobBannerUnidIds,
                defaultAdmobBannerUnitId);
        if (interstitialInitialized || bannerInitialized) {
            ZenAdManager.getInstance().registerAdChannel(adchannelAdmob, ZenConstants.getAdchannelWeightAdmob());
        }
    }

    public static void initChartboost(String chartboostAppId,
                                      String chartboostAppSignature,
                                      int weight) {
        // The Chartboost channel is always registered with the given weight, whatever the id and
        // signature hold.
        ZenAdChannelChartboost adChannelChartboost = new ZenAdChannelChartboost(mActivity,
                chartboostAppId,
                chartboostAppSignature);
        ZenAdManager.getInstance().registerAdChannel(adChannelChartboost, weight);
    }

    public static void initFacebookAd(String placementId,
                                      int weight) {
        // Inserts one interstitial controller for the placement with delay 0, one cache try and
        // priority 0, then always registers the channel.
        ZenAdChannelFacebook adChannelFacebook = new ZenAdChannelFacebook();
        adChannelFacebook.setInterstitialAdCacheStrategy(4);
        adChannelFacebook.insertInterstitialController(mContext,
                placementId,
                0,
                1,
                0);

        ZenAdManager.getInstance().registerAdChannel(adChannelFacebook, weight);
    }

    public static void initFacebookAd(String[] facebookInterstitialPlacementIds,
                                      int cacheStrategy,
                                      String facebookInterstitialPlacementsConfigs,
                                      String defaultFacebookInterstitialUnitId,
                                      String defaultFacebookInterstitialUnitConfig,
                                      int weight) {
        ZenAdChannelFacebook adchannelFacebook = new ZenAdChannelFacebook();

        // Unlike the single-placement overload, this one registers the channel only when
        // initAdInterstitialImpl inserted at least one controller.
        boolean interstitialInitialized = initAdInterstitialImpl(adchannelFacebook,
                facebookInterstitialPlacementIds,
                cacheStrategy,
                facebookInterstitialPlacementsConfigs,
                defaultFacebookInterstitialUnitId,
                defaultFacebookInterstitialUnitConfig);
        if (interstitialInitialized) {
            ZenAdManager.getInstance().registerAdChannel(adchannelFacebook, weight);
        }
    }

    public static void initFacebookNativeAd(String[] placementIds,
                                            int delayToNextCache,
                                            int tryCacheTimes,
                                            int weight) {
        // The channel gets the raw placement ids and cache settings and is always registered with
        // the given weight.
        ZenAdChannelFacebookNative adChannelFacebookNative = new ZenAdChannelFacebookNative(mActivity,
                delayToNextCache,
                tryCacheTimes,
                placementIds);
        ZenAdManager.getInstance().registerAdChannel(adChannelFacebookNative, weight);
    }


    /**
     * Share the text and picture in the native way.
     *
     * @param info
     */
    public static void share(String info) {
        // All four keys must be present, empty strings allowed; a missing key or bad JSON is only
        // logged and no chooser opens.
        try {
            JSONObject jsonObj = new JSONObject(info);
            String title = jsonObj.getString("title");
            String content = jsonObj.getString("content");
            String url = jsonObj.getString("url");
            String image = jsonObj.getString("image");

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            if (!title.isEmpty()) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
            if (!image.isEmpty()) {
                Uri pictureUri = Uri.parse("content://" + mActivity.getApplicationContext().getPackageName() + "/" + image);
                shareIntent.putExtra(Intent.EXTRA_STREAM, pictureUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            shareIntent.setType(image.isEmpty() ? "text/plain" : "image/*");
            // The chooser result comes back through onActivityResult with
            // REQUEST_CODE_NATIVE_SHARE.
            mActivity.startActivityForResult(Intent.createChooser(shareIntent, "Share"), REQUEST_CODE_NATIVE_SHARE);
        } catch (JSONException e) {
            ZenLog.print(TAG, "incorrect share info: " + info);
        }
    }
    
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = ((ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public static void onOrientationChanged() {
        ZenAdManager.getInstance().onOrientationChanged();
    }


    /**
     * Parse integer values out of the interstitial unit configs.
     *
     * @param admobInterstitialUnitsConfigs
     * @param key
     * @param values
     * @return
     */
    private static boolean parseIntInterstitialUnitsConfigs(String admobInterstitialUnitsConfigs,
                                                            String key,
                                                            int[] values) {
        // Fills values from a JSON array of objects, one per unit. The array length must equal
        // values.length, or nothing changes and false is returned. A missing key leaves that slot
        // at its default and still returns true, so [{"k":5},{}] with values [30,30] and key "k"
        // gives [5,30]. An element that is not an object ends the loop with false, keeping any
        // slots already written.
        boolean result = false;
        try {
            JSONArray admobInsterstitialUnitsArray = new JSONArray(admobInterstitialUnitsConfigs);
            if (admobInsterstitialUnitsArray.length() != values.length) {
                ZenLog.print(TAG, "incorrect admob interstitial units configs, check it out, please");
            } else {
                for (int i = 0; i < admobInsterstitialUnitsArray.length(); i++) {
                    JSONObject jsonObject = admobInsterstitialUnitsArray.getJSONObject(i);
                    try {
                        values[i] = jsonObject.getInt(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    private static boolean parseIntInterstitialUnitConfig(String admobInterstitialUnitConfig,
                                                          String key,
                                                          int[] value) {
        // Only a one-element array is accepted. A missing key keeps the default and still returns
        // true; only unparsable JSON or a wrong array size returns false.
        boolean result = false;
        if (value.length != 1) {
            ZenLog.print(TAG, "we just need one value for the default admob interstitial unit.");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(admobInterstitialUnitConfig);
                try {
                    value[0] = jsonObject.getInt(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private static boolean initAdInterstitial(ZenInsertInterstitialControllerProtocol adChannel,
                                              String[] adInterstitialUnitIds,
                                              String adInterstitialUnitsConfigs) {
        // Every slot starts at the default so that a missing or malformed config still leaves
        // usable values; the parse results are ignored on purpose of that fallback.
        int[] valuesDelayToNextCache = new int[adInterstitialUnitIds.length];
        for (int i = 0; i < valuesDelayToNextCache.length; i++) {
            valuesDelayToNextCache[i] = ZenConstants.getDefaultValueDelayToNextCache();
        }
        parseIntInterstitialUnitsConfigs(adInterstitialUnitsConfigs,
                ZenConstants.getKeyDelayToNextCache(),
                valuesDelayToNextCache);

        int[] valuesTryCacheTimes = new int[adInterstitialUnitIds.length];
        for (int i = 0; i < valuesTryCacheTimes.length; i++) {
            valuesTryCacheTimes[i] = ZenConstants.getDefaultValueTryCacheTimes();
        }
        parseIntInterstitialUnitsConfigs(adInterstitialUnitsConfigs,
                ZenConstants.getKeyTryCacheTimes(),
                valuesTryCacheTimes);

        boolean result = false;
        int currentPriority = 0;
        // Ids are walked from last to first, and each non-empty id takes the next priority. For
        // ids ["a","","c"], "c" gets priority 0 and "a" priority 1, and "" is skipped; config
        // values are still taken by array index, not by priority.
        for (int priority = adInterstitialUnitIds.length - 1; priority >= 0; priority--) {
            if (adInterstitialUnitIds[priority].length() != 0) {
                adChannel.insertInterstitialController(mContext,
                        adInterstitialUnitIds[priority],
                        valuesDelayToNextCache[priority],
                        valuesTryCacheTimes[priority],
                        currentPriority);
                currentPriority++;
                result = true;
            }
        }
        return result;
    }

    private static boolean initDefaultAdInterstitial(ZenInsertInterstitialControllerProtocol adChannel,
                                                     String adInterstitialUnitId,
                                                     String adInterstitialUnitConfig) {
        boolean result = false;
        // An empty default id inserts nothing and returns false; otherwise one controller is
        // inserted at priority 0.
        if (adInterstitialUnitId.length() != 0) {
            int[] delayToNextCache = {ZenConstants.getDefaultValueDelayToNextCache()};
            parseIntInterstitialUnitConfig(adInterstitialUnitConfig,
                    ZenConstants.getKeyDelayToNextCache(),
                    delayToNextCache);

            int[] tryCacheTimes = {ZenConstants.getDefaultValueTryCacheTimes()};
            parseIntInterstitialUnitConfig(adInterstitialUnitConfig,
                    ZenConstants.getKeyTryCacheTimes(),
                    tryCacheTimes);

            adChannel.insertInterstitialController(mContext,
                    adInterstitialUnitId,
                    delayToNextCache[0],
                    tryCacheTimes[0],
                    0);
            result = true;
        }
        return result;
    }

    private static boolean initAdInterstitialImpl(ZenInsertInterstitialControllerProtocol adChannel,
                                                  String[] adInterstitialUnitIds,
                                                  int cacheStrategy,
                                                  String adInterstitialUnitsConfigs,
                                                  String defaultAdInterstitialUnitId,
                                                  String defaultAdInterstitialUnitConfig) {
        // Applies the cache strategy to the channel before any controller is inserted.
        adChannel.setInterstitialAdCacheStrategy(cacheStrategy);

        boolean interstitialInitialized;
        // The default unit is used only when the id array is empty; an array made only of empty
        // strings still takes the first branch and returns false without trying the default.
        if (adInterstitialUnitIds.length != 0) {
            interstitialInitialized = initAdInterstitial(adChannel,
                    adInterstitialUnitIds, adInterstitialUnitsConfigs);
        } else {
            interstitialInitialized = initDefaultAdInterstitial(adChannel,
                    defaultAdInterstitialUnitId,
                    defaultAdInterstitialUnitConfig);
        }
        return interstitialInitialized;
    }

    private static boolean initAdBanner(ZenInsertBannerControllerProtocol adChannel,
                                        String[] adBannerUnidIds) {
        boolean ret = false;
        int currentPriority = 0;
        // Same reverse-order priority scheme as initAdInterstitial, but banner controllers are
        // created with the activity rather than the context.
        for (int priority = adBannerUnidIds.length - 1; priority >= 0; priority--) {
            if (adBannerUnidIds[priority].length() != 0) {
                adChannel.insertBannerController(mActivity,
                        adBannerUnidIds[priority],
                        currentPriority);
                currentPriority++;
                ret = true;
            }
        }
        return ret;
    }

    private static boolean initDefaultAdBanner(ZenInsertBannerControllerProtocol adChannel,
                                               String adBannerUnitId) {
        boolean result = false;
        if (adBannerUnitId.length() != 0) {
            adChannel.insertBannerController(mActivity, adBannerUnitId, 0);
            result = true;
        }
        return result;
    }

    private static boolean initAdBannerImpl(ZenInsertBannerControllerProtocol adChannel,
                                            String[] adBannerUnidIds,
                                            String defaultAdBannerUnitId) {
        boolean bannerInitialized;
        // As with interstitials, the default banner id is tried only when the id array is empty.
        if (adBannerUnidIds.length != 0) {
            bannerInitialized = initAdBanner(adChannel, adBannerUnidIds);
        } else {
            bannerInitialized = initDefaultAdBanner(adChannel, defaultAdBannerUnitId);
        }
        return bannerInitialized;
    }

    public static void tryAccountPicker() {
    	// Limits the picker to accounts of type "com.google"; the chosen name returns through
    	// onActivityResult with REQUEST_CODE_ACCOUNT_PICKER.
    	Intent intent = AccountPicker.newChooseAccountIntent(null,
                null,
                new String[] { "com.google" },
                false,
                null,
                null,
                null,
                null);
        mActivity.startActivityForResult(intent, REQUEST_CODE_ACCOUNT_PICKER);        
    }

    public static String getAppPackageName() {
        // Gives an empty string when Initialize has not stored a context.
        return mContext != null ? mContext.getPackageName() : "";
    }

    public static String getAndroidId() {
        // Settings.Secure use another name android_id for android id
        return mContext != null ? Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID) : "";
    }

    public static String getAccounts() {
        String accountStr = "";
    	try {
        	// Without GET_ACCOUNTS permission the result is an empty string; a null context or any
        	// other failure is caught and gives an empty string too.
        	if (mContext.checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS") != PackageManager.PERMISSION_GRANTED) {
    	        return "";
    	    }
        	
        	AccountManager accountManager = AccountManager.get(mContext);
        	Account [] accounts = accountManager.getAccounts();
        	for (Account account : accounts) {
        		// Each account adds "name/type;", so one account named "a" of type "b" gives
        		// "a/b;".
        		accountStr += account.name + "/" + account.type + ";";
        	}
    	} catch (Exception e) {
    		return "";
    	}

    	try {
    		byte[] bytes = accountStr.getBytes("UTF-8");
    		// Base64.DEFAULT wraps lines and appends a newline, so "a/b;" becomes "YS9iOw=="
    		// followed by a newline; on an encoding failure the unencoded text is returned.
    		accountStr = Base64.encodeToString(bytes, Base64.DEFAULT);    		
    	} catch (Exception e) {
    	}
    	
        return accountStr;
    }
    
    /**
     * Empty until onResume sees a deep link; the last link stays in place until SetDeepLinkURL
     * replaces it.
     */
    private static String m_deepLinkURL = "";
    public static String GetDeepLinkURL() { return m_deepLinkURL; }
    public static void SetDeepLinkURL(String url) { m_deepLinkURL = url; }
	
}
