/* Stand-in for the AppLovin SDK's concrete ad: an empty handle for one loaded ad. */
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;

public class AppLovinAdImpl implements AppLovinAd {
}
