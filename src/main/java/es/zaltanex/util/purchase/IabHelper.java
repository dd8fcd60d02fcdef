package es.zaltanex.util.purchase;

import android.content.Context;

/**
 * Entry point of in-app billing: holds the app's public key and reports when billing is set up.
 * The screens then talk to the store's billing service themselves.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    private final Context context;
    private final String mSignatureBase64;

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.mSignatureBase64 = base64PublicKey;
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
