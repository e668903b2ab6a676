/*
 * Relays AppLovin display callbacks to the interstitial activity it was built with. It stores each
 * displayed ad as the activity's current ad and passes display and hide events to the activity's
 * static internal handlers.
 */
package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class InterstitialAdDisplayListener
  implements AppLovinAdDisplayListener
{
  final AppLovinInterstitialActivity activity;

  InterstitialAdDisplayListener(AppLovinInterstitialActivity activity)
  {
    this.activity = activity;
  }

  public void adDisplayed(AppLovinAd ad)
  {
    this.activity.currentAd = (AppLovinAdImpl)ad;
    // The current ad is stored even when the display event is not forwarded because the activity's
    // displayed flag is already set.
    if (!this.activity.displayed)
      AppLovinInterstitialActivity.onAdDisplayedInternal(this.activity, ad);
  }

  public void adHidden(AppLovinAd ad)
  {
    AppLovinInterstitialActivity.onAdHiddenInternal(this.activity, ad);
  }
}
