/* Stand-in for Google Play services' AdvertisingIdClient: hands out one random advertising id per process. */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    /**
     * A new random id each process start; the real id persists across launches until the user
     * resets it.
     */
    private static final Info PROCESS_INFO = new Info(UUID.randomUUID().toString());

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        Log.d("AdMob", "AdvertisingIdClient.getAdvertisingIdInfo");
        return PROCESS_INFO;
    }

    public static final class Info {

        private final String m_id;

        private Info(String id) {
            m_id = id;
        }

        public String getId() {
            return m_id;
        }
    }
}
