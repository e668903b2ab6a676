/*
 * The game's native library (libcocos2djs): the values that the Java side reads from native code,
 * and the calls from Java into the game. The game's script is not part of this project, so each
 * call into the game writes one line with its name and arguments to android.util.Log under the
 * tag "game".
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *launchNotification = NULL;

static void gameLog(JNIEnv *env, const char *format, ...)
{
    char line[2048];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof(line), format, args);
    va_end(args);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "game");
    jstring msg = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/* The UTF-8 text of a Java string, or "null"; release with releaseText. */
static const char *text(JNIEnv *env, jstring s)
{
    return s == NULL ? "null" : (*env)->GetStringUTFChars(env, s, NULL);
}

static void releaseText(JNIEnv *env, jstring s, const char *chars)
{
    if (s != NULL) (*env)->ReleaseStringUTFChars(env, s, chars);
}

static jstring str(JNIEnv *env, const char *s)
{
    return (*env)->NewStringUTF(env, s);
}

/* ---- com.brilano.zensdk.ZenConstants ---- */
#define ZC(name) Java_com_brilano_zensdk_ZenConstants_##name
JNIEXPORT jstring JNICALL ZC(getInvalidAdUnitId)(JNIEnv *env, jclass c) { return str(env, "invalid_ad_unit"); }
JNIEXPORT jstring JNICALL ZC(getInvalidFacebookPlacementId)(JNIEnv *env, jclass c) { return str(env, "invalid_facebook_placement"); }
JNIEXPORT jstring JNICALL ZC(getInvalidAdmobUnitId)(JNIEnv *env, jclass c) { return str(env, "invalid_admob_unit"); }
JNIEXPORT jint JNICALL ZC(getInvalidAdFlag)(JNIEnv *env, jclass c) { return -1; }
JNIEXPORT jstring JNICALL ZC(getAdChannelNameInvalid)(JNIEnv *env, jclass c) { return str(env, "invalid"); }
JNIEXPORT jstring JNICALL ZC(getAdChannelNameBase)(JNIEnv *env, jclass c) { return str(env, "base"); }
JNIEXPORT jstring JNICALL ZC(getAdChannelNameFacebook)(JNIEnv *env, jclass c) { return str(env, "facebook"); }
JNIEXPORT jstring JNICALL ZC(getAdChannelNameFacebookNativeAd)(JNIEnv *env, jclass c) { return str(env, "facebook_native"); }
JNIEXPORT jstring JNICALL ZC(getAdChannelNameAdmob)(JNIEnv *env, jclass c) { return str(env, "admob"); }
JNIEXPORT jstring JNICALL ZC(getAdChannelNameChartboost)(JNIEnv *env, jclass c) { return str(env, "chartboost"); }
JNIEXPORT jint JNICALL ZC(getAdchannelWeightDefault)(JNIEnv *env, jclass c) { return 1; }
JNIEXPORT jint JNICALL ZC(getAdchannelWeightFacebook)(JNIEnv *env, jclass c) { return 1; }
JNIEXPORT jint JNICALL ZC(getAdchannelWeightFacebookNative)(JNIEnv *env, jclass c) { return 1; }
JNIEXPORT jint JNICALL ZC(getAdchannelWeightAdmob)(JNIEnv *env, jclass c) { return 1; }
JNIEXPORT jint JNICALL ZC(getAdchannelWeightChartboost)(JNIEnv *env, jclass c) { return 1; }
JNIEXPORT jstring JNICALL ZC(getKeyTryCacheTimes)(JNIEnv *env, jclass c) { return str(env, "tryCacheTimes"); }
JNIEXPORT jint JNICALL ZC(getDefaultValueTryCacheTimes)(JNIEnv *env, jclass c) { return 3; }
JNIEXPORT jstring JNICALL ZC(getKeyDelayToNextCache)(JNIEnv *env, jclass c) { return str(env, "delayToNextCache"); }
JNIEXPORT jint JNICALL ZC(getDefaultValueDelayToNextCache)(JNIEnv *env, jclass c) { return 30; }
JNIEXPORT jstring JNICALL ZC(getChartboostAdmobMediationLocation)(JNIEnv *env, jclass c) { return str(env, "AdmobMediation"); }
JNIEXPORT jstring JNICALL ZC(getChartboostCrossPromoteLocation)(JNIEnv *env, jclass c) { return str(env, "CrossPromote"); }

/* ---- com.brilano.types.AD_CACHE_STRATEGY: the codes in declared order ---- */
#define ACS(name) Java_com_brilano_types_AD_1CACHE_1STRATEGY_##name
JNIEXPORT jint JNICALL ACS(getValueOfAdCacheStrategySync)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL ACS(getValueOfAdCacheStrategyAsync)(JNIEnv *env, jclass c) { return 1; }
JNIEXPORT jint JNICALL ACS(getValueOfAdCacheStrategySyncUntilAllDone)(JNIEnv *env, jclass c) { return 2; }
JNIEXPORT jint JNICALL ACS(getValueOfAdCacheStrategyAsyncOnceAsWhole)(JNIEnv *env, jclass c) { return 3; }
JNIEXPORT jint JNICALL ACS(getValueOfAdCacheStrategyAsyncWithConfig)(JNIEnv *env, jclass c) { return 4; }

