/*
 * Shows Chartboost interstitials while tracking three Chartboost locations separately: a settable
 * default location, a cross-promotion location and an Admob mediation location. Each has an
 * AD_CACHE_STATE that loadAd moves from INITIAL to CACHING, that the inner ChartboostListener sets
 * to SUCCEEDED on a cache and back to INITIAL on failure or dismissal, and that the show methods
 * check before calling Chartboost.showInterstitial. m_flag carries the caller's flag from a show
 * call to the dismiss callback, which reports success and calls loadAd again. The mediation
 * location is reported only to the registered CustomEventInterstitialListener, not to the Zen
 * listeners. The lifecycle methods forward the host activity's events to Chartboost.
 */
package com.brilano.ad;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STATE;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;

public class ZenAdChannelChartboost extends ZenSDKAdChannel
implements ZenShowAdProtocal
{
	private static final String TAG		=	"adchannel_chartboost";
	
	// DEBUG_FLAG
	private boolean m_isDebug 			= 	false;
	
	/**
	 * Flag of the show in progress; reset to the invalid flag once reported, and dismiss callbacks
	 * report success only while it holds a valid flag.
	 */
	private int m_flag					=	ZenConstants.getInvalidAdFlag();
	
	private static final String DEBUG_CB_APP_ID 		= 	"YOUR_CHARTBOOST_APP_ID";
    private static final String DEBUG_CB_APP_SIG 	= 	"YOUR_CHARTBOOST_APP_SIGNATURE";
	private String m_appId								=	null;
	private String m_appSignature						=	null;
	/**
	 * Callbacks compare against the current value to find the default location's state, so after
	 * setLocation a callback for the previous name matches no branch.
	 */
	private String m_location							=	"Default";
	
	// This delegate field is responsible to notify admob Chartboost adapter
	private CustomEventInterstitialListener m_admobCustomEventInterstitialDelegate	=	null;
	/**
	 * Set when showAdWhenReady had to start caching; the next successful default-location cache
	 * then either shows the ad or reports failure.
	 */
	private boolean m_isShowWhenReady					=	false;
	
	/**
	 * Only SUCCEEDED lets a show go through and only INITIAL lets loadAd start a cache, so while a
	 * location is CACHING repeated loadAd calls request nothing.
	 */
	private AD_CACHE_STATE m_defaultLocationCacheState					=	
			AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
	private AD_CACHE_STATE m_crossPromoteLocationCacheState			=
			AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
	private AD_CACHE_STATE m_admobMediationLocationCacheState			=
			AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
	
	/**
	 * Start times used for the cache duration in didCacheInterstitial; the mediation location
	 * keeps none.
	 */
	private long m_defaultLocationStartCacheTimestamp							=	0;
	private long m_crossPromoteLocationStartCacheTimestamp						=	0;
	
	private Activity m_activity						=		null;
	private ChartboostListener m_chartboostListener	=		null;
	
	public ZenAdChannelChartboost(Activity activity, String chartboostAppId, String chartboostAppSignature){
		this.m_activity				=		activity;
		
		if(this.m_isDebug == true){
			ZenLog.print(TAG, "initialize chartboost ad channel in debug mode, using debug app id && app signature");
			m_appId							=		DEBUG_CB_APP_ID;
			m_appSignature					=		DEBUG_CB_APP_SIG;
		}
		else{
			m_appId							=		chartboostAppId;
	        m_appSignature					=		chartboostAppSignature;
		}
        	       
        // start chartboost integration
        Chartboost.startWithAppId(activity, m_appId, m_appSignature);
        Chartboost.onCreate(activity);
        m_chartboostListener	=	new	ChartboostListener();
        // Registers the inner listener as Chartboost's delegate; every state change after a cache
        // request arrives through it.
        Chartboost.setDelegate(m_chartboostListener);
        Chartboost.onStart(m_activity);
	}
	
	public String getInvalidAdUnitId() {
		return "";
	}
	public String getChannelName() {
		return ZenConstants.getAdChannelNameChartboost();
	}

	public boolean isAdReady() {
        // Only the default location counts; cross-promotion and mediation caches do not make the
        // channel ready.
        return (m_defaultLocationCacheState == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED);
	}
	
	public boolean isCrossPromoteSupported() {
		return true;
	}

	public void showAd(int iFlag){
        // When the default location is not cached nothing happens: no callback fires and m_flag
        // keeps its old value.
        if(m_defaultLocationCacheState == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED){
            Chartboost.showInterstitial(m_location);
            // Stored so didDismissInterstitial can report success for this flag.
            m_flag				=	iFlag;
        }
    }

    public void showAdWhenReady(int iFlag){
    	// check if the initial location cache state is succeeded by last cache, shows it; otherwise, tries to cache the default location.
        m_flag				    =		iFlag;
        if(m_defaultLocationCacheState != AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED){            
            // The caller is told NOT_READY at once, yet the request stays pending:
            // m_isShowWhenReady makes the next default-location cache success show the ad.
            ZenSDKAdChannel.Notify_OnAdFinished(
            	ZenConstants.getAdChannelNameChartboost(),
            	iFlag,
            	ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
            
            m_isShowWhenReady			=		true;
            // loadAd starts caches only for locations still INITIAL, so a default location already
            // CACHING is not requested twice.
            loadAd();
        }
        else{
        	m_isShowWhenReady			=		false;
            // m_flag was set at the top, so the dismiss callback reports this show.
            Chartboost.showInterstitial(m_location);
        }
    }
    
    public void showCrossPromoteAd(int iFlag){
    	if(m_crossPromoteLocationCacheState == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED){
    		Chartboost.showInterstitial(ZenConstants.getChartboostCrossPromoteLocation());
    		m_flag	=	iFlag;
    	}
    	else{
    		ZenSDKAdChannel.Notify_OnAdFinished(
    			ZenConstants.getAdChannelNameChartboost(),
    			iFlag,
    			ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
    		ZenInterstitialAdListener.onShowAdFailed(ZenConstants.getAdChannelNameChartboost(), iFlag);
    		// Starts caching the cross-promotion location if it is INITIAL, so a later request can
    		// succeed.
    		loadAd();
    	}
    }
    
    public void showAdmobMediationAd(){
    	if(m_admobMediationLocationCacheState == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED){
    		if(m_admobCustomEventInterstitialDelegate != null){
    			// The adapter is told the screen is presenting before the show; m_flag is not set,
    			// so dismissing this location reports only to the adapter.
    			m_admobCustomEventInterstitialDelegate.onPresentScreen();
    		}
    		Chartboost.showInterstitial(ZenConstants.getChartboostAdmobMediationLocation());
    	}
    }

    public void loadAd(){
    	// cache default location, cross promotion location && admob mediation location
    	if(m_defaultLocationCacheState == AD_CACHE_STATE.AD_CACHE_STATE_INITIAL){
    		m_defaultLocationCacheState			=			AD_CACHE_STATE.AD_CACHE_STATE_CACHING;
    		m_defaultLocationStartCacheTimestamp	=	System.currentTimeMillis();
    		Chartboost.cacheInterstitial(m_location);
    		// Only the default and cross-promotion locations raise onTryLoadAd; the mediation
    		// cache below has no timestamp or event.
    		ZenInterstitialAdListener.onTryLoadAd(ZenConstants.getAdChannelNameChartboost(),
    				m_location);
    	}
    	
    	if(m_crossPromoteLocationCacheState == AD_CACHE_STATE.AD_CACHE_STATE_INITIAL){
    		m_crossPromoteLocationCacheState	=	AD_CACHE_STATE.AD_CACHE_STATE_CACHING;
    		m_crossPromoteLocationStartCacheTimestamp	=	System.currentTimeMillis();
    		Chartboost.cacheInterstitial(ZenConstants.getChartboostCrossPromoteLocation());
    		ZenInterstitialAdListener.onTryLoadAd(
    			ZenConstants.getAdChannelNameChartboost(),
    			ZenConstants.getChartboostCrossPromoteLocation());
    	}
    	
    	if(m_admobMediationLocationCacheState == AD_CACHE_STATE.AD_CACHE_STATE_INITIAL){
    		m_admobMediationLocationCacheState			=		AD_CACHE_STATE.AD_CACHE_STATE_CACHING;
    		Chartboost.cacheInterstitial(ZenConstants.getChartboostAdmobMediationLocation());
    	}
    }

    public void showBannerAd(boolean isLandscape, boolean isPortrait) {
        // not available
    }

    public void hideBannerAd() {
        // not available
    }

    public int[] queryBannerAdStateByChannel() {
        // not available
        return null;
    }

    @Override
    public void onOrientationChanged(){
        return;
    }

    public void onShowAdFailed(int iFlag) {
        // A failed show just retries caching for every location back in INITIAL.
        loadAd();
    }

    public HashMap<String, ZenShowAdProtocal> getLoadedAdUnits() {
    	// A new map each call: empty unless the default location is cached, otherwise one entry
    	// keyed by m_location that maps to this channel, whose doShowAd calls showAd.
    	HashMap<String, ZenShowAdProtocal> ret = new HashMap<String, ZenShowAdProtocal>();
    	if(isAdReady()){
    		ret.put(m_location, this);
    	}
        return ret;
    }
    
    public void setAdmobChartboostCustomEvent(CustomEventInterstitialListener delegate){
    	m_admobCustomEventInterstitialDelegate = delegate;
    }
    
    public void requestInterstitialFromAdmob(){
    	if(m_admobMediationLocationCacheState == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED){
    		// Replays the cache callback so the adapter's onReceivedAd fires right away; it also
    		// sets the state to SUCCEEDED again.
    		m_chartboostListener.didCacheInterstitial(ZenConstants.getChartboostAdmobMediationLocation());
    	}
    	else if(m_admobMediationLocationCacheState == AD_CACHE_STATE.AD_CACHE_STATE_INITIAL){
    		// While CACHING nothing is requested, because the pending cache callback will notify
    		// the adapter anyway.
    		loadAd();
    	}
    }
    
    public void	setLocation(String location){
    	m_location			=		location;
    }
    
    public void onStart(){
    	Chartboost.onStart(this.m_activity);
    }
    
    public void onResume(){
    	Chartboost.onResume(this.m_activity);
    }
    
    public void onPause(){
    	Chartboost.onPause(this.m_activity);
    }
    
    public void onStop(){
    	Chartboost.onStop(this.m_activity);
    }
    
    public void onDestroy(){
    	Chartboost.onDestroy(this.m_activity);
    }
    
    public void onBackPressed(){
    	Chartboost.onBackPressed();
    }
    
    private final class ChartboostListener extends ChartboostDelegate{
    	@Override
    	public void didCacheInterstitial(String location){
    		ZenLog.print(TAG, "succeeded in loading interstitial (location:[" +
    					location + "])");
    		long endCacheTimestamp	=	System.currentTimeMillis();
    		// Stays -1 for the mediation location, which keeps no start time; that value is never
    		// reported since mediation is excluded below.
    		int cacheDuration		=	-1;
    		if(location.equals(m_location)){
    			m_defaultLocationCacheState		=		AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED;
    			// Milliseconds cast to int: a cache started at 1000 ms and finished at 3500 ms
    			// gives 2500.
    			cacheDuration					=		(int)(endCacheTimestamp - m_defaultLocationStartCacheTimestamp);
    			// Cleared so no stale start time remains; loadAd sets a fresh one before each new
    			// cache of this location.
    			m_defaultLocationStartCacheTimestamp			=	0;
    		}
    		else if(location.equals(ZenConstants.getChartboostCrossPromoteLocation())){
    			m_crossPromoteLocationCacheState		=	AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED;
    			cacheDuration							=	(int)(endCacheTimestamp - m_crossPromoteLocationStartCacheTimestamp);
    			m_crossPromoteLocationStartCacheTimestamp	=	0;
    		}
    		else if(location.equals(ZenConstants.getChartboostAdmobMediationLocation())){
    			m_admobMediationLocationCacheState		=	AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED;
    			
    			// notify Admob adapter
    			if(m_admobCustomEventInterstitialDelegate != null){
    				m_admobCustomEventInterstitialDelegate.onReceivedAd();
    			}
    		}
    		
    		// only the default and cross promote locations are reported to the Zen ad SDK, not the Admob mediation location.
    		if(!location.equals(ZenConstants.getChartboostAdmobMediationLocation())){
    			ZenInterstitialAdListener.onLoadAdSucceeded(ZenConstants.getAdChannelNameChartboost(),
        			location, cacheDuration);
    			
        		if(location.equals(m_location) &&
        		   m_isShowWhenReady == true){
        			m_isShowWhenReady		=		false;
        			
        			// If an ad may not show now, the pending request is closed with SHOW_FAILED
        			// and the flag cleared, and the cached ad stays SUCCEEDED for a later showAd.
        			if(ZenAdManager.CanShowAdImmediately()){
        				Chartboost.showInterstitial(m_location);
        			}
        			else{
        				ZenSDKAdChannel.Notify_OnAdFinished(
        					ZenConstants.getAdChannelNameChartboost(),
        					m_flag,
        					ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
        				ZenInterstitialAdListener.onShowAdFailed(ZenConstants.getAdChannelNameChartboost(), m_flag);
        				m_flag		=		ZenConstants.getInvalidAdFlag();
        			}
        		}    			
    		}
    	}
    	
    	@Override
    	public void didFailToLoadInterstitial(String location,
    			CBError.CBImpressionError error){
    		
    		// Returning to INITIAL lets the next loadAd retry this location; nothing here retries
    		// on its own.
    		if(location.equals(m_location)){
    			m_defaultLocationCacheState			=		AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
    		}
    		else if(location.equals(ZenConstants.getChartboostCrossPromoteLocation())){
    			m_crossPromoteLocationCacheState	=		AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
    		}
    		else if(location.equals(ZenConstants.getChartboostAdmobMediationLocation())){
    			m_admobMediationLocationCacheState	=		AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
    		}
    		
    		if(location.equals(ZenConstants.getChartboostAdmobMediationLocation())){
    			// re-send this event to Admob to notify reloading ad again.
    			if(m_admobCustomEventInterstitialDelegate != null){
    				m_admobCustomEventInterstitialDelegate.onFailedToReceiveAd();
    			}
    		}
    		else{
    			ZenLog.print(TAG, "failed to load interstitial (location:[" +
    				location + "], error:[" + error.toString() + "])");
    			ZenInterstitialAdListener.onLoadAdFailed(ZenConstants.getAdChannelNameChartboost(), location, error.toString());
    		}
    		
    	}
    	
    	@Override
    	public void didDismissInterstitial(String location){
    		if(location.equals(m_location)){
    			m_defaultLocationCacheState			=		AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
    		}
    		else if(location.equals(ZenConstants.getChartboostCrossPromoteLocation())){
    			m_crossPromoteLocationCacheState	=	AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
    		}
    		else if(location.equals(ZenConstants.getChartboostAdmobMediationLocation())){
    			m_admobMediationLocationCacheState		=		AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
    		}

    		if(location.equals(ZenConstants.getChartboostAdmobMediationLocation())){
    			// notify Admob to dismiss screen of the ad in use
    			if(m_admobCustomEventInterstitialDelegate !=  null){
    				m_admobCustomEventInterstitialDelegate.onDismissScreen();
    				// The adapter reference is dropped after dismissal, so later mediation
    				// callbacks reach Admob only after setAdmobChartboostCustomEvent sets a new
    				// one.
    				m_admobCustomEventInterstitialDelegate	=	null;
    			}
    		}
    		else{
    			// Only a dismissal after a show that set m_flag reports success; the flag is then
    			// reset, so a second dismissal reports nothing.
    			if(m_flag != ZenConstants.getInvalidAdFlag()){
    				ZenInterstitialAdListener.onShowAdSucceeded(ZenConstants.getAdChannelNameChartboost(),
    						m_flag, location, null);
    				ZenSDKAdChannel.Notify_OnAdFinished(
    						ZenConstants.getAdChannelNameChartboost(),
    						m_flag,
    						ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_SUCCEED);
        			m_flag		=		ZenConstants.getInvalidAdFlag();
        			
        			// Dismissal put this location back to INITIAL, so loadAd requests it again
        			// along with any other INITIAL location.
        			loadAd();
    			}
    		}
    	}
    }

	@Override
	public void doShowAd(int flag) {
		// Used through the map from getLoadedAdUnits; showAd does nothing unless the default
		// location is cached.
		showAd(flag);
	}
}
