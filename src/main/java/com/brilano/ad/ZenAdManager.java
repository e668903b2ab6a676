/*
 * Keeps one shared registry of ad channels keyed by channel name, created on the first getInstance
 * call, and passes loading, orientation, show-failure and lifecycle events on to each registered
 * channel. Registering a channel also reports its name, weight and cross-promote support to native
 * code. Showing draws on the loaded ad units of all channels: showAdByEcpms tries a caller-given
 * order of unit ids and otherwise picks a random loaded unit. It records the chosen id for
 * getUnitIdOfAdShown and then tells every channel through onShowAdFailed.
 */
package com.brilano.ad;

import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ZenAdManager
{
    //----------------------------------
    private static String TAG = "admanager";

    //----------------------------------
    private static ZenAdManager mInstance ;

    /**
     * The instance is built on the first call and the same one is returned on every later call.
     */
    public static ZenAdManager getInstance()
    {
        if(mInstance == null)
            mInstance = new ZenAdManager();
        return mInstance;
    }

    /**
     * Stays null until showAdByEcpms picks a unit, then holds the last picked id; nothing in this
     * class clears it.
     */
    private String m_unitIdOfAdShown = null;

    private ZenAdManager()
    {
    }

    /**
     * A HashMap, so the order in which channels are visited is unspecified, and that order decides
     * which channel trySelectAdReadyChannel returns.
     */
    private Map<String,ZenSDKAdChannel> m_adChannels = new HashMap<String,ZenSDKAdChannel>();

    public void registerAdChannel(ZenSDKAdChannel adChannel, int iWeight)
    {
        String adChannelName = adChannel.getChannelName();
        ZenLog.print(TAG, "register ad channel \"" + adChannelName + "\".");

        // With a duplicate name the first channel stays registered, and the second is only logged
        // and never reported to native code.
        if( m_adChannels.containsKey(adChannelName))
        {
            ZenLog.print(TAG,"failed to register ad channel \"" + adChannelName + "\", 'cause there has already exist one with such name");
        }else
        {
            m_adChannels.put(adChannel.getChannelName(),adChannel);
            OnRegisterAdChannel(adChannel.getChannelName(), iWeight, adChannel.isCrossPromoteSupported());
        }
    }

    public ZenSDKAdChannel getAdChannel(String adChannel)
    {
        ZenSDKAdChannel channel = null;
        if( !m_adChannels.containsKey(adChannel) )
        {
            ZenLog.print(TAG,"ad channel \"" + adChannel + "\" does not exist!");
        }else
        {
            channel = m_adChannels.get(adChannel);
        }

        return channel;
    }

    //implemented by native code
    static public native boolean CanShowAdImmediately();
    static private native void OnRegisterAdChannel(String channelName, int weight, boolean crossPromoteSupported);

    /**
     * Returns the first ready channel in map order, or null when no channel is ready or none is
     * registered.
     */
    public ZenSDKAdChannel trySelectAdReadyChannel()
    {
        ZenSDKAdChannel retChannel = null;
        for(ZenSDKAdChannel adChannel : m_adChannels.values())
        {
            if( adChannel != null )
            {
                if( adChannel.isAdReady() )
                {
                    retChannel = adChannel;
                    break;
                }
            }
        }

        return retChannel;
    }

    /**
     * Channels stored as null are logged and skipped, so one bad entry does not stop the others
     * from loading.
     */
    public void loadAdInAllChannels()
    {
        Iterator<Entry<String,ZenSDKAdChannel>> iterator = m_adChannels.entrySet().iterator();
        while(iterator.hasNext())
        {
            Entry<String,ZenSDKAdChannel> entry = iterator.next();
            {
                ZenLog.print(TAG, "load ad in channel \"" + entry.getKey() + "\"");
                if( entry.getValue() == null )
                {
                    ZenLog.print(TAG, "failed to load ad in channel \"" + entry.getKey() + "\"");
                }else
                {
                    entry.getValue().loadAd();
                }
            }
        }
    }

    public void onOrientationChanged()
    {
        Iterator<Entry<String,ZenSDKAdChannel>> iterator = m_adChannels.entrySet().iterator();
        while(iterator.hasNext())
        {
            Entry<String,ZenSDKAdChannel> entry = iterator.next();
            {
                ZenLog.print(TAG, "change orientation in channel \"" + entry.getKey() + "\"");
                if( entry.getValue() == null )
                {
                    ZenLog.print(TAG, "failed to change orientation in channel \"" + entry.getKey() + "\"");
                }else
                {
                    entry.getValue().onOrientationChanged();
                }
            }
        }
    }

    /**
     * Every non-null channel gets the same flag, whichever channel actually showed the ad.
     */
    public void informChannelIfShowAdFailed(int flag)
    {
        for(ZenSDKAdChannel adChannel : m_adChannels.values())
        {
            if( adChannel != null )
            {
                adChannel.onShowAdFailed(flag);
            }
        }
    }

    /**
     * Keys from all channels are joined without removing duplicates. For the Facebook native
     * channel with loaded placements "A" and "B", its keys are "A", "A:B" and "B".
     */
    public String[] getLoadedAdUnitIds() {
        ArrayList<String> allLoadedAdUnitIds = new ArrayList<String>();
        for (ZenSDKAdChannel adChannel : m_adChannels.values()) {
            if (adChannel == null) {
                continue;
            }

            HashMap<String, ZenShowAdProtocal> loadedAdUnits = adChannel.getLoadedAdUnits();
            for (String key : loadedAdUnits.keySet()) {
                allLoadedAdUnitIds.add(key);
            }
        }

        String[] ret = new String[allLoadedAdUnitIds.size()];
        for (int i = 0; i < allLoadedAdUnitIds.size(); ++i) {
            ret[i] = allLoadedAdUnitIds.get(i);
        }

        return ret;
    }

    /**
     * Merging with putAll means a key reported by two channels maps to the channel visited last.
     */
    public void showAdByEcpms(String[] adUnitIds, int flag) {
        boolean shouldBreak = false;
        HashMap<String, ZenShowAdProtocal> allLoadedAdUnits = new HashMap<String, ZenShowAdProtocal>();
        for (ZenSDKAdChannel adChannel : m_adChannels.values()) {
            if (adChannel == null) {
                continue;
            }

            HashMap<String, ZenShowAdProtocal> loadedAdUnits = adChannel.getLoadedAdUnits();
            allLoadedAdUnits.putAll(loadedAdUnits);
        }

        // Usually the first loaded ad unit in the given ecpm order is shown.
        // Otherwise a random loaded ad unit is shown.
        {
            // r falls in 0 to 99, so the ordered pick runs when r is 1 to 99, about 99 calls in
            // 100, and r == 0 goes straight to the random pick.
            int r = (int) (100.0 * Math.random());
            if (r > 0) {
                for (String adUnitId : adUnitIds) {
                    ZenShowAdProtocal showAdProtocal = allLoadedAdUnits.get(adUnitId);
                    if (showAdProtocal != null) {
                        m_unitIdOfAdShown = adUnitId;
                        showAdProtocal.doShowAd(flag);
                        shouldBreak = true;
                        break;
                    }
                }

                // Reached with shouldBreak false when none of the given ids is loaded, and control
                // then falls through to the random pick.
                if (shouldBreak) {
                    informChannelIfShowAdFailed(flag);
                    return;
                }
            }
        }


        // With nothing loaded, not-ready is reported under the invalid channel name, since no
        // channel is involved.
        if (allLoadedAdUnits.size() == 0) {
            ZenSDKAdChannel.Notify_OnAdFinished(ZenConstants.getAdChannelNameInvalid(), flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
            ZenInterstitialAdListener.onShowAdFailed(ZenConstants.getAdChannelNameInvalid(), flag);
        }
        else {
            // With 3 loaded units and Math.random() returning 0.7, 3 * 0.7 = 2.1 truncates to
            // index 2 of the key set's array.
            int randPos = (int) (allLoadedAdUnits.size() * Math.random()); // randPos will in range [0, allLoadedAdUnits.size()).
            m_unitIdOfAdShown = (String) allLoadedAdUnits.keySet().toArray()[randPos];
            ZenShowAdProtocal showAdProtocal = allLoadedAdUnits.get(m_unitIdOfAdShown);
            showAdProtocal.doShowAd(flag);
        }

        // Runs after both the random pick and the empty case, so channels are told even when
        // nothing was shown.
        informChannelIfShowAdFailed(flag);
    }

    public String getUnitIdOfAdShown() {
        return m_unitIdOfAdShown;
    }

    /**
     * Channels that do not override these lifecycle hooks inherit the empty defaults from
     * ZenSDKAdChannel.
     */
    public void onStart() {
        for(ZenSDKAdChannel adChannel : m_adChannels.values()) {
            if (adChannel != null)
                adChannel.onStart();
        }
    }

    public void onResume() {
        for(ZenSDKAdChannel adChannel : m_adChannels.values()) {
            if (adChannel != null)
                adChannel.onResume();
        }
    }

    public void onPause() {
        for(ZenSDKAdChannel adChannel : m_adChannels.values()) {
            if (adChannel != null)
                adChannel.onPause();
        }
    }

    public void onStop() {
        for(ZenSDKAdChannel adChannel : m_adChannels.values()) {
            if (adChannel != null)
                adChannel.onStop();
        }
    }

    public void onDestroy() {
        for(ZenSDKAdChannel adChannel : m_adChannels.values()) {
            if (adChannel != null)
                adChannel.onDestroy();
        }
    }

    public void onBackPressed() {
        for(ZenSDKAdChannel adChannel : m_adChannels.values()) {
            if (adChannel != null)
                adChannel.onBackPressed();
        }
    }
}
