/*
 * Drives the grammar-list screen and the shared dialogs under Robolectric, checking tab counts,
 * row contents and that each dialog hands its result back. Each test starts from Host.preparar. It
 * then opens ListasActivity through listas, or through an ActivityController when it must pause
 * and resume the same activity. The level-two cases store level 2 with nivelDos before building
 * the activity. Dialog tests pass a Recoger or Valor service whose callback writes the received
 * Bundle into the static recibido, which the test then reads.
 */
package es.zaltanex.verbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import es.zaltanex.fragment.RecyclerFragment;
import es.zaltanex.fragment.dialog.ImagenDialog;
import es.zaltanex.fragment.dialog.OpcionDialog;
import es.zaltanex.fragment.dialog.OpcionMultiDialog;
import es.zaltanex.fragment.dialog.TextoDialog;
import es.zaltanex.model.OpcionItem;
import es.zaltanex.svc.BuscarService;
import es.zaltanex.svc.ValorService;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

/** Grammar lists and the generic dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ListasTest {

    /**
     * Static because the static nested services Recoger and Valor have no test instance to write
     * to. setUp clears it, so a Bundle left by one test cannot satisfy the next.
     */
    private static Bundle recibido;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // Host.preparar runs first in every test class here. nivelDos later changes the stored
        // configuration on top of what it prepared.
        Host.preparar();
        ctx = RuntimeEnvironment.getApplication();
        recibido = null;
    }

    @Test
    public void tabsListTheirVerbsWithTheFormOfTheirTense() {
        ListasActivity a = listas();
        // Level 1 is expected to give 13 tabs. levelTwoAddsTenseTabs checks that level 2 raises
        // this to 16.
        assertEquals(13, ((TabLayout) a.findViewById(R.id.tabs)).getTabCount());
        // Tab 0 is shown on opening, so its list is read without selecting it. Its first row holds
        // the verb in tvVerbo and the form of that tab's tense in tvPersona.
        RecyclerView ar = Host.lista(a, 0);
        assertEquals(2, ar.getAdapter().getItemCount());
        assertTrue(((TextView) ar.getChildAt(0).findViewById(R.id.tvVerbo)).getText().toString().startsWith("hablar"));
        assertEquals("hablo", ((TextView) ar.getChildAt(0).findViewById(R.id.tvPersona)).getText().toString());
        // Tab 10 is selected before its list is read, because getChildAt(0) only returns a row
        // that has been laid out.
        Host.pestana(a, 10);
        RecyclerView imp = Host.lista(a, 10);
        assertEquals(2, imp.getAdapter().getItemCount());
        assertEquals("llueve", ((TextView) imp.getChildAt(0).findViewById(R.id.tvPersona)).getText().toString());
        // Starts at 1 and stops before 13, so it visits every tab but the first and needs at least
        // two rows in each.
        for (int i = 1; i < 13; i++) {
            Host.pestana(a, i);
            assertTrue("tab " + i, Host.lista(a, i).getAdapter().getItemCount() >= 2);
        }
    }

    @Test
    public void levelTwoAddsTenseTabs() {
        // The level must be saved before listas builds the activity, because the tab count is
        // checked right after creation.
        nivelDos();
        ListasActivity a = listas();
        // 13 level-one tabs plus 3 tense tabs give 16.
        assertEquals(16, ((TabLayout) a.findViewById(R.id.tabs)).getTabCount());
        Host.pestana(a, 13);
        RecyclerView par = (RecyclerView) ((RecyclerFragment) Host.tabs(a).pages.get(18)).mRecyclerView;
        assertEquals(3, par.getAdapter().getItemCount());
        assertEquals("he escrito", ((TextView) par.getChildAt(0).findViewById(R.id.tvPersona)).getText().toString());
    }

    @Test
    public void rowOpensTheVerbAndTheTabIsRestored() {
        // Built through a controller instead of listas, so this one activity can go through pause,
        // stop, restart and resume below.
        ActivityController<ListasActivity> c = Robolectric.buildActivity(ListasActivity.class, new Intent(ctx, ListasActivity.class)).setup();
        Host.idle();
        ListasActivity a = c.get();
        Host.pestana(a, 3);
        Host.lista(a, 3).getChildAt(0).performClick();
        // The click is not launched under Robolectric. The intent it would start is read from the
        // shadow.
        Intent verbo = shadowOf(a).getNextStartedActivity();
        assertEquals(VerboActivity.class.getName(), verbo.getComponent().getClassName());
        // Simulates returning from the verb screen. The pager must still show tab 3, so the chosen
        // tab has to survive the stop and restart.
        c.pause().stop().restart().start().resume();
        Host.idle();
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void levelTwoTabIsRestoredAndLevelOneFollows() {
        nivelDos();
        ActivityController<ListasActivity> c = Robolectric.buildActivity(ListasActivity.class, new Intent(ctx, ListasActivity.class)).setup();
        Host.idle();
        ListasActivity a = c.get();
        Host.pestana(a, 13);
        ((RecyclerFragment) Host.tabs(a).pages.get(18)).mRecyclerView.getChildAt(1).performClick();
        assertEquals(VerboActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        c.pause().stop().restart().start().resume();
        Host.idle();
        // A level-two tab such as 13 must survive the return just as a level-one tab does.
        assertEquals(13, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        // Picking A1 in the level dialog on this same activity must bring the tab count back to
        // 13. The tabs are therefore rebuilt when the level changes, not only when the activity is
        // created.
        a.findViewById(R.id.layNivel).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivA1).performClick();
        Host.idle();
        assertEquals(13, ((TabLayout) a.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void optionDialogHandsTheChosenItem() {
        ListasActivity a = listas();
        // The options go in as an ArrayList of strings. The callback gets both the chosen string
        // and its position.
        OpcionDialog.getInstance(new Recoger(), new ArrayList<String>(Arrays.asList("uno", "dos"))).show(a.getSupportFragmentManager(), "d");
        Host.idle();
        ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOpciones);
        // Position 1 maps to "dos", so the Bundle should carry "dos" under PARAM_OPCION and 1
        // under PARAM_INDEX.
        shadowOf(lv).performItemClick(1);
        assertEquals("dos", recibido.getSerializable(OpcionDialog.PARAM_OPCION));
        assertEquals(1, recibido.getInt(OpcionDialog.PARAM_INDEX));
    }

    @Test
    public void multiOptionDialogHandsTheCheckedItems() {
        ListasActivity a = listas();
        // Two items, one with an icon and one with 0 in the image slot. The row at position 1 is
        // built straight from the adapter to check its title.
        ArrayList<OpcionItem> items = new ArrayList<OpcionItem>(Arrays.asList(
                new OpcionItem("A1", R.drawable.icon, 1), new OpcionItem("A2", 0, 2)));
        OpcionMultiDialog.getInstance(new Recoger(), items, true).show(a.getSupportFragmentManager(), "d");
        Host.idle();
        ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOpciones);
        assertEquals("A2", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvTitulo)).getText().toString());
        // Item 1 is ticked and tvAceptar confirms. The test only requires a non-empty list back,
        // not which items it holds.
        shadowOf(lv).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAceptar).performClick();
        Host.idle();
        ArrayList lista = (ArrayList) recibido.getSerializable(OpcionMultiDialog.PARAM_OPCIONES);
        assertTrue(lista != null && !lista.isEmpty());
    }

    @Test
    public void valueDialogHandsTheTypedValue() {
        ListasActivity a = listas();
        // The starting value "antes" must appear in etValor. Whatever text the field holds when
        // butOK is pressed is handed back under PARAM_VALOR.
        TextoDialog.getInstance(new Valor(), "antes").show(a.getSupportFragmentManager(), "d");
        Host.idle();
        EditText et = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etValor);
        assertEquals("antes", et.getText().toString());
        et.setText("después");
        ShadowDialog.getLatestDialog().findViewById(R.id.butOK).performClick();
        assertEquals("después", recibido.getString(TextoDialog.PARAM_VALOR));
    }

    @Test
    public void imageDialogShowsTheImage() {
        ListasActivity a = listas();
        // The dialog is expected to load HTML data into its WebView with the address in a src
        // attribute, rather than load the address itself.
        ImagenDialog.getInstance("http://localhost:8089/verbo/imagenes/foto.png").show(a.getSupportFragmentManager(), "d");
        Host.idle();
        WebView wv = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wvImagen);
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("src=\"http://localhost:8089/verbo/imagenes/foto.png\""));
    }

    /**
     * Reads the stored configuration, sets level 2 and saves it. Only screens opened after this
     * call see the new level.
     */
    private void nivelDos() {
        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(ctx);
        Configuracion cfg = dao.buscar();
        cfg.setNivel(2);
        dao.guardar(cfg);
    }

    /**
     * Opens the list screen with a plain intent for tests that need no lifecycle control.
     */
    private ListasActivity listas() {
        return Host.abrir(ListasActivity.class, new Intent(ctx, ListasActivity.class));
    }

    /** A caller's service: keeps what the dialog hands it. */
    private static class Recoger extends BuscarService {
        /**
         * Keeps the whole Bundle the dialog sends, so the test can read any of its keys.
         */
        @Override
        public void buscar(Bundle args) {
            recibido = args;
        }
    }

    /**
     * Same role as Recoger, but for dialogs that report a typed value through ValorService.
     */
    private static class Valor extends ValorService {
        @Override
        public void valor(Bundle args) {
            recibido = args;
        }
    }
}
