/* Stand-in for the Google Mobile Ads SDK's AdListener: callbacks an AdView or InterstitialAd reports to; all empty by default. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
