/* Stand-in for the InMobi 4.x SDK's interstitial: loads when the device is online (NETWORK_ERROR otherwise); show reports the screen shown, then dismissed. */
package com.inmobi.monetization;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class IMInterstitial {

    private static final String TAG = "InMobi";

    public enum State {
        INIT,
        LOADING,
        READY,
        ACTIVE
    }

    private final Activity m_activity;
    private final String m_appId;
    private IMInterstitialListener m_listener = null;
    private State m_state = State.INIT;

    public IMInterstitial(Activity activity, String appId) {
        m_activity = activity;
        m_appId = appId;
    }

    public void setRequestParams(Map<String, String> params) {
        // Only logged: the parameters reach no request, unlike the SDK, which sends them with its
        // ad requests.
        Log.d(TAG, "setRequestParams " + params);
    }

    public void setKeywords(String keywords) {
        Log.d(TAG, "setKeywords " + keywords);
    }

    public void setIMInterstitialListener(IMInterstitialListener listener) {
        m_listener = listener;
    }

    public State getState() {
        return m_state;
    }

    public void loadInterstitial() {
        Log.d(TAG, "loadInterstitial " + m_appId);
        m_state = State.LOADING;
        // Only connectivity decides the result; no ad is fetched, as the SDK would do.
        final boolean online = isNetworkConnected(m_activity);
        post(new Runnable() {
            @Override
            public void run() {
                if (m_state != State.LOADING) {
                    return;
                }
                if (online) {
                    Log.d(TAG, "interstitial loaded " + m_appId);
                    m_state = State.READY;
                    if (m_listener != null) {
                        m_listener.onInterstitialLoaded(IMInterstitial.this);
                    }
                } else {
                    Log.d(TAG, "interstitial failed " + m_appId + ": no network");
                    m_state = State.INIT;
                    if (m_listener != null) {
                        m_listener.onInterstitialFailed(IMInterstitial.this, IMErrorCode.NETWORK_ERROR);
                    }
                }
            }
        });
    }

    public void show() {
        Log.d(TAG, "show " + m_appId);
        if (m_state != State.READY) {
            return;
        }
        m_state = State.ACTIVE;
        // Shown and dismissed fire back to back with nothing drawn; the SDK reports dismissal only
        // when the user closes the ad.
        post(new Runnable() {
            @Override
            public void run() {
                if (m_state != State.ACTIVE) {
                    return;
                }
                Log.d(TAG, "interstitial shown " + m_appId);
                if (m_listener != null) {
                    m_listener.onShowInterstitialScreen(IMInterstitial.this);
                }
                Log.d(TAG, "interstitial dismissed " + m_appId);
                m_state = State.INIT;
                if (m_listener != null) {
                    m_listener.onDismissInterstitialScreen(IMInterstitial.this);
                }
            }
        });
    }

    public void destroy() {
        Log.d(TAG, "destroy " + m_appId);
        m_listener = null;
        m_state = State.INIT;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @SuppressWarnings("deprecation")
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
