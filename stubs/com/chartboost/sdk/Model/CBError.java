/* Stand-in for the Chartboost SDK's error holder: only the impression error the stand-in reports. */
package com.chartboost.sdk.Model;

public final class CBError {

    private CBError() {
    }

    public enum CBImpressionError {
        INTERNET_UNAVAILABLE
    }
}
