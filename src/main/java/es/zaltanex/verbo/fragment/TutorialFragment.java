/*
 * Tutorial of four image-and-text pages in a ViewPager with a circle indicator. Each page's
 * continue button calls back into continuar, which moves to the next page or, on the last one,
 * finishes the activity. The skip button finishes the activity at once.
 */
package es.zaltanex.verbo.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import es.zaltanex.adapter.ViewPagerAdapter;
import es.zaltanex.fragment.TabsFragment;
import es.zaltanex.verbo.R;

import java.util.ArrayList;

public class TutorialFragment extends TabsFragment implements TutorialPageFragment.OnSubmitListener {
    @Override
    public void inicializar(View view) {
        // The list is created before storedPages, because storedPages adds to it.
        pages = new ArrayList<>();
        storedPages();

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        setUpViewPager();

        // The indicator follows the pager, so it must be linked after the adapter is set.
        PageIndicator mIndicator = (CirclePageIndicator)view.findViewById(R.id.pagesIndicator);
        mIndicator.setViewPager(viewPager);

        view.findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Each page gets this fragment as its listener and its image and text before it is shown.
     */
    @Override
    public void storedPages() {

        TutorialPageFragment page1 = new TutorialPageFragment();
        page1.setListener(this);
        page1.setImagen(R.drawable.tutorial_page1);
        page1.setTexto(getString(R.string.tutorial_texto1));
        pages.add(page1);

        TutorialPageFragment page2 = new TutorialPageFragment();
        page2.setListener(this);
        page2.setImagen(R.drawable.tutorial_page2);
        page2.setTexto(getString(R.string.tutorial_texto2));
        pages.add(page2);

        TutorialPageFragment page3 = new TutorialPageFragment();
        page3.setListener(this);
        page3.setImagen(R.drawable.tutorial_page3);
        page3.setTexto(getString(R.string.tutorial_texto3));
        pages.add(page3);

        TutorialPageFragment page4 = new TutorialPageFragment();
        page4.setListener(this);
        page4.setImagen(R.drawable.tutorial_page4);
        page4.setTexto(getString(R.string.tutorial_texto4));
        pages.add(page4);

    }

    @Override
    public void setUpViewPager() {
        // Reads pages 0 to 3, so storedPages must have added at least four. Titles are left empty.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(pages.get(0), "");
        adapter.addFragment(pages.get(1), "");
        adapter.addFragment(pages.get(2), "");
        adapter.addFragment(pages.get(3), "");
        viewPager.setAdapter(adapter);

    }

    @Override
    public int getLayout() {
        return R.layout.frag_tutorial;
    }

    @Override
    public void continuar() {
        // With four pages, a press on page index 2 goes to 3. On index 3, the check 3 < 3 fails
        // and the activity finishes.
        int page = viewPager.getCurrentItem();
        if(page < viewPager.getAdapter().getCount() - 1) {
            viewPager.setCurrentItem(++page);
        }else {
            getActivity().finish();
        }
    }
}
