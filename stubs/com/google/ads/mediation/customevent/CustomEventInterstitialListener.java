/* Stand-in for the AdMob mediation CustomEventInterstitialListener: how a custom interstitial event reports back. */
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {

    void onReceivedAd();

    void onFailedToReceiveAd();

    void onPresentScreen();

    void onDismissScreen();

    void onLeaveApplication();
}
