/*
 * Exposes ad-related constants that are implemented in native code. These include invalid ID
 * markers, ad channel names, per-channel weights, cache-retry settings and Chartboost location
 * names.
 */
package com.brilano.zensdk;

public class ZenConstants {

    /**
     * Every getter is a static native method, so the backing library must be loaded before the
     * first call. Each call crosses into native code rather than reading a Java field.
     */
    public static native String getInvalidAdUnitId();
    public static native String getInvalidFacebookPlacementId();
    public static native String getInvalidAdmobUnitId();

    public static native int getInvalidAdFlag();

    public static native String getAdChannelNameInvalid();
    public static native String getAdChannelNameBase();
    public static native String getAdChannelNameFacebook();
    public static native String getAdChannelNameFacebookNativeAd();
    public static native String getAdChannelNameAdmob();
    public static native String getAdChannelNameChartboost();

    public static native int getAdchannelWeightDefault();
    public static native int getAdchannelWeightFacebook();
    public static native int getAdchannelWeightFacebookNative();
    public static native int getAdchannelWeightAdmob();
    public static native int getAdchannelWeightChartboost();

    /**
     * The cache settings come as pairs: a configuration key and the default value used with it,
     * for retry count and for the delay before the next cache attempt.
     */
    public static native String getKeyTryCacheTimes();
    public static native int getDefaultValueTryCacheTimes();
    public static native String getKeyDelayToNextCache();
    public static native int getDefaultValueDelayToNextCache();

    public static native String getChartboostAdmobMediationLocation();
    public static native String getChartboostCrossPromoteLocation();
}
