/*
 * Final test score screen. It reads the score ("item", truncated to an int) and the "subnivel"
 * name in onCreateView, before getLayout uses the score to pick the pass or fail layout.
 * inicializar loads the stored configuration into dao and cfg, shows the percentage and wires the
 * buttons of the chosen layout. onClick and guardarTema later reuse dao and cfg. The failing
 * layout offers a retry through InicioTestActivity, and the passing one offers share buttons.
 * Continue and progress both call guardarTema, which moves the current topic or level forward,
 * saves it, and ends with a dialog or by closing the screen.
 */
package es.zaltanex.verbo.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.util.ShareUtil;
import es.zaltanex.verbo.ComprasActivity;
import es.zaltanex.verbo.InicioTestActivity;
import es.zaltanex.verbo.MenuActivity;
import es.zaltanex.verbo.ProgresoActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Tema;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.List;

public class NotaTestFragment extends Fragment implements View.OnClickListener {

    int nota;
    String nivel;
    ConfiguracionDao dao;
    Configuracion cfg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The float is truncated, so 87.9 becomes 87 both in the text shown and in the pass-mark
        // comparisons.
        nota = (int)getArguments().getFloat("item");
        nivel = getArguments().getString("subnivel");

        // getLayout reads nota, so nota must be assigned above before this call.
        View rootView = inflater.inflate(getLayout(), container, false);
        inicializar(rootView);
        return rootView;
    }

    public void inicializar(View view) {
        dao = DaoFactory.getConfiguracionDao(getActivity());
        cfg = dao.buscar();

        GuiUtil.setText(view, R.id.tvNota, Integer.toString(nota) + "%", Typeface.NORMAL);
        view.findViewById(R.id.btnContinuar).setOnClickListener(this);
        view.findViewById(R.id.btnProgreso).setOnClickListener(this);

        // The same comparison as getLayout, so only the buttons of the layout actually inflated
        // get listeners.
        if (nota < Integer.parseInt(getString(R.string.nota))) {
            view.findViewById(R.id.btnProbar).setOnClickListener(this);
        }
        else {
            view.findViewById(R.id.btnWsp).setOnClickListener(this);
            view.findViewById(R.id.btnLn).setOnClickListener(this);
            view.findViewById(R.id.btnFace).setOnClickListener(this);
            view.findViewById(R.id.btnTw).setOnClickListener(this);
        }
    }

    public int getLayout() {
        if (nota >= Integer.parseInt(getString(R.string.nota))) {
            return R.layout.frag_test_aprueba;
        }
        else {
            return R.layout.frag_test_suspenso;
        }

    }

    @Override
    public void onClick(View view) {
        Intent i;

        switch (view.getId()) {

            case R.id.btnProbar:
                Bundle extra = getArguments();
                i = new Intent(getContext(), InicioTestActivity.class);
                i.putExtras(extra);
                startActivity(i);
                getActivity().finish();
                break;
            case R.id.btnContinuar:
                guardarTema();
                break;
            case R.id.btnWsp:
                // Every share call takes the user name from the cfg loaded in inicializar, along
                // with the truncated score and the subnivel name.
                ShareUtil.shareWhatsapp(getContext(), cfg.getUsuario().getNombre(), nota, nivel);
                break;
            case R.id.btnFace:
                ShareUtil.shareFacebook(getActivity(), getContext(), cfg.getUsuario().getNombre(), nota, nivel);
                break;
            case R.id.btnTw:
                ShareUtil.shareTwitter(getContext(), cfg.getUsuario().getNombre(), nota, nivel);
                break;
            case R.id.btnLn:
                ShareUtil.shareLinkedin(getActivity(), getContext(), cfg.getUsuario().getNombre(), nota, nivel);
                break;
            case R.id.btnProgreso:
                // guardarTema itself may finish the activity or show a dialog before
                // ProgresoActivity opens.
                guardarTema();
                startActivity(new Intent(getContext(), ProgresoActivity.class));
                break;
        }


    }

    public void guardarTema() {

        // Becomes true only for a premium user who finishes the last topic of a level above level
        // 1. It selects showTestDialog at the end.
        boolean lastTest = false;
        // This local int, unrelated to the String field of the same name, holds the level that
        // will be stored.
        int nivel = cfg.getNivel();
        int iTema = cfg.getTema(cfg.getNivel());
        // The page is always reset to 0 whenever the topic is saved.
        int iPagina = 0;

        BasicDao temaDao = DaoFactory.getTemaDao(getContext());

        List<Tema> list;

        // iTema indexes this list. Premium users get the topics of every subnivel of the current
        // level, and other users get those of subnivel 23 only. Both are sorted by subnivelid and
        // then orden.
        if (DaoFactory.getUsuarioDao(getContext()).buscar().isPremium()) {
            list = temaDao.lista("subnivelid IN (SELECT id FROM subnivel WHERE nivelid=" + cfg.getNivel() + ")", "subnivelid,orden", null);
        }
        else {
            list = temaDao.lista("subnivelid=23", "subnivelid,orden", null);
		} 	
				
        // The topic moves only when its test field is "1". With 5 topics, index 2 goes to 3 and
        // index 4 wraps to 0. Because of short-circuiting, an empty list or an index past the end
        // never reaches list.get and leaves iTema unchanged.
        if (iTema < list.size() -1 && list.get(iTema).getTest().equals("1")) {
            iTema ++;
        }
        else if (iTema == list.size() -1 && list.get(iTema).getTest().equals("1")){
            iTema = 0;
			if (DaoFactory.getUsuarioDao(getContext()).buscar().isPremium() && nivel > 1)
				lastTest = true;
			else
				lastTest = false;
            // Only premium users move to the next level, and only while there is one. With 3
            // levels, level 2 becomes 3 and level 3 stays 3.
            int i = (DaoFactory.getUsuarioDao(getContext()).buscar().isPremium() && nivel < DaoFactory.getNivelDao(getContext()).lista(null,null,null).size()) ? nivel + 1 : nivel;
            // setTema and setPagina key on the level currently held in cfg. The reset of topic and
            // page is therefore saved under the old level before nivel takes the new value.
            if (nivel != i) {
                cfg.setTema(iTema, cfg.getNivel());
                cfg.setPagina(iPagina, cfg.getNivel());
                cfg.setNivel(nivel);
                dao.guardar(cfg);
                nivel = i;
            }
        }

        // cfg.getNivel() is still the previous level at this point, so these two writes land
        // there. setNivel then switches the stored level.
        cfg.setTema(iTema, cfg.getNivel());
        cfg.setPagina(iPagina, cfg.getNivel());
        cfg.setNivel(nivel);

        dao.guardar(cfg);

        // Non-premium users always get the premium dialog, whatever the topic outcome. Premium
        // users get the level-end dialog or simply leave.
        if (!DaoFactory.getUsuarioDao(getContext()).buscar().isPremium())
            showPremiumDialog();
		else if (lastTest)
			showTestDialog();
        else
            getActivity().finish();
    }

    /*
       * Si no se es PREMIUM se abre este diálogo y se redirige a la pantalla de compras
       * */
    private void showPremiumDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getContext());

        alertDialogBuilder.setTitle(getContext().getString(R.string.dialog_premium_title));
        alertDialogBuilder
                .setMessage(getContext().getString(R.string.dialog_premium_message));
        alertDialogBuilder
                .setCancelable(true)
                .setPositiveButton(getContext().getString(R.string.accion_aceptar),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        getContext().startActivity(new Intent(getContext(), ComprasActivity.class));
                        getActivity().finish();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // With cancel disabled, the accept button is the only way out. It opens the purchase
        // screen and finishes this one.
        alertDialog.setCancelable(false);

        // show it
        alertDialog.show();
    }

    /*
     * Cuando un usuario PREMIUM termina el último test del nivel se abre este diálogo y se redirige al menú
     * */
    private void showTestDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getContext());

        alertDialogBuilder.setTitle(getContext().getString(R.string.dialog_gramatica_title));
        alertDialogBuilder
                .setMessage(getContext().getString(R.string.dialog_gramatica_message));
        alertDialogBuilder
                .setCancelable(true)
                .setPositiveButton(getContext().getString(R.string.accion_aceptar),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        getContext().startActivity(new Intent(getContext(), MenuActivity.class));
                        getActivity().finish();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // As in showPremiumDialog, accepting is the only way to close this dialog. It opens the
        // menu and finishes the screen.
        alertDialog.setCancelable(false);

        // show it
        alertDialog.show();
    }
}
