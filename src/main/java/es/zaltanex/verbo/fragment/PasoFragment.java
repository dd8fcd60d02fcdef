/*
 * Drives a step-by-step lesson view: it loads the saved configuration, builds the list of
 * reachable themes and shows the pages of the current theme in a ViewPager. The private
 * inicializar(view, tema, pagina) draws one theme at one page. It updates the title and progress
 * bar, saves the theme and page for the current level, and syncs iTema and iPagina. continuar,
 * retroceder, the theme dialog and the page-overflow case all redraw through it. The public
 * inicializar(View) must run first, because it sets cfg, temas and tts, which the click handlers
 * use.
 */
package es.zaltanex.verbo.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.svc.BuscarService;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.util.TtsUtil;
import es.zaltanex.verbo.EjerciciosActivity;
import es.zaltanex.verbo.InicioTestActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.PaginaPagerAdapter;
import es.zaltanex.verbo.fragment.dialog.TemaDialog;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Pagina;
import es.zaltanex.verbo.model.Tema;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.ArrayList;
import java.util.List;

public class PasoFragment extends DetalleSimpleFragment implements View.OnClickListener {

    /**
     * Configuration loaded in inicializar(View). It stores the saved theme and page separately for
     * each level, keyed by cfg.getNivel().
     */
    private Configuracion cfg;
    /**
     * Theme picker; the reference is kept across onPause so that onResume can show the dialog
     * again.
     */
    private TemaDialog dialog;
    private TtsUtil tts;
    /**
     * iTema indexes temas and iPagina indexes paginas for the current level; both are resynced
     * from cfg after each draw.
     */
    private int iTema = 0;
    private int iPagina = 0;
    /**
     * Themes reachable by the user, ordered by t.orden then t.id; the list is loaded once in
     * inicializar(View).
     */
    private List<Tema> temas;
    /**
     * Pages of the theme last drawn, ordered by orden; the pager, audio and ejercicios all index
     * into this list.
     */
    private List<Pagina> paginas;

