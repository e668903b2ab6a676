/* Stand-in for the Facebook Audience Network SDK's NativeAd: loads when the device is online (network error otherwise); its texts and icon come from the placement id only. */
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class NativeAd implements Ad {

    private static final String TAG = "FacebookAds";

    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {

        private final String m_url;

        private Image(String url) {
            m_url = url;
        }
    }

    private final Context m_context;
    private final String m_placementId;
    private AdListener m_adListener = null;

    public NativeAd(Context context, String placementId) {
        m_context = context;
        m_placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        m_adListener = adListener;
    }

    /**
     * No request is sent here: the outcome rests only on connectivity at call time, and
     * mediaCacheFlag is only logged, while the SDK fetches the ad and its media.
     */
    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        Log.d(TAG, "NativeAd.loadAd " + m_placementId + " (" + mediaCacheFlag + ")");
        final boolean online = isNetworkConnected(m_context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (m_adListener == null) {
                    return;
                }
                if (online) {
                    Log.d(TAG, "NativeAd loaded " + m_placementId);
                    m_adListener.onAdLoaded(NativeAd.this);
                } else {
                    Log.d(TAG, "NativeAd failed to load " + m_placementId + ": network error");
                    m_adListener.onError(NativeAd.this, AdError.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * This value is returned even if no ad has loaded, where the SDK gives the loaded ad's own
     * content.
     */
    public Image getAdIcon() {
        return new Image("stub://" + m_placementId + "/icon");
    }

    public String getAdTitle() {
        return m_placementId + " title";
    }

    public String getAdSocialContext() {
        return m_placementId + " social context";
    }

    public String getAdBody() {
        return m_placementId + " body";
    }

    public String getAdCallToAction() {
        return m_placementId + " call to action";
    }

    /**
     * Nothing is fetched here, so the view keeps whatever placeholder it already shows.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        Log.d(TAG, "NativeAd.downloadAndDisplayImage " + (image == null ? null : image.m_url));
    }

    public void registerViewForInteraction(View view) {
        Log.d(TAG, "NativeAd.registerViewForInteraction " + m_placementId);
        setClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "NativeAd clicked " + m_placementId);
                if (m_adListener != null) {
                    m_adListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    /**
     * A destroyed ad calls its listener no more.
     */
    public void destroy() {
        Log.d(TAG, "NativeAd.destroy " + m_placementId);
        m_adListener = null;
    }

    private static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setClickListener(((ViewGroup) view).getChildAt(i), listener);
            }
        }
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
