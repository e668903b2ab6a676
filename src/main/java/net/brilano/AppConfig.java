/*
 * Holds per-build app settings: the store platform fixed at construction, plus public resource ids
 * and service keys that the caller assigns afterwards. The getters derive values from the Context,
 * such as the package name, the store link and strings looked up by resource id.
 */
package net.brilano;

import android.content.Context;

import java.util.Map;

public class AppConfig
{
    public enum Platform
    {
        GOOGLE_PLAY,
        AMAZON
    }

    private Platform mPlatform;
    private Context mContext;

    public AppConfig(Context context, Platform ePlatform)
    {
        mContext = context;
        mPlatform = ePlatform;
    }

    public Platform getPlatform()
    {
        return mPlatform;
    }

    public String getPackageName()
    {
        return mContext.getPackageName();
    }

    public String getMarketUrl()
    {
        if (mPlatform == Platform.AMAZON)
        {
            return "http://www.amazon.com/gp/mas/dl/android?p=" + getPackageName();
        }
        else
        {
            return "market://details?id=" + getPackageName();
        }

    }

    /**
     * appNameResId must be assigned before this is called, since the string is resolved from that
     * id.
     */
    public String getAppName()
    {
        return mContext.getString(appNameResId);
    }

    public String getFacebookAppId()
    {
        return mContext.getString(facebookAppIdResId);
    }

    public int appNameResId;
    public int notificationIconId;
    public int facebookAppIdResId;
    public String admobId;
    public String admobBannerId;
    public String flurryId;
    public String chartboostAppId;
    public String chartboostAppSig;
    public Map<String, String> adjustEventToken;
    public String talkingDataId;
    public String supersonicId;
    public String androidPublicKey;
    public String lockScreenServer1;
    public String lockScreenServer2;
}
