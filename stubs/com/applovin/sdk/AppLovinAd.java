/* Stand-in for the AppLovin SDK's ad handle. */
package com.applovin.sdk;

public interface AppLovinAd {
}
