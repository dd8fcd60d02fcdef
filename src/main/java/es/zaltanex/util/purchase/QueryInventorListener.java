/*
 * Receives IabHelper's inventory-query callback: it logs completion, logs the IabResult on
 * failure, and on success reads the inventory's SKU-to-details map directly.
 */
package es.zaltanex.util.purchase;

import android.util.Log;

import java.util.Map;

public class QueryInventorListener implements IabHelper.QueryInventoryFinishedListener {
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        Log.d("ContentValues", "Query inventory finished.");

        if (result.isFailure()) {
            Log.e("QUERY-ERROR", "Failed to query inventory: " + result);
        } else {
            // mSkuMap is read as a field, so it must stay accessible from this package.
            Map<String, SkuDetails> lista = inv.mSkuMap;
        }
    }

}
