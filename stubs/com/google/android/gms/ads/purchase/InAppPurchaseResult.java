/* Stand-in for the Google Mobile Ads SDK's InAppPurchaseResult: the result of a purchase made through an ad. */
package com.google.android.gms.ads.purchase;

import android.content.Intent;

public interface InAppPurchaseResult {

    int getResultCode();

    String getProductId();

    Intent getPurchaseData();

    void finishPurchase();
}
