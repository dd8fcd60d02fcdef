/*
 * Shows a paged exercise session for one verb sense or one conjugation. inicializar loads the
 * first matching exercise list from the DAO and narrows it with getListaEjercicios to the next
 * block, which also advances and saves the list's iteration counter. It then builds a pager whose
 * page fragments report back through two callbacks: one records each answer in aciertos, and the
 * other moves to the next page or, after the last page, shows CorrectasDialog with the score.
 * onPageSelected keeps iPagina and the progress bar in step with the pager. onSubmit either runs
 * inicializar again for the next block or closes the activity.
 */
package es.zaltanex.verbo.fragment;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.svc.BuscarService;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.util.PagerView;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.EjercicioPagerAdapter;
import es.zaltanex.verbo.fragment.dialog.CorrectasDialog;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.Conjugacion;
import es.zaltanex.verbo.model.Ejercicio;
import es.zaltanex.verbo.model.Idiomaacepcion;
import es.zaltanex.verbo.model.Listaejercicios;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Fragmento de ejercicios de un verbo o de una conjugación. Muestra los ejercicios paginados,
 * el progreso y al terminar el número de respuestas correctas.
 */
public class EjerciciosVerboFragment extends DetalleSimpleFragment implements ViewPager.OnPageChangeListener, CorrectasDialog.OnSubmitListener {

    /**
     * Argument key: 0 selects exercises by the sense passed as "item", and any other value selects
     * them by the Conjugacion stored under PARAM_CONJ.
     */
    public static final String PARAM_TIPO="tipo";
    public static final String PARAM_CONJ="conjugacion";

    /**
     * Current block as returned by getListaEjercicios; while it is null or empty, inicializar
     * builds no pager.
     */
    private Listaejercicios lista;
    /**
     * One slot per exercise in the block, filled by the correction callback; a slot never answered
     * stays false and counts as wrong in the score.
     */
    private boolean aciertos[];
    private int iPagina;