/* ---- com.brilano.ad.ZenAdManager and ZenSDKAdChannel ---- */
JNIEXPORT jboolean JNICALL Java_com_brilano_ad_ZenAdManager_CanShowAdImmediately(JNIEnv *env, jclass c)
{
    /* The game holds no ad back here. */
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_brilano_ad_ZenAdManager_OnRegisterAdChannel(JNIEnv *env, jclass c,
        jstring channelName, jint weight, jboolean crossPromoteSupported)
{
    const char *name = text(env, channelName);
    gameLog(env, "OnRegisterAdChannel(%s, %d, %s)", name, weight, crossPromoteSupported ? "true" : "false");
    releaseText(env, channelName, name);
}

JNIEXPORT void JNICALL Java_com_brilano_ad_ZenSDKAdChannel_onAdFinished(JNIEnv *env, jclass c,
        jstring channelName, jint flag, jint resultValue)
{
    const char *name = text(env, channelName);
    gameLog(env, "onAdFinished(%s, %d, %d)", name, flag, resultValue);
    releaseText(env, channelName, name);
}

/* ---- com.torreno.ad.ZenInterstitialAdListener ---- */
#define ZIAL(name) Java_com_torreno_ad_ZenInterstitialAdListener_##name
JNIEXPORT void JNICALL ZIAL(nativeShowAdSucceeded)(JNIEnv *env, jclass c,
        jstring adChannel, jint flag, jstring keyTemplate, jintArray adProfitInfo)
{
    char loaded[1024] = "null";
    if (adProfitInfo != NULL) {
        jsize n = (*env)->GetArrayLength(env, adProfitInfo);
        jint *values = (*env)->GetIntArrayElements(env, adProfitInfo, NULL);
        size_t used = 0;
        loaded[used++] = '[';
        for (jsize i = 0; i < n && used < sizeof(loaded) - 16; i++) {
            used += snprintf(loaded + used, sizeof(loaded) - used, i ? ",%d" : "%d", values[i]);
        }
        snprintf(loaded + used, sizeof(loaded) - used, "]");
        (*env)->ReleaseIntArrayElements(env, adProfitInfo, values, JNI_ABORT);
    }
    const char *channel = text(env, adChannel);
    const char *key = text(env, keyTemplate);
    gameLog(env, "nativeShowAdSucceeded(%s, %d, %s, %s)", channel, flag, key, loaded);
    releaseText(env, keyTemplate, key);
    releaseText(env, adChannel, channel);
}

JNIEXPORT void JNICALL ZIAL(nativeShowAdFailed)(JNIEnv *env, jclass c, jstring adChannel, jint flag)
{
    const char *channel = text(env, adChannel);
    gameLog(env, "nativeShowAdFailed(%s, %d)", channel, flag);
    releaseText(env, adChannel, channel);
}

JNIEXPORT void JNICALL ZIAL(nativeTryLoadAd)(JNIEnv *env, jclass c, jstring adChannel, jstring keyTemplate)
{
    const char *channel = text(env, adChannel);
    const char *key = text(env, keyTemplate);
    gameLog(env, "nativeTryLoadAd(%s, %s)", channel, key);
    releaseText(env, keyTemplate, key);
    releaseText(env, adChannel, channel);
}

JNIEXPORT void JNICALL ZIAL(nativeLoadAdSucceeded)(JNIEnv *env, jclass c,
        jstring adChannel, jstring keyTemplate, jint cacheTime)
{
    const char *channel = text(env, adChannel);
    const char *key = text(env, keyTemplate);
    gameLog(env, "nativeLoadAdSucceeded(%s, %s, %d)", channel, key, cacheTime);
    releaseText(env, keyTemplate, key);
    releaseText(env, adChannel, channel);
}

JNIEXPORT void JNICALL ZIAL(nativeLoadAdFailed)(JNIEnv *env, jclass c,
        jstring adChannel, jstring keyTemplate, jstring errorMessage)
{
    const char *channel = text(env, adChannel);
    const char *key = text(env, keyTemplate);
    const char *error = text(env, errorMessage);
    gameLog(env, "nativeLoadAdFailed(%s, %s, %s)", channel, key, error);
    releaseText(env, errorMessage, error);
    releaseText(env, keyTemplate, key);
    releaseText(env, adChannel, channel);
}

/* ---- com.brilano.zensdk.ZenSDK ---- */
JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnRewardedVideoBegin(JNIEnv *env, jclass c)
{
    gameLog(env, "OnRewardedVideoBegin()");
}

JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnRewardedVideoFinished(JNIEnv *env, jclass c)
{
    gameLog(env, "OnRewardedVideoFinished()");
}

JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnRewardedVideoEnd(JNIEnv *env, jclass c)
{
    gameLog(env, "OnRewardedVideoEnd()");
}

JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnNativeShareResult(JNIEnv *env, jclass c, jint resultCode)
{
    gameLog(env, "OnNativeShareResult(%d)", resultCode);
}

JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnAccountPickerResult(JNIEnv *env, jclass c,
        jint resultCode, jstring accountName)
{
    const char *name = text(env, accountName);
    gameLog(env, "OnAccountPickerResult(%d, %s)", resultCode, name);
    releaseText(env, accountName, name);
}

/* ---- net.brilano.ZNativeUtil ---- */
JNIEXPORT void JNICALL Java_net_brilano_ZNativeUtil_setLaunchNotification(JNIEnv *env, jclass c, jstring json)
{
    const char *value = text(env, json);
    free(launchNotification);
    launchNotification = strdup(value);
    gameLog(env, "setLaunchNotification(%s)", launchNotification);
    releaseText(env, json, value);
}
