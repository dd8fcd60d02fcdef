package es.zaltanex.verbo.adapter;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.facebook.FacebookSdk;

import java.io.Serializable;
import java.util.List;

import es.zaltanex.adapter.ResultadoPagerAdapter;
import es.zaltanex.data.DBOpenHelper;
import es.zaltanex.verbo.fragment.PaginaPageFragment;
import es.zaltanex.verbo.fragment.TestPageFragment;
import es.zaltanex.verbo.model.Pagina;

/**
 * Pages of a theme: a test theme's page gets the test start page, any other its content page.
 * Each gets its Pagina as the argument "item".
 */
public class PaginaPagerAdapter extends ResultadoPagerAdapter {

    public PaginaPagerAdapter(FragmentManager fm, List<Pagina> paginas) {
        super(fm, paginas);
    }

    @Override
    public Fragment getFragment(int position, Serializable elemento) {
        Pagina pagina = (Pagina) elemento;
        Fragment fragment;
        if (esTest(pagina))
            fragment = new TestPageFragment();
        else
            fragment = new PaginaPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("item", pagina);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True when the page belongs to a test theme.
     */
    private boolean esTest(Pagina pagina) {
        Cursor c = DBOpenHelper.getInstance(FacebookSdk.getApplicationContext()).getReadableDatabase().rawQuery(
                "SELECT t.test FROM tema t JOIN pagina p ON p.temaid = t.id WHERE p.id = ?",
                new String[]{String.valueOf(pagina.getId())});
        try {
            return c.moveToFirst() && "1".equals(c.getString(0));
        } finally {
            c.close();
        }
    }
}
