/* Stand-in for the Google Mobile Ads SDK's banner AdView: an empty view whose load succeeds when the device is online and fails with the network error otherwise. */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static final String TAG = "AdMob";

    private AdListener m_adListener = null;
    private AdSize m_adSize = null;
    private String m_adUnitId = null;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        m_adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        m_adSize = adSize;
    }

    public AdSize getAdSize() {
        return m_adSize;
    }

    public void setAdUnitId(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        Log.d(TAG, "AdView.loadAd " + m_adUnitId);
        // Nothing is requested or drawn: only connectivity decides the result. There is no check
        // that size and unit id are set, where the SDK throws IllegalStateException.
        final boolean online = isNetworkConnected(getContext());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (m_adListener == null) {
                    return;
                }
                if (online) {
                    Log.d(TAG, "AdView loaded " + m_adUnitId);
                    m_adListener.onAdLoaded();
                } else {
                    Log.d(TAG, "AdView failed to load " + m_adUnitId + ": network error");
                    m_adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
