/*
 * Main menu: three image buttons open the verbs, steps and lists activities, and a ViewPager of
 * four help pages advances by itself every SCREEN_DELAY milliseconds, wrapping back to the first
 * page. inicializar builds the pages, adapter, indicator and timer. onResume calls inicializar
 * again and onPause cancels the timer, so each resume gets new pages, a new adapter and a new
 * timer. onItemSelected saves the id of the selected Subnivel as the level in the stored
 * configuration.
 */
package es.zaltanex.verbo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import es.zaltanex.adapter.ViewPagerAdapter;
import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.verbo.ListasActivity;
import es.zaltanex.verbo.PasoActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.VerbosActivity;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Subnivel;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Menú principal
 */
public class PortadaFragment extends DetalleSimpleFragment implements View.OnClickListener,
AdapterView.OnItemSelectedListener {

    //number milliseconds to switch image
    final int SCREEN_DELAY = 10000;

    //stored Fragment Pages
    List<Fragment> pages;

    /**
     * Timer for the automatic page change; a new one is created in each inicializar and cancelled
     * in onPause.
     */
    Timer swipeTimer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout without attaching it; listeners and the pager are set up in
        // inicializar.
        View rootView = inflater.inflate(getLayout(), container, false);
        return rootView;
    }

    @Override
    public void inicializar(View view) {
        super.inicializar(view);

        view.findViewById(R.id.ivPaso).setOnClickListener(this);
        view.findViewById(R.id.ivLista).setOnClickListener(this);
        view.findViewById(R.id.ivVerbo).setOnClickListener(this);
        // storedPages assigns a new list, so repeated calls never pile up pages.
        storedPages();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        for(int i = 0;i<pages.size();i++){
            adapter.addFragment(pages.get(i), "");
        }
        final ViewPager mPager = (ViewPager) view.findViewById(R.id.pagerPaginas);
        mPager.setAdapter(adapter);
        PageIndicator mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicatorPaginas);
        mIndicator.setViewPager(mPager);

        //Auto start of viewPager
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                int indice = mPager.getCurrentItem();
                // With four pages, indices 0 to 2 step forward by one and index 3 wraps back to 0.
                if(indice<pages.size()-1){
                    indice++;
                    mPager.setCurrentItem(indice);
                }else{
                    mPager.setCurrentItem(0);
                }
            }
        };

        swipeTimer = new Timer();
        // The first change comes after 10000 ms and the next ones every 10000 ms after that.
        swipeTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, SCREEN_DELAY, SCREEN_DELAY);
    }

    /**
     * The order of the list is the page order in the pager, starting with the welcome page.
     */
    public void storedPages(){
        BienvenidoFragment welcome = new BienvenidoFragment();
        AyudaVerboFragment verbFragment = new AyudaVerboFragment();
        AyudaPasoFragment stepFragment = new AyudaPasoFragment();
        AyudaListaFragment listFragment = new AyudaListaFragment();
        pages = new ArrayList<>();
        pages.add(welcome);
        pages.add(verbFragment);
        pages.add(stepFragment);
        pages.add(listFragment);
    }

    @Override
    public int getLayout() {
        return R.layout.frag_portada;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivVerbo:
                verbos();
                break;
            case R.id.ivPaso:
                paso();
                break;
            case R.id.ivLista:
                lista();
                break;
        }
    }

    /**
     * Abre pantalla de verbos
     */
    private void verbos() {
        startActivity(new Intent(getActivity(), VerbosActivity.class));
    }

    /**
     * Abre pantalla de pasos
     */
    private void paso() {
        startActivity(new Intent(getActivity(), PasoActivity.class));
    }

    /**
     * Abre pantalla de listas
     */
    private void lista() {
        startActivity(new Intent(getActivity(), ListasActivity.class));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner's adapter must hold Subnivel items for this cast to work.
        Subnivel item = (Subnivel)adapterView.getAdapter().getItem(i);
        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getActivity());
        Configuracion configuracion = dao.buscar();
        configuracion.setNivel(item.getId());
        dao.guardar(configuracion);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The swipe timer stops here; resume starts a new one.
        swipeTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds pages, adapter and timer, replacing the timer that onPause cancelled.
        inicializar(getView());
    }

}
