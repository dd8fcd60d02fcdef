/*
 * Builds the verb-list tabs. storedPages reads the configured level and creates one
 * VerbosListaRecyclerFragment per filter combination: 13 pages from level 1, and 6 more from level
 * 2. setUpViewPager then picks pages by their position in pages, gives each one a title and its
 * tab number, and installs the adapter. inicializar reopens the tab and the list index saved in
 * the configuration. storedPages must run before setUpViewPager, because the level and the page
 * list it fills are read there.
 */
package es.zaltanex.verbo.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import es.zaltanex.adapter.ViewPagerAdapter;
import es.zaltanex.fragment.TabsFragment;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

public class ListasFragment extends TabsFragment {

    /**
     * Configured level, written by storedPages and read by setUpViewPager; below 1, neither adds
     * anything and the pager stays empty.
     */
    int nivel;

    @Override
    public void inicializar(View contenedor) {
        super.inicializar(contenedor);
        // tabs[0] is the tab to select. tabs[1] is handed to the setIndex of the page shown there.
        int[] tabs=DaoFactory.getConfiguracionDao(getContext()).getTabsListas();
        // getTabAt gives null for a position outside the tab range; then no tab is selected and no
        // page index is set.
        TabLayout.Tab tab=tabLayout.getTabAt(tabs[0]);
        if(tab!=null) {
            ((VerbosListaRecyclerFragment)((ViewPagerAdapter)viewPager.getAdapter()).getItem(tabs[0])).setIndex(tabs[1]);
            tab.select();
        }
    }

    @Override
    public void storedPages() {
        ConfiguracionDao dao=DaoFactory.getConfiguracionDao(getContext());
        // Read once from the stored configuration; each page gets it as text, e.g. level 2 becomes
        // "2".
        nivel = dao.buscar().getNivel();
        // Cada página filtra los verbos por tipo, tiempo, irregularidad o persona
        if (nivel >= 1) {
            // Each filter value is an SQL-style comparison suffix such as "=7", " IN (...)" or "
            // NOT IN (...)", and filters not set on a page keep that page's own values.
            VerbosListaRecyclerFragment lista =new VerbosListaRecyclerFragment();

            lista.setNivel(Integer.toString(nivel));
            lista.setTipo("=1");
            lista.setTiempo("=1");
            lista.setIrregularidad("=7");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo("=1");
            lista.setTiempo("=1");
            lista.setIrregularidad("=8");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo("=1");
            lista.setTiempo("=1");
            lista.setIrregularidad("=9");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo("=1");
            lista.setTiempo("=1");
            // This page matches a set of irregularity values rather than a single one.
            lista.setIrregularidad(" IN (3,15,19,20,21,22,23)");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo("=1");
            lista.setTiempo("=1");
            lista.setIrregularidad("=12");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo("=1");
            lista.setTiempo("=1");
            lista.setIrregularidad("=14");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo("=1");
            lista.setTiempo("=1");
            lista.setIrregularidad("=11");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo("=1");
            lista.setTiempo("=1");
            lista.setIrregularidad("=32");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo("=1");
            lista.setTiempo("=1");
            lista.setIrregularidad("=13");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo("=1");
            lista.setTiempo("=1");
            lista.setIrregularidad("=29");
            pages.add(lista);

            // Position 10 filters by persona and sets no tipo or irregularidad.
            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTiempo("=1");
            lista.setPersona("=3");
            pages.add(lista);

            // Positions 11 and 12 filter by tipo 2 and 3 with no irregularidad filter.
            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo("=2");
            lista.setTiempo("=1");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo("=3");
            lista.setTiempo("=1");
            pages.add(lista);
        }
        // Level 2 and up appends 6 pages at positions 13 to 18 after the 13 above, so a level-2
        // list holds 19 pages.
        if(nivel>=2){
            VerbosListaRecyclerFragment lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo(" IN (1,2)");
            lista.setTiempo("=8");
            lista.setIrregularidad(" NOT IN (7,8,9)");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo(" IN (1,2)");
            lista.setTiempo("=5");
            lista.setIrregularidad(" NOT IN (7,8,9)");
            pages.add(lista);

            lista=new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            // Both " IN (1,2)" and " IN(1,2)" spacing appear in this block; each page receives its
            // text exactly as written.
            lista.setTipo(" IN(1,2)");
            lista.setTiempo("=7");
            lista.setIrregularidad(" NOT IN(7,8,9)");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo(" IN(1,2)");
            lista.setTiempo("=6");
            lista.setIrregularidad(" NOT IN(7,8,9)");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo(" IN(1,2)");
            lista.setTiempo("=4");
            // Positions 17 and 18 pair a tiempo with one irregularidad value instead of excluding
            // 7, 8 and 9.
            lista.setIrregularidad("=38");
            pages.add(lista);

            lista =new VerbosListaRecyclerFragment();
            lista.setNivel(Integer.toString(nivel));
            lista.setTipo(" IN(1,2)");
            lista.setTiempo("=2");
            lista.setIrregularidad("=28");
            pages.add(lista);
        }
    }

    @Override
    public void setUpViewPager() {
        // The pages are nested fragments, so this fragment's child fragment manager manages them.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        if (nivel >= 1) {
            // Positions 0 to 12 become tabs 0 to 12 in the same order.
            adapter.addFragment(pages.get(0),getString(R.string.verbos_ar));
            adapter.addFragment(pages.get(1), getString(R.string.verbos_er));
            adapter.addFragment(pages.get(2), getString(R.string.verbos_ir));
            adapter.addFragment(pages.get(3), getString(R.string.verbos_irryo));
            adapter.addFragment(pages.get(4), getString(R.string.verbos_irrie));
            adapter.addFragment(pages.get(5), getString(R.string.verbos_irri));
            adapter.addFragment(pages.get(6), getString(R.string.verbos_irroue));
            adapter.addFragment(pages.get(7), getString(R.string.verbos_irruue));
            adapter.addFragment(pages.get(8), getString(R.string.verbos_irrmix));
            adapter.addFragment(pages.get(9), getString(R.string.verbos_irresp));
            adapter.addFragment(pages.get(10), getString(R.string.verbos_imp));
            adapter.addFragment(pages.get(11), getString(R.string.verbos_pr));
            adapter.addFragment(pages.get(12), getString(R.string.verbos_afc));
        }
        if(nivel>=2){
            // Level 2 adds tabs 13 to 15 from stored positions 18, 16 and 14 in that order, so
            // from here a page's tab number differs from its position in pages.
            adapter.addFragment(pages.get(18), getString(R.string.verbos_par));
            adapter.addFragment(pages.get(16), getString(R.string.verbos_ind));
            adapter.addFragment(pages.get(14), getString(R.string.verbos_impirr));
        }
        // Each page's tab number is the tab position it is shown at.
        for(int i=0; i<adapter.getCount(); i++) {
            ((VerbosListaRecyclerFragment)adapter.getItem(i)).setTab(i);
        }
        // Set only after every page has its tab number.
        viewPager.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.frag_lista_verbos;
    }
}
