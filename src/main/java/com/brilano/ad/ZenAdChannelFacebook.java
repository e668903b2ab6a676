/*
 * Provides the Facebook interstitial channel: loading and showing all come from ZenAdChannelBase,
 * and this class supplies only its channel name, its invalid placement id and its controllers.
 * Each inserted placement becomes a FacebookInterstitialViewController that is given the shared
 * manager and then registered in that same manager at the given priority.
 */
package com.brilano.ad;

import android.content.Context;

import com.torreno.ad.FacebookInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class ZenAdChannelFacebook extends ZenAdChannelBase{

	public ZenAdChannelFacebook() {
        super(ZenConstants.getAdChannelNameFacebook());
	}

	public void insertInterstitialController(Context context, String adUnitId, int delayToNextCache, int tryCacheTimes, int priority){
		ZenLog.print(getChannelName(), "facebook placement [" + adUnitId + "] (delayToNextCache ["
			+ delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
		FacebookInterstitialViewController controller = new FacebookInterstitialViewController(context, adUnitId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager());
		super.insertInterstitialViewManager(controller, priority);
	}

	@Override
	public String getInvalidAdUnitId(){
        return ZenConstants.getInvalidFacebookPlacementId();
    }
	public String getChannelName() {
        return ZenConstants.getAdChannelNameFacebook();
    }
}
