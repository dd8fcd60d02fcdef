/*
 * Handles an in-app purchase that makes the stored user premium. Initialisation starts IabHelper
 * setup, and its finish callback binds the billing service directly; once connected, the fragment
 * looks up the premium SKU and then checks owned purchases to set or clear the user's premium
 * flag. The buy button uses the shared mService and mPremiumId, so it relies on that connection
 * and lookup having completed. The purchase screen's result returns through onActivityResult,
 * where the signed purchase data is verified before the flag is saved. Two more buttons set or
 * clear the flag directly through the user DAO.
 */
package es.zaltanex.verbo.fragment;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.util.purchase.IabHelper;
import es.zaltanex.util.purchase.IabResult;
import es.zaltanex.verbo.MenuActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ComprarFragment extends DetalleSimpleFragment implements View.OnClickListener, IabHelper.OnIabSetupFinishedListener {
    ProgressDialog progressDialog;
    IabHelper mHelper;
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Product id asked for in the SKU details query and matched against the returned productId.
     */
    static final String SKU_PREMIUM = "es.zaltanex.verbo.premiumuser";
    private String payload;
    private JSONObject compra;
    /**
     * Request code passed with the purchase intent; onActivityResult handles only results carrying
     * it.
     */
    static final int RC_REQUEST = 10111;
    /**
     * Stays null until listSubscriptions finds SKU_PREMIUM in the store's details list, and then
     * always equals SKU_PREMIUM.
     */
    private String mPremiumId;
    /**
     * Base64 X.509 public key kept for verificarCompra to check purchase signatures.
     */
    private String mPublicKey;

    @Override
    public void inicializar(View view) {
        super.inicializar(view);
        view.findViewById(R.id.btnComprar).setOnClickListener(this);
        view.findViewById(R.id.btnHacerPremium).setOnClickListener(this);
        view.findViewById(R.id.btnQuitarPremium).setOnClickListener(this);

        // The key is split over three string resources and joined in order; any change to one part
        // breaks every signature check.
        String base64EncodedPublicKey = getString(R.string.purchase_key_1) + getString(R.string.purchase_key_2) + getString(R.string.purchase_key_3);
        mPublicKey = base64EncodedPublicKey;
        mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);
        // Setup is asynchronous; onIabSetupFinished is called when it ends and performs the actual
        // service binding.
        mHelper.startSetup(this);
    }

    @Override
    public int getLayout() {
        return R.layout.frag_comprar;
    }

    @Override
    public void onClick(View view) {
        // The user is loaded for every click, though only the two premium buttons modify and save
        // it.
        Usuario u = DaoFactory.getUsuarioDao(getContext()).buscar();
        switch (view.getId()) {
            case R.id.btnComprar:
                try {
                    getPurchases(mPremiumId);
                } catch (RemoteException | IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnHacerPremium:
                // Sets and saves the premium flag with no purchase or verification involved.
                u.setPremium(true);
                DaoFactory.getUsuarioDao(getContext()).guardar(u);
                Snackbar.make(getView(), "SIMULACION PREMIUM USER", Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.btnQuitarPremium:
                u.setPremium(false);
                DaoFactory.getUsuarioDao(getContext()).guardar(u);
                Snackbar.make(getView(), "SIMULACION FREE USER", Snackbar.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Always returns null, so getBuyIntent receives a null developer payload.
     */
    public String getDeveloperPayload() {
        String payload = null;
        return payload;
    }

    /**
     * Returns true only when the base64 signature is a valid SHA1withRSA signature over the UTF-8
     * bytes of purchaseData under mPublicKey. Any null input, malformed base64
     * (IllegalArgumentException) or key or signature error yields false instead of throwing.
     */
    private boolean verificarCompra(String purchaseData, String signature) {
        if (purchaseData == null || signature == null || mPublicKey == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(purchaseData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException | UnsupportedEncodingException e) {
            return false;
        }
    }

    public void getPurchases(String id) throws RemoteException, IntentSender.SendIntentException {
        // Billing API version 3 request for an "inapp" product; id is mPremiumId, so it depends on
        // listSubscriptions having run.
        Bundle buyIntentBundle = mService.getBuyIntent(3, getActivity().getPackageName(), id, "inapp", getDeveloperPayload());

        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");


        // Code 0 means OK: the returned pending intent opens the store purchase screen, and its
        // result arrives in onActivityResult tagged with RC_REQUEST.
        if (buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
            startIntentSenderForResult(
                    pendingIntent.getIntentSender(),
                    RC_REQUEST,
                    new Intent(),
                    Integer.valueOf(0),
                    Integer.valueOf(0),
                    Integer.valueOf(0), null);

        } else if (buyIntentBundle.getInt("RESPONSE_CODE") == 7) {
            // 7: item already owned
            Snackbar.make(getView(), getString(R.string.snackbar_buy), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int responseCode;
        // Results with other request codes are ignored here.
        if (requestCode == RC_REQUEST) {
            responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // -1 is Activity.RESULT_OK; premium is granted only when the user completed the flow
            // and the purchase data's signature verifies.
            if (resultCode == -1 && verificarCompra(purchaseData, dataSignature)) {
                try {
                    // If the purchase JSON fails to parse, the exception skips the save below and
                    // the premium flag stays unchanged.
                    this.compra = new JSONObject(purchaseData);

                    Usuario usuario = DaoFactory.getUsuarioDao(getContext()).buscar();
                    usuario.setPremium(true);
                    DaoFactory.getUsuarioDao(getContext()).guardar(usuario);

                    Snackbar.make(getView(), "PREMIUM USER", Snackbar.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mService is non-null only between onServiceConnected and onServiceDisconnected, so
        // unbinding happens only while bound.
        if (mService != null) {
            getActivity().unbindService(mServiceConn);
        }
    }


    @Override
    public void onIabSetupFinished(IabResult result) {

        // Binding happens whether or not result reports a successful setup.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                // The SKU lookup runs before the ownership check on each connection, so mPremiumId
                // is ready before the buy button is likely pressed.
                listSubscriptions();
                myBoughts();
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, binding only to the Play Store's billing
        // service.
        serviceIntent.setPackage("com.android.vending");
        getActivity().bindService(serviceIntent, mServiceConn, getContext().BIND_AUTO_CREATE);

    }

    public void listSubscriptions() {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(SKU_PREMIUM);
        Bundle querySkus = new Bundle();
        // The query names a single product, so DETAILS_LIST holds at most that one entry.
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        try {
            Bundle skuDetails = mService.getSkuDetails(3, getActivity().getPackageName(), "inapp", querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {

                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                for (String thisResponse : responseList) {

                    JSONObject object = new JSONObject(thisResponse);

                    String sku = object.getString("productId");

                    String price = object.getString("price");

                    // Only a productId equal to SKU_PREMIUM is stored; if the store returns no
                    // match, mPremiumId remains null.
                    if (sku.equals(SKU_PREMIUM)) {
                        mPremiumId = sku;
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

    }

    public void myBoughts() {

        try {


            // A null continuation token asks for the first page of owned "inapp" items.
            Bundle ownedItems = mService.getPurchases(3, getActivity().getPackageName(),
                    "inapp", null);

            int response = ownedItems.getInt("RESPONSE_CODE");

            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                ArrayList<String> signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                // When nothing is owned the premium flag is cleared, so a purchase that is no
                // longer owned revokes premium on the next connection.
                if (purchaseDataList == null || purchaseDataList.size() == 0) {
                    Usuario usuario = DaoFactory.getUsuarioDao(getContext()).buscar();
                    usuario.setPremium(false);
                    DaoFactory.getUsuarioDao(getContext()).guardar(usuario);

                }
                // The three lists are parallel: index i of each belongs to the same purchase.
                for (int i = 0; i < purchaseDataList.size(); ++i) {

                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String sku = ownedSkus.get(i);

                    // Entries whose signature fails to verify are skipped and leave the flag
                    // untouched.
                    if (!verificarCompra(purchaseData, signature)) {
                        continue;
                    }

                    Usuario usuario = DaoFactory.getUsuarioDao(getContext()).buscar();
                    usuario.setPremium(true);
                    DaoFactory.getUsuarioDao(getContext()).guardar(usuario);


                    // A verified purchase saves premium, starts MenuActivity and finishes the
                    // current activity.
                    Intent date = new Intent(getContext(), MenuActivity.class);
                    startActivity(date);
                    getActivity().finish();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

}
