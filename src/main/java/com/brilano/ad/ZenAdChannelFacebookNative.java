package com.brilano.ad;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STATE;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Offers a set of Facebook native ad units as one ad channel. Each unit has its own slot at the
 * same index in every per-unit array.
 */
public class ZenAdChannelFacebookNative extends ZenSDKAdChannel implements ZenShowAdProtocal, FacebookNativeAdViewListener {
    
    // the number of the ad units.
    private int m_adNum = 0;
    // when the ad is shown, the "m_flag" is set to the corresponding one.
    // After the ad hidden, the "m_flag" is set to "ZEN_INVALID_AD_FLAG".
    private int m_flag = ZenConstants.getInvalidAdFlag();
    // if the client calls "showAdWhenReady", set "m_isShowWhenReady" to "true",
    // and the ad will be shown when it's ready.
    // After the ad is shown, set "m_isShowWhenReady" to "false".
    private boolean m_isShowWhenReady = false;
    // the state of catching ad. one ad unit has one corresponding "AD_CACHE_STATE".
    private AD_CACHE_STATE[] m_cacheStates = null;
    // the time (in milliseconds) that start to load ad. one ad unit has one corresponding "startCacheTime".
    private long m_startCacheTimestamps[] = null;
    
    // ---- parameters ----
    // the current activity.
    private Activity m_activity = null;
    // the placement ids of ad units.
    private String[] m_placementIds = null;
    // if failed to load ad, the time (in seconds) to delay before it tries to cache ad again.
    private final int m_delayToNextCache;
    // if failed to load ad, the maximum times to try to cache ad.
    private final int m_tryCacheTimes;
    
    // native ads.
    private NativeAd m_nativeAds[] = null;
    // native ads's listeners.
    private FacebookNativeAdListenerForAdChannel m_nativeAdListeners[] = null;
    // current caching times of Facebook Native Ad. one ad unit has one corresponding caching times.
    private int m_currentTryCacheTimes[] = null;
    
    /**
     * Arrays.sort reorders the caller's array in place, so the caller sees the sorted order
     * afterwards. Unit indices and combined keys follow this sorted order.
     */
    public ZenAdChannelFacebookNative(Activity in_activity, int in_delayToNextCache, int in_tryCacheTimes, String[] in_placementids) {
        // sort the ad unit ids.
        Arrays.sort(in_placementids);
        
        // set the member variables first, for other functions all need them.
        m_activity = in_activity;
        // The delay is in seconds; it is converted to milliseconds only when the retry is
        // scheduled.
        m_delayToNextCache = in_delayToNextCache;
        m_tryCacheTimes = in_tryCacheTimes;
        // An empty id array gives zero units; the channel is then never ready and loadAd does
        // nothing.
        m_adNum = in_placementids.length;
        m_cacheStates = new AD_CACHE_STATE[m_adNum];
        m_startCacheTimestamps = new long[m_adNum];
        m_placementIds = new String[m_adNum];
        m_nativeAds = new NativeAd[m_adNum];
        m_nativeAdListeners = new FacebookNativeAdListenerForAdChannel[m_adNum];
        m_currentTryCacheTimes = new int[m_adNum];
        
        for (int i = 0; i < m_adNum; ++i) {
            // set initial values of member variables.
            m_cacheStates[i] = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
            m_startCacheTimestamps[i] = 0;
            m_placementIds[i] = in_placementids[i];
            // Each listener keeps its index, so callbacks from the SDK update only that unit's
            // slots.
            m_nativeAdListeners[i] = new FacebookNativeAdListenerForAdChannel(i);
            m_currentTryCacheTimes[i] = 0;
        }
    }
    
    @Override
    public void unsetFlag() {
        m_flag = ZenConstants.getInvalidAdFlag();
    }
    
    @Override
    public ArrayList<FacebookNativeAdData> getNativeAdData() {
        ArrayList<FacebookNativeAdData> ret = new ArrayList<FacebookNativeAdData>();
        for (int i = 0; i < m_adNum; ++i) {
            if (m_cacheStates[i] == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED) {
                FacebookNativeAdData item = new FacebookNativeAdData(m_nativeAdListeners[i], m_nativeAds[i]);
                ret.add(item);
            }
        }
        return ret;
    }
    
    @Override
    public String getInvalidAdUnitId() {
        return "";
    }
    
    @Override
    public String getChannelName() {
        return ZenConstants.getAdChannelNameFacebookNativeAd();
    }
    
    @Override
    public boolean isAdReady() {
        boolean ret = false;
        for (AD_CACHE_STATE cs : m_cacheStates) {
            if (cs == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED) {
                ret = true;
                break;
            }
        }
        
        return ret;
    }

    @Override
    public boolean isCrossPromoteSupported() {
        return false;
    }

    @Override
    public void showAd(int iFlag) {
        if( !isAdReady() ) {
            return;
        }
        
        showAdImpl();
        // The flag is stored after the view is started. A later destroy() reports success only
        // while this flag is not the invalid one.
        m_flag = iFlag;
    }
    
