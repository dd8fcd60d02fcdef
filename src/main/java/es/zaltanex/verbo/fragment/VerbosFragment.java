/*
 * Builds a three-tab verb browser: all verbs up to the user's level, the learned ones and the
 * not-learned ones. Each tab is a VerbosRecyclerFragment holding its own SQL condition.
 * inicializar reads the level before super.inicializar because storedPages embeds it into every
 * condition, then restores the saved tab and scroll position. Typing in the search box or pressing
 * the search button calls filtrar, which rebuilds each page's condition with a LIKE on the verb
 * text.
 */
package es.zaltanex.verbo.fragment;

import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import es.zaltanex.adapter.ViewPagerAdapter;
import es.zaltanex.fragment.TabsFragment;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

public class VerbosFragment extends TabsFragment implements View.OnClickListener {

    EditText mEtFiltro;
    /**
     * Highest level id shown; every page condition limits n.id to it.
     */
    int nivel;

    @Override
    public void inicializar(View v) {
        ConfiguracionDao configuracionDao = DaoFactory.getConfiguracionDao(getContext());
        nivel = configuracionDao.buscar().getNivel();

        mEtFiltro = (EditText) v.findViewById(R.id.etFiltro);
        // The search starts empty after a restart: restoring its text would filter pages that
        // are not built yet.
        mEtFiltro.setSaveEnabled(false);
        // Every edit re-filters, so the search button only repeats the filter for the current
        // text.
        mEtFiltro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filtrar(s.toString());
            }
        });
        ImageButton mIbBuscar = (ImageButton) v.findViewById(R.id.ibBuscar);
        mIbBuscar.setOnClickListener(this);
        super.inicializar(v);
        // The stored pair is {tab, position}. For {2, 15} the third tab is selected and its list
        // is told to scroll to row 15, after which that page resets the stored pair to {0, 0}.
        int[] tabs = DaoFactory.getConfiguracionDao(getContext()).getTabsVerbos();
        TabLayout.Tab tab = tabLayout.getTabAt(tabs[0]);
        ((VerbosRecyclerFragment) pages.get(tabs[0])).setIndex(tabs[1]);
        if(tab != null) {
            tab.select();
        }
    }

    @Override
    public void storedPages() {
        pages.clear();
        VerbosRecyclerFragment fgTodos = new VerbosRecyclerFragment();
        // With nivel 3 this condition is "n.id <= 3"; the next two pages add a.aprendido = '1' or
        // '0'.
        fgTodos.setConsulta("n.id <= " + nivel);
        pages.add(fgTodos);

        VerbosRecyclerFragment fgLose = new VerbosRecyclerFragment();
        fgLose.setConsulta("a.aprendido = \'1\' AND n.id <= " + nivel);
        pages.add(fgLose);

        VerbosRecyclerFragment fgNolose = new VerbosRecyclerFragment();
        fgNolose.setConsulta("a.aprendido = \'0\' AND n.id <= " + nivel);
        pages.add(fgNolose);

        // Each page learns its own index, which its setUpData uses to decide whether to restore a
        // scroll position.
        for(int i=0; i<pages.size(); i++){
            ((VerbosRecyclerFragment) pages.get(i)).setTab(i);
        }
    }

    @Override
    public void setUpViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Titles are added in the same order as pages, so indexes 0, 1 and 2 stay aligned in both
        // lists; filtrar also relies on this order.
        adapter.addFragment(pages.get(0), getString(R.string.verbos_todos));
        adapter.addFragment(pages.get(1), getString(R.string.verbos_lose));
        adapter.addFragment(pages.get(2), getString(R.string.verbos_nolose));

        viewPager.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.frag_verbos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibBuscar:
                String filtro = mEtFiltro.getText().toString();
                filtrar(filtro);
                break;
        }
    }

    public void filtrar(String filtro){
        // Se escapan las comillas para no romper el literal SQL
        if(filtro != null){
            // Doubling quotes keeps the text inside the literal: o'r becomes o''r, giving v.verbo
            // like '%o''r%'.
            filtro = filtro.replace("'", "''");
        }
        // Filtering a page through its filtrar both stores the condition and reloads its list at
        // once.
        if(viewPager.getCurrentItem() == 0){
            ((VerbosRecyclerFragment) pages.get(0)).filtrar("v.verbo like \'%"+filtro+"%\' AND n.id <= "+nivel);
            ((VerbosRecyclerFragment) pages.get(1)).filtrar("v.verbo like \'%" + filtro + "%\' AND a.aprendido = \'1\' AND n.id <= "+nivel);
            // The third page may not be built yet: it loads this condition when it is.
            ((VerbosRecyclerFragment) pages.get(2)).setConsulta("v.verbo like \'%"+filtro+"%\' AND a.aprendido = \'0\' AND n.id <= "+nivel);
        }else{
            ((VerbosRecyclerFragment) pages.get(0)).filtrar("v.verbo like \'%"+filtro+"%\' AND n.id <= "+nivel);
            ((VerbosRecyclerFragment) pages.get(1)).filtrar("v.verbo like \'%"+filtro+"%\' AND a.aprendido = \'1\' AND n.id <= "+nivel);
            ((VerbosRecyclerFragment) pages.get(2)).filtrar("v.verbo like \'%"+filtro+"%\' AND a.aprendido = \'0\' AND n.id <= "+nivel);
        }
    }


}