    @Override
    public void inicializar(View contenedor) {
        super.inicializar(contenedor);
        int tipo= getArguments().getInt(PARAM_TIPO);
        final Acepcion acp = (Acepcion) getArguments().get("item");
        ((TextView)contenedor.findViewById(R.id.tvVerbo)).setText(String.format("%s - %s", acp.getVerbo().getVerbo(), getTraduccion(acp)));
        ((ImageView)contenedor.findViewById(R.id.ivApr)).setImageResource(getAprendido(acp));
        ((ImageView) contenedor.findViewById(R.id.ivNivel)).setImageResource(getNivel(acp));
        List<Listaejercicios> items;
        // Only the first list returned by either query is used.
        if(tipo==0) {
             items= DaoFactory.getListaejerciciosDao(getActivity()).lista("acepcionId=" + acp.getId() , null, null);
        }else{
            Conjugacion conj= (Conjugacion) getArguments().get(PARAM_CONJ);
            items = DaoFactory.getListaejerciciosDao(getActivity()).lista("conjugacionId=" + conj.getId(), null, null);
        }
        if(items!=null && !items.isEmpty()){
            // This call also advances and saves the iteration, so each run of inicializar,
            // including the retry from onSubmit, shows the next block.
            lista=getListaEjercicios(items.get(0));
        }

        if(lista!=null && !lista.getEjercicios().isEmpty()) {
            aciertos = new boolean[lista.getEjercicios().size()];
            BuscarService corregir = new BuscarService() {
                @Override
                public void buscar(Bundle args) {
                    // The page reports its position as "index" and its outcome as "resultado"; a
                    // missing outcome is stored as wrong.
                    aciertos[args.getInt("index")] = args.getBoolean("resultado", false);
                }
            };
            iPagina = 0;
            final EjerciciosVerboFragment fragment=this;
            BuscarService continuar = new BuscarService() {
                @Override
                public void buscar(Bundle args) {
                    ViewPager mPager = (ViewPager) getView().findViewById(R.id.pagerPaginas);
                    // Before the last page, step forward; ++iPagina updates the field before
                    // setCurrentItem, and onPageSelected then sets the same value.
                    if (iPagina < mPager.getAdapter().getCount() - 1) {
                        mPager.setCurrentItem(++iPagina);
                    } else {
                        int cont = 0;
                        for (boolean acierto : aciertos) {
                            if (acierto) {
                                cont++;
                            }
                        }
                        // Score text, e.g. "3/5" for three correct answers out of five exercises.
                        String correctas = cont + "/" + aciertos.length;
                        // The second argument is true only when the block holds the full
                        // numeroEjercicios, so it is false for a shorter final block.
                        CorrectasDialog fragmentD = CorrectasDialog.newInstance(correctas, lista.getNumeroEjercicios() == lista.getEjercicios().size());
                        fragmentD.setListener(fragment);
                        fragmentD.show(getFragmentManager(), getString(R.string.app_name));
                    }
                }
            };
            // The adapter receives its own list copy of the block, in the set's iteration order.
            FragmentStatePagerAdapter mAdapter = new EjercicioPagerAdapter(getFragmentManager(), new ArrayList<>(lista.getEjercicios()), corregir, continuar);
            mAdapter.notifyDataSetChanged();

            PagerView mPager = (PagerView) contenedor.findViewById(R.id.pagerPaginas);
            // Swiping is off, so pages change only through the continue callback.
            mPager.setPagingEnabled(false);
            mPager.setAdapter(mAdapter);
            // Removing first keeps this fragment registered only once when inicializar runs again
            // for a new block.
            mPager.removeOnPageChangeListener(this);
            mPager.addOnPageChangeListener(this);
            ProgressBar pb = (ProgressBar) contenedor.findViewById(R.id.pbProgreso);
            pb.setMax(lista.getEjercicios().size());
            pb.setProgress(1);
            GuiUtil.setText(contenedor, R.id.tvProgreso, 1 + "/" + lista.getEjercicios().size(), Typeface.NORMAL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pb.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.frag_ejercicios_verbo;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        iPagina=position;
        if(getView()!=null) {
            ProgressBar pb = (ProgressBar) getView().findViewById(R.id.pbProgreso);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pb.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            }
            // With the view present, e.g. position 2 of 5 exercises sets the bar to 3 of 5 and the
            // text to "3/5".
            pb.setMax(lista.getEjercicios().size());
            pb.setProgress(position+1);
            GuiUtil.setText(getView(), R.id.tvProgreso, (position + 1) + "/" + lista.getEjercicios().size(), Typeface.NORMAL);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Devuelve el recurso id del nivel (A1,A2,B1,...) en función de la acepción
     *
     * @param item Verbo
     * @return recurso id de la imagen
     */
    public int getNivel(Object item) {
        // Any level name other than "A2", A1 included, falls back to the A1 image; a null name
        // makes the string switch throw NullPointerException.
        int id = R.drawable.a1_ficha;
        String nivel = ((Acepcion) item).getSubnivel().getNivel().getNombre();
        switch (nivel) {
            case "A2":
                id = R.drawable.a2_ficha;
        }
        return id;
    }

    /**
     * Devuelve el recurso id del booleano aprendido (Aprendido, No aprendido) en función de la
     * acepción
     *
     * @param item Verbo
     * @return recurso id de la imagen
     */
    public int getAprendido(Object item) {
        // Only "1" maps to the checked icon; every other value gives the unchecked one, and null
        // throws from the switch.
        int id = R.drawable.icon_checkoff_ficha;
        String aprendido = ((Acepcion) item).getAprendido();
        switch (aprendido) {
            case "1":
                id = R.drawable.icon_check;
        }
        return id;
    }

    public String getTraduccion(Object item) {
        // Takes the first translation in the collection's iteration order; an empty collection
        // makes the array access throw.
        return ((Idiomaacepcion) ((Acepcion) item).getIdiomaacepcions().toArray()[0]).getDescripcion();
    }

    @Override
    public void onSubmit(Object accion) {
        // The action arrives boxed and is unboxed to a button id; other ids do nothing.
        switch ((int)accion){
            case R.id.btnProbar:
                // Reuses the current view; the saved iteration was advanced by the previous call,
                // so the next block loads.
                inicializar(getView());
                break;
            case R.id.btnContinuar:
                getActivity().finish();
                break;
        }
    }

    /**
     * Deja en la lista el siguiente bloque de ejercicios y avanza la iteración; al llegar al
     * final vuelve a empezar desde el primer bloque.
     */
    public Listaejercicios getListaEjercicios(Listaejercicios lista) {
        final BasicDao dao = DaoFactory.getListaejerciciosDao(getContext());
        // Example with 12 exercises and numeroEjercicios 5: iteration 0 gives exercises 0–4,
        // iteration 1 gives 5–9, iteration 2 gives index 10 and only 10–11, and iteration 3 gives
        // index 15, past the end, so the else branch resets to 0 and recurses to return 0–4 again.
        int index=lista.getIteracion()*lista.getNumeroEjercicios();
        if(index<lista.getEjercicios().size()){
            lista.setIteracion(lista.getIteracion()+1);
            // The incremented iteration is saved before the exercise set is cut down to the block.
            dao.actualizar(lista);
            List<Ejercicio> items=new ArrayList<>();
            items.addAll(lista.getEjercicios());
            // TreeSet orders the block by Ejercicio's natural ordering, not by list position, so
            // Ejercicio must be Comparable or add throws ClassCastException.
            Set<Ejercicio> set=new TreeSet<>();
            // Stops at numeroEjercicios items or at the end of the list, whichever comes first.
            for(int i=0; i<lista.getNumeroEjercicios() && index+i<items.size(); i++){
                set.add(items.get(index+i));
            }
            lista.setEjercicios(set);
        }else {
            lista.setIteracion(0);
            dao.actualizar(lista);
            // With no exercises, index 0 is never below the size, so this guard ends the recursion
            // and the list comes back empty with iteration 0.
            if(!lista.getEjercicios().isEmpty()) {
                getListaEjercicios(lista);
            }
        }
        return lista;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
