/*
 * Stands in for AdMob's listener and keeps each callback as a word in a list, in the order it
 * arrived.
 */
package com.brilano.ad;

import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.ArrayList;
import java.util.List;

/** Plays AdMob's part for a custom event: records what the event tells it. */
class RecordingListener implements CustomEventInterstitialListener {
    /**
     * The words are appended in arrival order, so tests compare the whole list to check call
     * order.
     */
    final List<String> calls = new ArrayList<String>();

    public void onReceivedAd() {
        calls.add("received");
    }

    public void onFailedToReceiveAd() {
        calls.add("failed");
    }

    public void onPresentScreen() {
        calls.add("present");
    }

    public void onDismissScreen() {
        calls.add("dismiss");
    }

    public void onLeaveApplication() {
        calls.add("leave");
    }
}
