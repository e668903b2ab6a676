/* Stand-in for the Facebook Audience Network SDK's AdError: an error with a message; only the network error is used here. */
package com.facebook.ads;

public class AdError {

    public static final AdError NETWORK_ERROR = new AdError("Network Error");

    private final String m_errorMessage;

    private AdError(String errorMessage) {
        m_errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return m_errorMessage;
    }
}
