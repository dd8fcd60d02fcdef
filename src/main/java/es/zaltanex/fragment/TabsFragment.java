/*
 * Builds a tabbed pager in a fixed order. The pages list is created empty and filled by the
 * subclass in storedPages. The ViewPager is then looked up and configured by the subclass in
 * setUpViewPager, and finally the TabLayout is bound to it.
 */
package es.zaltanex.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.zaltanex.verbo.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TabsFragment extends Fragment {

  public TabLayout tabLayout;
  public ViewPager viewPager;
  public List<Fragment> pages;

  public TabsFragment() {

  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View rootView = inflater.inflate(getLayout(), container, false);
    inicializar(rootView);

    return rootView;
  }

  public void inicializar(final View view) {
    pages = new ArrayList<Fragment>();
    // Almcenar paginas en Array
    storedPages();

    // Obtener el ViewPagerTab
    viewPager = (ViewPager) view.findViewById(R.id.viewPager);

    // Configurar el ViewPagerTab
    setUpViewPager();

    // Obtener el tabLayout
    tabLayout = (TabLayout) view.findViewById(R.id.tabs);
    // This must come after setUpViewPager, because setupWithViewPager builds the tabs from the
    // adapter already set on the pager.
    tabLayout.setupWithViewPager(viewPager);
  }

  public abstract void storedPages();

  public abstract void setUpViewPager();

  public abstract int getLayout();

}
