/* Stand-in for the AdMob mediation MediationAdRequest: passed to custom events; carries nothing here. */
package com.google.ads.mediation;

public class MediationAdRequest {
}
