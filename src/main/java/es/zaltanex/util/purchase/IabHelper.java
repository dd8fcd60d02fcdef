package es.zaltanex.util.purchase;

import android.content.Context;

/**
 * Entry point of in-app billing: reports when billing is set up. The screens then talk to the
 * store's billing service themselves and check purchases against the app's public key.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }
}