    @Override
    public void inicializar(View view) {
        super.inicializar(view);

        cfg = DaoFactory.getConfiguracionDao(getActivity()).buscar();

        // Resumes at the theme and page saved for the current level.
        iTema = cfg.getTema(cfg.getNivel());
        iPagina = cfg.getPagina(cfg.getNivel());


        BasicDao dao = DaoFactory.getTemaDao(getActivity());
        // Premium users get every theme under the level's sublevels; other users get only the
        // themes of one fixed sublevel.
        if (DaoFactory.getUsuarioDao(getContext()).buscar().isPremium())
            temas = dao.lista("s.id IN (SELECT id FROM subnivel WHERE nivelid=" + cfg.getNivel() + ")", "t.orden,t.id", null);
        else
            temas = dao.lista("s.id=23", "t.orden,t.id", null);

        inicializar(view, iTema, iPagina);

        tts = new TtsUtil(getActivity());

        view.findViewById(R.id.llIndice).setOnClickListener(this);
        view.findViewById(R.id.ivAudio).setOnClickListener(this);
        view.findViewById(R.id.ivEjercicios).setOnClickListener(this);
        view.findViewById(R.id.btnContinuar).setOnClickListener(this);
        view.findViewById(R.id.btnEjercicios).setOnClickListener(this);

        ProgressBar pb = (ProgressBar) view.findViewById(R.id.pbProgreso);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pb.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }

    }

    private void inicializar(View view, int tema, int pagina) {

        inicializarColores(view);

        // A theme index past the end of temas leaves the view unchanged.
        if (tema < temas.size()) {
            ConfiguracionDao cDao = DaoFactory.getConfiguracionDao(getActivity());
            Configuracion cfg = cDao.buscar();

            Tema item = this.temas.get(tema);

            BasicDao basicDao = DaoFactory.getTemaDao(getContext());
            // Fetches the themes of this theme's own sublevel, so the title number and the
            // progress bar count the position within that sublevel, not within temas. buscarTema
            // returns -1 when the theme is absent, which would number the title 0.
            List<Tema> temaList = basicDao.lista("s.id=" + item.getSubnivel().getId(), "t.orden", null);
            int indexTema = buscarTema(temaList, item);
            GuiUtil.setText(view, R.id.tvTitulo, (indexTema + 1) + ". " + item.getNombre(), Typeface.BOLD);
            GuiUtil.setText(view, R.id.tvSubnivel, item.getSubnivel().getNombre(), Typeface.BOLD);

            BasicDao dao = DaoFactory.getPaginaDao(getActivity());
            paginas = dao.lista("temaId=" + temas.get(tema).getId(), "orden", null);

            // Also true for a theme with no pages, so that theme is skipped. The first page of the
            // next theme is saved, and the full setup runs again from the saved configuration and
            // draws it.
            if (pagina >= paginas.size()) {
                pagina = 0;
                tema++;

                cfg.setTema(tema, cfg.getNivel());
                cfg.setPagina(pagina, cfg.getNivel());
                cDao.guardar(cfg);

                inicializar(view);
                return;
            }


            FragmentStatePagerAdapter mAdapter = new PaginaPagerAdapter(getFragmentManager(), paginas);
            view.findViewById(R.id.layBotones).setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            ViewPager mPager = (ViewPager) view.findViewById(R.id.pagerPaginas);
            mPager.setAdapter(mAdapter);
            mPager.setCurrentItem(pagina);


            ProgressBar pb = (ProgressBar) view.findViewById(R.id.pbProgreso);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pb.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            }
            pb.setMax(temaList.size());
            // For the third of eight themes in its sublevel, the bar shows 3 of 8.
            pb.setProgress(indexTema + 1);

            // Saves the position actually drawn, so a restart resumes here.
            cfg.setTema(tema, cfg.getNivel());
            cfg.setPagina(pagina, cfg.getNivel());
            cDao.guardar(cfg);

            iTema = cfg.getTema(cfg.getNivel());
            iPagina = cfg.getPagina(cfg.getNivel());

            // The exercise button shows only when the current page has exercise lists. For a theme
            // whose test flag is "1", the test also starts at once, each time such a page is
            // drawn.
            if (!paginas.isEmpty() && tieneEjercicios(paginas.get(pagina))) {
                view.findViewById(R.id.btnEjercicios).setVisibility(View.VISIBLE);
                if (item.getTest().equals("1"))
                    ejercicios();
            } else
                view.findViewById(R.id.btnEjercicios).setVisibility(View.GONE);
        }
    }

    public void inicializarColores(View view) {
        view.findViewById(R.id.llIndice).setBackgroundColor(getResources().getColor(GuiUtil.getTemaColor(getContext())));
        view.findViewById(R.id.llFooter).setBackgroundColor(getResources().getColor(GuiUtil.getTemaColor(getContext())));
        ((TextView) view.findViewById(R.id.tvSubnivel)).setTextColor(getResources().getColor(GuiUtil.getTemaColor(getContext())));
    }

    /**
     * Linear search by id; returns the index of the first match, or -1.
     */
    public int buscarTema(List<Tema> temaList, Tema item) {
        int index = -1;
        for (int i = 0; i < temaList.size(); i++) {
            if (temaList.get(i).getId() == item.getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * True when at least one exercise-list row references the page id.
     */
    public boolean tieneEjercicios(Pagina pagina) {
        BasicDao dao = DaoFactory.getListaejerciciosDao(getActivity());
        List list = dao.lista("paginaId=" + pagina.getId(), null, null);
        return !list.isEmpty();
    }

    @Override
    public int getLayout() {
        return R.layout.frag_paso;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinuar:
                continuar();
                break;
            case R.id.llIndice:
                temas();
                break;
            case R.id.ivAudio:
                audio();
                break;
            case R.id.btnEjercicios:
                ejercicios();
                break;
        }
    }

    private void ejercicios() {
        Bundle args = new Bundle();
        // Falls back to the first page when the saved index is past the current theme's pages.
        if (iPagina >= paginas.size())
            iPagina = 0;
        args.putInt("id", paginas.get(iPagina).getId());
        args.putString("test", temas.get(iTema).getTest());

        Intent intent;
        // Test themes open the test start screen, and other themes open the exercise screen; both
        // receive the page id and the test flag.
        if (temas.get(iTema).getTest().equals("1"))
            intent = new Intent(getActivity(), InicioTestActivity.class);
        else
            intent = new Intent(getActivity(), EjerciciosActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    private void temas() {
        BasicDao daoSubnivel = DaoFactory.getSubnivelDao(getActivity());
        BasicDao daoTema = DaoFactory.getTemaDao(getActivity());

        List subniveles = daoSubnivel.lista("nivelid=" + cfg.getNivel(), "nombre", null);
        List test = daoTema.lista("subnivelid IN (SELECT id FROM subnivel WHERE nivelid=" + cfg.getNivel() + ") AND test=1", "subnivelid,orden", null);

        // Interleaves sublevels with test themes by position: sublevels A, B, C and tests T1, T2
        // give A, T1, B, T2, C. Tests beyond the sublevel count are left out.
        List datos = new ArrayList();
        for (int i = 0; i < subniveles.size(); i++) {
            datos.add(subniveles.get(i));
            if (test.size() > i)
                datos.add(test.get(i));
        }

        BuscarService buscarService = new BuscarService() {
            @Override
            public void buscar(Bundle args) {
                Tema tema = (Tema) args.getSerializable("opcion");
                // Maps the picked theme back to its index in temas and opens its first page.
                inicializar(getView(), buscarTema(temas, tema), 0);
            }
        };

        dialog = TemaDialog.getInstance(buscarService, (ArrayList) datos, temas.get(iTema).getId());
        dialog.show(getFragmentManager(), getString(R.string.app_name));
    }

    private void audio() {
        ViewPager mPager = (ViewPager) getView().findViewById(R.id.pagerPaginas);
        // Speaks the audio text of the page now shown, which may differ from iPagina after a
        // swipe.
        Pagina item = paginas.get(mPager.getCurrentItem());
        tts.speak(item.getAudio());
    }

    public void continuar() {
        ViewPager mPager = (ViewPager) getView().findViewById(R.id.pagerPaginas);
        if (mPager != null) {
            // Starts from the page shown, which a swipe may have changed. After the last page,
            // this moves to page 0 of the next theme; the last page of the last theme stays.
            iPagina = mPager.getCurrentItem();
            if (iPagina < mPager.getAdapter().getCount() - 1) {
                // inicializar then rebuilds the adapter and moves the pager to the same page
                // again.
                mPager.setCurrentItem(++iPagina);
                guardarPagina(iPagina);
                inicializar(getView(), iTema, iPagina);
            } else if (iTema < temas.size() - 1) {    //Siguiente tema
                iTema++;

                guardarPagina(0);
                inicializar(getView(), iTema, 0);
            }
        }
    }

    public void retroceder() {
        ViewPager mPager = (ViewPager) getView().findViewById(R.id.pagerPaginas);
        // Mirrors continuar: on page 0 it moves to the previous theme and opens its first page,
        // not its last. Page 0 of theme 0 stays where it is.
        iPagina = mPager.getCurrentItem();
        if (iPagina > 0) {
            mPager.setCurrentItem(--iPagina);
            guardarPagina(iPagina);
            inicializar(getView(), iTema, iPagina);
        } else if (iTema > 0) {    //Anterior tema
            iTema--;

            guardarPagina(0);
            inicializar(getView(), iTema, 0);
        }
    }

    /**
     * Writes iTema and the given page into the cfg field for the current level and saves it. When
     * the theme changes, callers update iTema first.
     */
    public void guardarPagina(int position) {
        iPagina = position;

        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getActivity());
        cfg.setTema(iTema, cfg.getNivel());
        cfg.setPagina(iPagina, cfg.getNivel());
        dao.guardar(cfg);
    }

    @Override
    public void onPause() {
        super.onPause();

        // A dialog still open is dismissed on pause and shown again on resume; one already closed
        // is forgotten.
        if (dialog != null && dialog.isAdded())
            dialog.dismiss();
        else
            dialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (dialog != null)
            dialog.show(getFragmentManager(), getString(R.string.app_name));

    }
}
