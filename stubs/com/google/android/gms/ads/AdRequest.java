/* Stand-in for the Google Mobile Ads SDK's AdRequest: an opaque request built by its Builder, plus the network error code. */
package com.google.android.gms.ads;

import android.util.Log;

public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            Log.d("AdMob", "AdRequest.Builder.addTestDevice " + deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
