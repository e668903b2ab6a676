/*
 * Feeds AdmobInterstitialViewController fake purchase results built with Play billing extras, and
 * checks when the "no_ads" product stops counting as a valid purchase.
 */
package com.torreno.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.purchase.InAppPurchaseResult;
import com.brilano.ad.InterstitialViewManager;

import net.brilano.GameTest;

import org.junit.Test;

public class PurchaseFromAdTest extends GameTest {

    /** A purchase as the ad hands it over when the store flow ends. */
    static class Purchase implements InAppPurchaseResult {
        final int resultCode;
        final Intent data;
        boolean finished;

        Purchase(int resultCode, int response) {
            this.resultCode = resultCode;
            // The response code and the purchase data with its signature travel as intent extras.
            data = new Intent().putExtra("RESPONSE_CODE", response)
                    .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"no_ads\"}")
                    .putExtra("INAPP_DATA_SIGNATURE", "signature");
        }

        public int getResultCode() { return resultCode; }
        public String getProductId() { return "no_ads"; }
        public Intent getPurchaseData() { return data; }
        public void finishPurchase() { finished = true; }
    }

    @Test
    public void onlyAnOkPurchaseWithResponseZeroMakesTheProductOwned() {
        launch();
        AdmobInterstitialViewController ad = new AdmobInterstitialViewController(activity, "iap-unit", 30, 3,
                new InterstitialViewManager("admob"), true);
        // Before any purchase, "no_ads" can still be bought.
        assertTrue(ad.isValidPurchase("no_ads"));

        // A cancelled result changes nothing.
        ad.onInAppPurchaseFinished(new Purchase(Activity.RESULT_CANCELED, 0));
        Purchase declined = new Purchase(Activity.RESULT_OK, 7);
        ad.onInAppPurchaseFinished(declined);
        // A declined OK result (response 7) is still finished, yet the product stays buyable.
        assertTrue(declined.finished);
        assertTrue(ad.isValidPurchase("no_ads"));

        ad.onInAppPurchaseFinished(new Purchase(Activity.RESULT_OK, 0));
        // Only RESULT_OK with response 0 marks "no_ads" as owned; other product ids remain
        // buyable.
        assertFalse(ad.isValidPurchase("no_ads"));
        assertTrue(ad.isValidPurchase("coins"));
    }
}
