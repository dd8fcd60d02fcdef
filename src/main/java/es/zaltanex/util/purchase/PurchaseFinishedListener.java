/*
 * Receives IabHelper's purchase-finished callback, logging the billing result and the purchase,
 * then compares the purchase's SKU against fixed strings.
 */
package es.zaltanex.util.purchase;

import android.util.Log;

public class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Log.d("PURCHASE-FINISHED","Purchase finished: " + result + ", purchase: " + purchase);

        Log.d("PURCHASE-FINISHED","Purchase successful.");

        if (purchase.getSku().equals("")) {
        } else if (purchase.getSku().equals("")) {
        }
    }
}
