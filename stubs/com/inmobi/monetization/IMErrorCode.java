/* Stand-in for the InMobi 4.x SDK's error codes: only the network error the stand-in reports. */
package com.inmobi.monetization;

public enum IMErrorCode {
    NETWORK_ERROR
}
