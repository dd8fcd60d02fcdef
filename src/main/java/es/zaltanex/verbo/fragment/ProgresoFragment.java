/*
 * Progress screen with two tabs, level progress and ranking, under a header that changes with the
 * tab. Tab 0 shows the average score in the theme color; tab 1 shows the user's photo, name and
 * country with a button to edit the profile, and the two colors swap places. inicializar reads the
 * user from the stored configuration, computes the average, colors the header and tabs, and wires
 * the tab listener and the four share buttons. onTabSelected and onResume both call
 * inicializarCabecera, and the share buttons send the user's name with the average cut to an int.
 */
package es.zaltanex.verbo.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.adapter.ViewPagerAdapter;
import es.zaltanex.fragment.TabsFragment;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.util.DownloadImageTask;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.util.ShareUtil;
import es.zaltanex.verbo.PerfilActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.PuntuacionApp;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.DaoFactory;
import es.zaltanex.verbo.model.dao.impl.ConfiguracionDaoImpl;

import java.util.List;

/**
 * Progreso del usuario
 */

public class ProgresoFragment extends TabsFragment implements TabLayout.OnTabSelectedListener,
View.OnClickListener {

    /**
     * User read from the configuration in inicializar; the share buttons and the ranking header
     * read it.
     */
    public Usuario item;
    public int nivel;
    NestedScrollView nested;
    /**
     * Average score, written by inicializarNotaMedia; it is truncated to int for display and
     * sharing.
     */
    float total;

    @Override
    public void inicializar(View view){
        super.inicializar(view);
        ConfiguracionDaoImpl dao = new ConfiguracionDaoImpl(getContext());
        Configuracion cfg = dao.buscar();

        nested = (NestedScrollView)view.findViewById(R.id.nestedScroll);

        item = cfg.getUsuario();
        //Setea color Tema
        view.findViewById(R.id.flUsuario).setBackgroundResource(GuiUtil.getTemaColor(getContext()));
        ((TextView)view.findViewById(R.id.tvNotaMedia)).setTextColor(
                getResources().getColor(GuiUtil.getTemaColor(getContext())));
        inicializarNotaMedia(view);
        tabLayout.setBackgroundResource(GuiUtil.getTemaColor(getContext()));
        tabLayout.setOnTabSelectedListener(this);

        view.findViewById(R.id.btnWsp).setOnClickListener(this);
        view.findViewById(R.id.btnLn).setOnClickListener(this);
        view.findViewById(R.id.btnFace).setOnClickListener(this);
        view.findViewById(R.id.btnTw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWsp:
                // The cast drops the fraction, so an average of 72.8 is shared as 72.
                ShareUtil.shareWhatsapp(getContext(), item.getNombre(), (int)total, ""); break;
            case R.id.btnFace:
                ShareUtil.shareFacebook(getActivity(), getContext(), item.getNombre(), (int)total, ""); break;
            case R.id.btnTw:
                ShareUtil.shareTwitter(getContext(), item.getNombre(), (int)total, ""); break;
            case R.id.btnLn:
                ShareUtil.shareLinkedin(getActivity(), getContext(), item.getNombre(), (int)total, "");
                break;
        }
    }

    public void inicializarNotaMedia(View view) {
        BasicDao dao = DaoFactory.getPuntuacionDao(getContext());
        // Adds up every stored score and then divides by the number of scores; the list is read a
        // second time for the count.
        total = 0;
        for(PuntuacionApp p:(List<PuntuacionApp>)dao.lista(null, null,null)) {
            total += p.getPuntuacion();
        }
        // Division only happens when the sum is non-zero, so an empty score list leaves total at
        // 0. For example, scores 80 and 65 give 145 / 2 = 72.5, shown as "72%".
        if(total != 0)
            total = total / dao.lista(null, null,null).size();

        String notaMedia = Integer.toString((int)total);
        // Values below 10 get a leading zero, so 7.3 shows as "07%" and 0 shows as "00%".
        if (total<10)
            notaMedia = "0"+notaMedia;

        notaMedia = notaMedia + "%";
        ((TextView)view.findViewById(R.id.tvNotaMedia)).setText(notaMedia);
    }

    /**
     * Muestra en la parte de ranking imagen, nombre y pais del usuario
     */
    public void inicializarPerfilRanking() {

        // Builds the image URL the same way as the profile screen, with R.drawable.no_foto_generic
        // as the placeholder.
        String url = getContext().getString(R.string.imagenes_url) + item.getImagen();
        DownloadImageTask imageTask = new DownloadImageTask(getContext(),
                (ImageView)getView().findViewById(R.id.ivImagen), R.drawable.no_foto_generic,
                item.getImagenOrientation());
        imageTask.execute(url);
        ((TextView)getView().findViewById(R.id.tvNombre)).setText(item.getNombre());
        ((TextView)getView().findViewById(R.id.tvPais)).setText(item.getPais());
    }

    @Override
    public void storedPages() {
        // The order matters: index 0 is progress and index 1 is ranking, matching the titles in
        // setUpViewPager and the positions tested in inicializarCabecera.
        pages.add(new ProgresoTemaFragment());
        pages.add(new ProgresoRankingFragment());
    }

    @Override
    public void setUpViewPager() {
            //add fragments
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            adapter.addFragment(pages.get(0), getString(R.string.progreso_progreso));
            adapter.addFragment(pages.get(1), getString(R.string.progreso_ranking));
            viewPager.setAdapter(adapter);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        inicializarCabecera();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    /**
     * Muestra la nota media o el perfil de usuario segun la pestaña seleccionada
     */
    public void inicializarCabecera() {
        // Position 0 is the progress tab; any other position is treated as the ranking tab.
        int tabPosition = tabLayout.getSelectedTabPosition();

        if (tabPosition == 0) {
            getView().findViewById(R.id.llUsuario).setVisibility(View.GONE);
            getView().findViewById(R.id.rlUsuario).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.flUsuario).setBackgroundResource(GuiUtil.getTemaColor(getContext()));
            tabLayout.setBackgroundResource(GuiUtil.getTemaColor(getContext()));
            // The indicator color is the opposite of the background color, and the ranking branch
            // swaps both.
            tabLayout.setSelectedTabIndicatorColor(
                    getResources().getColor(R.color.colorPrimary));
            // The average is recomputed each time the progress tab is shown, so it reflects scores
            // added since the last view.
            inicializarNotaMedia(getView());
            viewPager.setCurrentItem(0);
        } else {
            getView().findViewById(R.id.llUsuario).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.rlUsuario).setVisibility(View.GONE);
            /*Seteo de accion boton */
            getView().findViewById(R.id.ivEditPerfil).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), PerfilActivity.class));
                }
            });
            getView().findViewById(R.id.flUsuario).setBackgroundResource(R.color.colorPrimary);
            tabLayout.setBackgroundResource(R.color.colorPrimary);
            tabLayout.setSelectedTabIndicatorColor(
                    getResources().getColor(GuiUtil.getTemaColor(getContext())));
            inicializarPerfilRanking();
            // The pager is moved to match the tab so the header and the page shown stay in step.
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.frag_progreso;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the header for the tab that is selected when the fragment comes back.
        inicializarCabecera();
    }
}
