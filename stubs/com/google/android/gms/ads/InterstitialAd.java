/* Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads when the device is online (network error otherwise); show reports opened, then closed. */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.purchase.PlayStorePurchaseListener;

public final class InterstitialAd {

    private static final String TAG = "AdMob";

    private final Context m_context;
    private AdListener m_adListener = null;
    private String m_adUnitId = null;

    public InterstitialAd(Context context) {
        m_context = context;
    }

    public void setAdUnitId(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        m_adListener = adListener;
    }

    public void setPlayStorePurchaseParams(PlayStorePurchaseListener purchaseListener, String publicKey) {
        // Both arguments are ignored; the SDK keeps them for ads that offer in-app purchases.
        Log.d(TAG, "InterstitialAd.setPlayStorePurchaseParams");
    }

    public void loadAd(AdRequest adRequest) {
        Log.d(TAG, "InterstitialAd.loadAd " + m_adUnitId);
        // Only connectivity decides the result; nothing is fetched, unlike the SDK.
        final boolean online = isNetworkConnected(m_context);
        post(new Runnable() {
            @Override
            public void run() {
                if (m_adListener == null) {
                    return;
                }
                if (online) {
                    Log.d(TAG, "InterstitialAd loaded " + m_adUnitId);
                    m_adListener.onAdLoaded();
                } else {
                    Log.d(TAG, "InterstitialAd failed to load " + m_adUnitId + ": network error");
                    m_adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public void show() {
        Log.d(TAG, "InterstitialAd.show " + m_adUnitId);
        // Opened and then closed fire at once, whether or not an ad was loaded; the SDK needs a
        // loaded ad and reports closed only when the user dismisses it.
        post(new Runnable() {
            @Override
            public void run() {
                if (m_adListener != null) {
                    Log.d(TAG, "InterstitialAd opened " + m_adUnitId);
                    m_adListener.onAdOpened();
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (m_adListener != null) {
                    Log.d(TAG, "InterstitialAd closed " + m_adUnitId);
                    m_adListener.onAdClosed();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
