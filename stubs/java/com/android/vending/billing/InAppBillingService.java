/*
 * getPurchases always reports no owned items and getBuyIntent always refuses with code 3, whereas
 * the Play Store returns the user's owned items and a buy intent.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Stand-in for the store's billing service, which answers unpaid: it knows the premium item,
 * holds no purchase and refuses to sell. The host registers it for the bind intent
 * "com.android.vending.billing.InAppBillingService.BIND".
 */
public class InAppBillingService extends Service {

    public static final String SKU_PREMIUM = "es.zaltanex.verbo.premiumuser";
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;

    @Override
    public IBinder onBind(Intent intent) {
        return new Tienda();
    }

    /**
     * The store's answers.
     */
    public static class Tienda extends IInAppBillingService.Stub {

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> detalles = new ArrayList<String>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                if (SKU_PREMIUM.equals(sku)) {
                    detalles.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"1,99 €\"}");
                }
            }
            Bundle res = new Bundle();
            res.putInt("RESPONSE_CODE", RESULT_OK);
            res.putStringArrayList("DETAILS_LIST", detalles);
            return res;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle res = new Bundle();
            res.putInt("RESPONSE_CODE", RESULT_OK);
            res.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            res.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            res.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return res;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle res = new Bundle();
            res.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
            return res;
        }
    }
}
