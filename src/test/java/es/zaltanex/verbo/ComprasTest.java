/*
 * Robolectric tests of ComprasActivity against the billing stores that Host.preparar binds,
 * reading the premium flag back through the user DAO after each step. With the default store the
 * user ends up free and nothing is sold. TiendaPagada reports the premium item as bought and
 * returns a buy intent, so a purchase result can be fed to onActivityResult.
 */
package es.zaltanex.verbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.DaoFactory;

/** Purchases against the store's billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ComprasTest {

    /**
     * Purchase JSON for the premium SKU with purchaseState 0, the billing API's purchased state.
     * The same string feeds both the purchase list and the activity result.
     */
    private static final String COMPRA = "{\"productId\":\"" + InAppBillingService.SKU_PREMIUM + "\",\"purchaseState\":0}";

    /** The store as a test sets it: the premium item is paid and sold. */
    private static class TiendaPagada extends InAppBillingService.Tienda {
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Adds three one-element lists to the default answer, matched by index: the SKU, its
            // purchase JSON and its signature.
            Bundle res = super.getPurchases(apiVersion, packageName, type, continuationToken);
            res.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(Arrays.asList(InAppBillingService.SKU_PREMIUM)));
            res.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(Arrays.asList(COMPRA)));
            res.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(Arrays.asList("ZmlybWE=")));
            return res;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle res = new Bundle();
            res.putInt("RESPONSE_CODE", 0);
            // RESPONSE_CODE 0 is the billing API's success code, and the shadow records the intent
            // sender instead of launching it.
            res.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
            return res;
        }
    }

    private Context ctx;

    @Test
    public void unpaidStoreMakesTheUserFreeAndRefusesToSell() throws Exception {
        // Runs before the context is read, so the DAOs are rebuilt over a fresh database.
        Host.preparar();
        ctx = RuntimeEnvironment.getApplication();
        // preparar leaves a premium user, so the drop to free below comes from opening the screen.
        assertTrue(usuario().isPremium());
        ComprasActivity tienda = compras();
        assertFalse(usuario().isPremium());
        tienda.findViewById(R.id.btnComprar).performClick();
        Host.idle();
        assertFalse(usuario().isPremium());
        // No intent sender request means the click never reached a purchase screen.
        assertTrue(shadowOf(tienda).getLastIntentSenderRequest() == null);
        assertFalse(tienda.isFinishing());

        MenuActivity menu = Host.abrir(MenuActivity.class, new Intent(ctx, MenuActivity.class));
        menu.findViewById(R.id.layNivel).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivA2).performClick();
        Host.idle();
        // Choosing ivA2 in the level dialog keeps the stored level at 1 and shows a support
        // AlertDialog instead.
        assertEquals(1, (int) DaoFactory.getConfiguracionDao(ctx).buscar().getNivel());
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
    }

    @Test
    public void simulationButtonsSwitchPremium() throws Exception {
        Host.preparar();
        ctx = RuntimeEnvironment.getApplication();
        ComprasActivity tienda = compras();
        tienda.findViewById(R.id.btnHacerPremium).performClick();
        assertTrue(usuario().isPremium());
        tienda.findViewById(R.id.btnQuitarPremium).performClick();
        assertFalse(usuario().isPremium());
    }

    @Test
    public void paidPurchaseResultReachesTheSignatureCheckAndIsRefused() throws Exception {
        Host.preparar(new TiendaPagada());
        ctx = RuntimeEnvironment.getApplication();
        Usuario u = usuario();
        // Saved as free first, so the later check shows the reported purchase did not turn premium
        // on.
        u.setPremium(false);
        DaoFactory.getUsuarioDao(ctx).guardar(u);
        ComprasActivity tienda = compras();
        assertFalse(usuario().isPremium());
        tienda.findViewById(R.id.btnComprar).performClick();
        ShadowActivity.IntentSenderRequest compra = shadowOf(tienda).getLastIntentSenderRequest();
        // The support library puts the fragment index plus one in the upper 16 bits of a request
        // started from a fragment. For example, 75647 (0x1277F) gives 10111 in the low bits and 1
        // above them.
        assertEquals(10111, compra.requestCode & 0xffff);
        assertTrue((compra.requestCode >> 16) > 0);
        Intent resultado = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", COMPRA).putExtra("INAPP_DATA_SIGNATURE", "ZmlybWE=");
        shadowOf(tienda).callOnActivityResult(compra.requestCode, Activity.RESULT_OK, resultado);
        Host.idle();
        assertFalse(usuario().isPremium());
        assertFalse(tienda.isFinishing());
    }

    private Usuario usuario() {
        return DaoFactory.getUsuarioDao(ctx).buscar();
    }

    private ComprasActivity compras() {
        return Host.abrir(ComprasActivity.class, new Intent(ctx, ComprasActivity.class));
    }
}