    @Override
    public void showAdWhenReady(int iFlag) {
        m_flag = iFlag;
        if(!isAdReady()) {
            //Notify we won't show ad
            Notify_OnAdFinished(ZenConstants.getAdChannelNameFacebookNativeAd(), iFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
            // set m_isShowWhenReady to true.
            m_isShowWhenReady = true;
            // start to load ad at once.
            loadAd();
        } else {
            // set m_isShowWhenReady to false
            m_isShowWhenReady = false;
            showAdImpl();
        }
    }

    @Override
    public void showCrossPromoteAd(int iFlag) {
        // not supported.
        Notify_OnAdFinished(ZenConstants.getAdChannelNameFacebookNativeAd(), iFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
        ZenInterstitialAdListener.onShowAdFailed(ZenConstants.getAdChannelNameFacebookNativeAd(), iFlag);
    }
    
    // outside call to load ad, and ad units will inevitably be tried to loaded again by internal mechanism,
    // but it will not be loaded repeatly.
    @Override
    public void loadAd() {
        for (int i = 0; i < m_adNum; ++i) {
            // currently the ad unit is not cached by anyone, so load it.
            if (m_cacheStates[i] == AD_CACHE_STATE.AD_CACHE_STATE_INITIAL && m_nativeAds[i] == null) {
                // reset the caching times.
                m_currentTryCacheTimes[i] = 0;
                loadOneAd(i);
            }
        }
    }

    @Override
    public void showBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
        //nothing now
    }

    @Override
    public void hideBannerAd() {
        //nothing now
    }

    @Override
    public int[] queryBannerAdStateByChannel() {
        //nothing now
        return null;
    }

    @Override
    public void onOrientationChanged() {
        //nothing now
    }

    @Override
    public void onShowAdFailed(int iFlag) {
        // load ad at once when failed to show ad.
        loadAd();
    }

    @Override
    public HashMap<String, ZenShowAdProtocal> getLoadedAdUnits() {
        HashMap<String, ZenShowAdProtocal> ret = new HashMap<String, ZenShowAdProtocal>();
        
        ArrayList<String> keys = getKeysOfLoadedAdUnits();
        for (String key : keys) {
            ret.put(key, this);
        }
        
        return ret;
    }
    
    private ArrayList<String> getLoadedPlacementIds() {
        ArrayList<String> loadedPlacementIds = new ArrayList<String>();
        for (int i = 0; i < m_adNum; ++i) {
            if (m_cacheStates[i] == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED) {
                loadedPlacementIds.add(m_placementIds[i]);
            }
        }
        return loadedPlacementIds;
    }
    
    /**
     * Builds every non-empty combination of loaded ids, joined by ':' in sorted order. For
     * example, loaded [a, b] gives [a, a:b, b], and n loaded ids give 2^n - 1 keys.
     */
    private ArrayList<String> getKeysOfLoadedAdUnits() {
        ArrayList<String> loadedPlacementIds = getLoadedPlacementIds();
        ArrayList<String> ret = new ArrayList<String>();

        for (String placementId : loadedPlacementIds) {
            // A copy is iterated because ret grows inside the loop.
            ArrayList<String> copyOfRet = new ArrayList<String>(ret);
            for (String item : copyOfRet) {
                item = item + ':' + placementId;
                ret.add(item);
            }
            ret.add(placementId);
        }
        
        return ret;
    }
    
    // Facebook Native Ad needs "FacebookNativeAdView" to show it instead of native ad unit's show function "ads.show()".
    private final void showAdImpl() {
        // The view gets its listener through a static setter, so only the channel that showed last
        // receives its callbacks.
        FacebookNativeAdView.setListener(this);
        Intent intent = new Intent(m_activity, FacebookNativeAdView.class);
        m_activity.startActivity(intent);
    }
    
    // one ad unit has one corresponding FacebookNativeAdListenerForAdChannel. 
    private final class FacebookNativeAdListenerForAdChannel implements AdListener, FacebookNativeAdPlacementListener {
        
        // the corresponding index of the ad units.
        private int m_adIndex = 0;
        
        public FacebookNativeAdListenerForAdChannel(int in_adIndex)
        {
            m_adIndex = in_adIndex;
        }
        
        @Override
        public void onAdLoaded(Ad ad) {
            ZenLog.print(getChannelName(), "[" + m_placementIds[m_adIndex] + "] succeeded in loading native ad");
            
            // Reset the caching times.
            m_currentTryCacheTimes[m_adIndex] = 0;
            m_cacheStates[m_adIndex] = AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED;
            
            // The duration is the load time in milliseconds, narrowed to int.
            final long endCacheTimestamp = System.currentTimeMillis();
            final int duration = (int) (endCacheTimestamp - m_startCacheTimestamps[m_adIndex]);
            // reset the time (in milliseconds).
            m_startCacheTimestamps[m_adIndex] = 0;
            ZenInterstitialAdListener.onLoadAdSucceeded(ZenConstants.getAdChannelNameFacebookNativeAd(), m_placementIds[m_adIndex], duration);
            
            // must be success in loading native ad just now, so continue to try showing it.
            if (m_isShowWhenReady) {
                // The flag is cleared before showing, so one request triggers at most one show
                // even if several units load.
                m_isShowWhenReady = false;
                
                // maybe one or more min durations during the time to caching ad,
                // so make sure it's appropriate to show ad.
                if (ZenAdManager.CanShowAdImmediately() == true) {
                    ZenLog.print(getChannelName(), "[" + m_placementIds[m_adIndex] + "] Ad is shown when it's ready.");
                    showAdImpl();
                } else {
                    Notify_OnAdFinished(ZenConstants.getAdChannelNameFacebookNativeAd(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
                    ZenInterstitialAdListener.onShowAdFailed(ZenConstants.getAdChannelNameFacebookNativeAd(), m_flag);
                    m_flag = ZenConstants.getInvalidAdFlag();
                }
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Back to idle, and the ad is nulled below, so a later loadAd can restart this unit.
            m_cacheStates[m_adIndex] = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
            ZenLog.print(getChannelName(), "[" + m_placementIds[m_adIndex] + "] failed to load native ad (error:[" + adError.getErrorMessage() + "])");
            
            // callback by sdk.
            ZenInterstitialAdListener.onLoadAdFailed(ZenConstants.getAdChannelNameFacebookNativeAd(), m_placementIds[m_adIndex], adError.getErrorMessage());
            
            m_nativeAds[m_adIndex] = null;
            
            ZenLog.print(getChannelName(), "[" + m_placementIds[m_adIndex] + "] the maximum times of trying to cache ad is " + m_tryCacheTimes + ", and the current times of trying to cache ad is " + m_currentTryCacheTimes[m_adIndex] + ".");
            
            // Check if we should try again.
            if (m_currentTryCacheTimes[m_adIndex] < m_tryCacheTimes) {
                // If cache fails, retry after "m_delayToNextCache" seconds.
                ZenLog.print(getChannelName(), "the ad unit [" + m_placementIds[m_adIndex] + "] will be cached in " + m_delayToNextCache + " seconds.");
                Runnable cacheAd = new Runnable() {
                    public void run() {
                        if (m_cacheStates[m_adIndex] == AD_CACHE_STATE.AD_CACHE_STATE_INITIAL && m_nativeAds[m_adIndex] == null) {
                            loadOneAd(m_adIndex);
                        }
                    }
                };
                
                // The retry is dropped if loadAd has started this unit again in the meantime.
                ZenSDK.AsyncRunOnUiThreadDelayed(cacheAd, m_delayToNextCache * 1000L);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void destroy() {
            // The state becomes idle, but when no show is pending the old ad stays non-null, and
            // loadAd will then skip this unit.
            m_cacheStates[m_adIndex] = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
            if(m_flag != ZenConstants.getInvalidAdFlag())
            {
                ZenInterstitialAdListener.onShowAdSucceeded(ZenConstants.getAdChannelNameFacebookNativeAd(), m_flag, m_placementIds[m_adIndex], null);
                Notify_OnAdFinished(ZenConstants.getAdChannelNameFacebookNativeAd(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_SUCCEED);
                
                // set m_nativeAds[m_adIndex] to null, it's necessary. If not, it will fail to load new native ad.
                m_nativeAds[m_adIndex] = null;
                // reset the caching times.
                m_currentTryCacheTimes[m_adIndex] = 0;
                
                // A shown ad cannot be reused, so a fresh one is loaded right away with a new set
                // of retries.
                loadOneAd(m_adIndex);
            }
        }
        
    }
    
    @Override
    public void doShowAd(int flag) {
        showAd(flag);
    }
    
    // starts loading the ad unit at "index" and counts one more try.
    private void loadOneAd(int index) {
        ZenLog.print(getChannelName(), "[" + m_placementIds[index] + "] the ad will be loaded at once.");
        
        // The state is set to caching before loading starts, so loadAd will not start the same
        // unit twice.
        m_cacheStates[index] = AD_CACHE_STATE.AD_CACHE_STATE_CACHING;
        m_startCacheTimestamps[index] = System.currentTimeMillis();
        
        m_nativeAds[index] = new NativeAd(m_activity, m_placementIds[index]);
        m_nativeAds[index].setAdListener(m_nativeAdListeners[index]);
        m_nativeAds[index].loadAd(NativeAd.MediaCacheFlag.ALL);
        
        ++m_currentTryCacheTimes[index];
        
        // callback by sdk.
        ZenInterstitialAdListener.onTryLoadAd(ZenConstants.getAdChannelNameFacebookNativeAd(), m_placementIds[index]);
    }
}
