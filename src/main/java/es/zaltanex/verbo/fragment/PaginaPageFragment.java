/*
 * Renders one lesson page from its stored, HTML-escaped text. texto splits the text into the prose
 * before the first marker and the marker tags after it, and inicializar shows the prose in a
 * WebView and sends each tag on. Each &lt;modelo tag fills the main list through modelo with one
 * verb's conjugations for one tense. All &lt;nuevoverbo tags are gathered and passed together to
 * nuevos, which builds a second list of verbs, each cut down to one tense. contenido, tiempo and
 * min read the first, second and third quoted values of a tag, so model tags need two values and
 * new-verb tags need three.
 */
package es.zaltanex.verbo.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.fragment.dialog.HtmlDialog;
import es.zaltanex.svc.BuscarService;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.VerboConjAdapter;
import es.zaltanex.verbo.adapter.VerbosNuevosAdapter;
import es.zaltanex.verbo.model.Conjugacion;
import es.zaltanex.verbo.model.Pagina;
import es.zaltanex.verbo.model.Verbo;
import es.zaltanex.verbo.model.dao.DaoFactory;
import es.zaltanex.verbo.model.dao.VerboDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PaginaPageFragment extends DetalleSimpleFragment implements View.OnClickListener {

    private static final String TXT_MODELO = "&lt;modelo";
    private static final String TXT_NUEVO = "&lt;nuevoverbo";
    /**
     * Page passed in the arguments under "item"; it is set in inicializar before any other method
     * reads it.
     */
    private Pagina item;

    @Override
    public void inicializar(View view) {
        super.inicializar(view);

        item = (Pagina) getArguments().getSerializable("item");

        // After texto runs, element 0 is the prose before the first marker, or the whole text when
        // there is none. The later elements are marker tags, and a final element holds what
        // follows the last tag.
        final List<String> texto = new ArrayList<String>();
        texto(item.getTexto(), texto);
        //Guardamos la cadena de HTML
        int sp = (int) (getContext().getResources().getDimension(R.dimen.tab_verbos_text) / getContext().getResources().getDisplayMetrics().density);
        String html = "<html>" +
                "<head>" +
                "<style>@font-face {font-family: 'Helvetica'; src: url('regular.otf')}body {font-family:'Helvetica'; color:#27348B; text-align: center; font-size: " + sp + "px;}td {font-size: " + sp + "px;}</style>" +
                "</head>" +
                "<body><div style='display: flex; flex-direction: column; justify-content: center; align-items: center;'>" + texto.get(0) + "</div></body></html>";

        WebView wv = (WebView) view.findViewById(R.id.tvTexto);
        // The WebView is made visible only when there is prose before the first marker; otherwise
        // it keeps the visibility set in the layout.
        if (!texto.get(0).equals(""))
            wv.setVisibility(View.VISIBLE);
        wv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {


        }

        List<String> nuevos = new ArrayList<String>();
        // Starts at 1 to skip the prose; the trailing element after the last tag contains neither
        // marker, so it is ignored.
        for (int i = 1; i < texto.size(); i++) {
            if (texto.get(i).indexOf(TXT_MODELO) > -1)
                modelo(view, contenido(texto.get(i)), tiempo(texto.get(i)));
            else if (texto.get(i).indexOf(TXT_NUEVO) > -1) {
                nuevos.add(texto.get(i));
            }
        }

        // Called even with an empty list, so the new-verbs list still gets an adapter whenever the
        // layout has that view.
        nuevos(view, nuevos);

    }

    private String contenido(String modelo) {
        // 6 is the length of "&quot;". This returns the first quoted value: for &lt;modelo
        // a=&quot;X&quot; b=&quot;7&quot; c=&quot;2&quot; it gives X.
        String v = modelo.substring(modelo.indexOf("&quot;")+6);
        return v.substring(0,v.indexOf("&quot;"));
    }

    /**
     * Skips three "&quot;" and returns the second quoted value as an integer, which is 7 in the
     * example above. A non-numeric value throws NumberFormatException.
     */
    private Integer tiempo(String modelo) {
        String v = modelo.substring(modelo.indexOf("&quot;")+6);
        v = v.substring(v.indexOf("&quot;")+6);
        v = v.substring(v.indexOf("&quot;")+6);
        return Integer.parseInt(v.substring(0,v.indexOf("&quot;")));
    }

    /**
     * Skips five "&quot;" and returns the third quoted value, which is 2 in the example above.
     */
    private Integer min(String modelo) {
        String v = modelo.substring(modelo.indexOf("&quot;")+6);
        v = v.substring(v.indexOf("&quot;")+6);
        v = v.substring(v.indexOf("&quot;")+6);
        v = v.substring(v.indexOf("&quot;")+6);
        v = v.substring(v.indexOf("&quot;")+6);
        return Integer.parseInt(v.substring(0,v.indexOf("&quot;")));
    }

    @Override
    public void onClick(View v) {

    }


    private void modelo(View view, String v, Integer t) {
        VerboDao dao = DaoFactory.getVerboDao(getContext());
        Verbo verbo = dao.buscar(v);
        // A marker naming a verb that is not stored lists nothing.
        if (verbo == null)
            return;

        // Every call targets the same RecyclerView, so with several &lt;modelo tags the last one
        // whose verb is found replaces the earlier lists.
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.listado_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setVisibility(View.VISIBLE);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        ArrayList<Object> lista = new ArrayList<Object>();
        // Keeps only the conjugations whose tense id equals t; for example, t = 7 keeps the rows
        // of tense 7, in the order getConjugacions yields them.
        for(Conjugacion c : verbo.getConjugacions()) {
            if(c.getTiempo().getId().equals(t))
                lista.add(c);
        }

        VerboConjAdapter adapter = new VerboConjAdapter(getContext(), lista, true, true, new BuscarService() {
            @Override
            public void buscar(Bundle args) {
                Conjugacion item = (Conjugacion) args.getSerializable("item");
                // Tapping a row opens a dialog with the HTML description of that row's tense.
                HtmlDialog.getInstance(item.getTiempo().getDescripcion()).show(getFragmentManager(), getString(R.string.app_name));
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    private void nuevos(View view, List<String> nuevos) {
        if(!nuevos.isEmpty()) {
            view.findViewById(R.id.llVerbosNuevos).setVisibility(View.VISIBLE);

            // Tints the section with the current theme colour chosen by GuiUtil.
            view.findViewById(R.id.llNuevos).setBackgroundColor(getResources().getColor(GuiUtil.getTemaColor(getContext())));

        }
        VerboDao dao = DaoFactory.getVerboDao(getContext());

        ArrayList<Verbo> verbos = new ArrayList<Verbo>();
        // Parallel to verbos: an entry is added to both lists only when the verb is found, so
        // index i of min belongs to verbos.get(i). Tags naming unknown verbs are skipped in both
        // lists.
        ArrayList<Integer> min = new ArrayList<Integer>();
        for(String v : nuevos) {
            Verbo verbo = dao.buscar(contenido(v));
            if(verbo != null) {
                verbos.add(verbo);

                Integer t = tiempo(v);
                List lista = new ArrayList();
                for(Conjugacion c : verbo.getConjugacions()) {
                    if(c.getTiempo().getId().equals(t))
                        lista.add(c);
                }
                // Replaces the conjugations on this verb object with only the matching tense;
                // because they go into a HashSet, their order is not kept.
                verbo.setConjugacions(new HashSet<Conjugacion>(lista));
                min.add(min(v));
            }


        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rlVerbosNuevos);
        // Skipped when the layout has no such view. The adapter gets the found verbs, their min
        // values and this fragment.
        if(recyclerView != null) {
            recyclerView.setHasFixedSize(true);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);

            VerbosNuevosAdapter recyclerAdapter = new VerbosNuevosAdapter((AppCompatActivity) getActivity(),verbos,min);
            recyclerAdapter.setRecyclerView(recyclerView);
            recyclerAdapter.setFragment(this);

            recyclerView.setAdapter(recyclerAdapter);
        }

    }

    /**
     * Takes the first marker in the text, model or new verb. Text between markers is dropped once
     * element 0 exists. Each tag is cut just before "/&gt;", and the
     * recursion continues from there. A marker without "/&gt;" throws
     * StringIndexOutOfBoundsException.
     */
    private void texto(String texto, List<String> res) {
        int indice = -1;
        if(texto.indexOf(TXT_MODELO) > -1)
            indice = texto.indexOf(TXT_MODELO);
        // Picks whichever marker comes first: a new-verb marker wins only when there is no model
        // marker or when it appears earlier.
        if(texto.indexOf(TXT_NUEVO) > -1 && (indice < 0 || texto.indexOf(TXT_NUEVO) < indice))
            indice = texto.indexOf(TXT_NUEVO);

        if(indice > -1) {
            String tmp = texto.substring(0, indice);
            if(res.isEmpty()) {
                res.add(tmp);
            }
            tmp = texto.substring(indice);
            res.add(tmp.substring(0, tmp.indexOf("/&gt;")));

            // The remainder starts with "/&gt;" itself, which holds no marker, so the last
            // recursive call adds it whole as the trailing element.
            texto(tmp.substring(tmp.indexOf("/&gt;")), res);
        } else {
            res.add(texto);
        }
    }


    @Override
    public int getLayout() {
        return R.layout.item_pagina;
    }
}
