/* Stand-in for the Google Mobile Ads SDK's PlayStorePurchaseListener: the app's hook for purchases offered by an ad. */
package com.google.android.gms.ads.purchase;

public interface PlayStorePurchaseListener {

    boolean isValidPurchase(String productId);

    void onInAppPurchaseFinished(InAppPurchaseResult result);
}
