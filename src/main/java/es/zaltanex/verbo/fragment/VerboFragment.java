/*
 * Detail screen for one acepcion. A header shows the verb, its first translation, its type, a
 * learned mark and a level badge, coloured by level. Below it are two tabs, lexicon and
 * conjugation, which share the same argument bundle. Tapping the learned icon opens
 * AprendidoDialog, and onSubmit redraws that icon from the acepcion the dialog returns.
 */
package es.zaltanex.verbo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.adapter.ViewPagerAdapter;
import es.zaltanex.fragment.TabsFragment;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.fragment.dialog.AprendidoDialog;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.Idiomaacepcion;
import es.zaltanex.verbo.model.Verbo;
import es.zaltanex.verbo.model.dao.DaoFactory;

public class VerboFragment extends TabsFragment implements View.OnClickListener, AprendidoDialog
		.OnSubmitListener {

    public static final String PARAM_ITEM = "item";
    Acepcion item;

	@Override
	public void inicializar(View view) {

        // storedPages and setUpViewPager both read item, which is set here before
        // super.inicializar runs.
        item = (Acepcion) getArguments().getSerializable(PARAM_ITEM);

        // The header and the tab strip both take the level colour from getFondo.
        view.findViewById(R.id.rlTabs)
                .setBackgroundResource(getFondo(item));

        ((TextView)view.findViewById(R.id.tvVerbo)).setText(item.getVerbo().getVerbo());
        ((TextView)view.findViewById(R.id.tvTraduccion)).setText(getTraduccion(item));
        ((TextView)view.findViewById(R.id.tvTipo)).setText(getTipo(item));

        ((ImageView)view.findViewById(R.id.ivApr)).setImageDrawable(getResources().getDrawable
                (getAprendido(item)));

        ((ImageView)view.findViewById(R.id.ivNivel)).setImageDrawable(getResources().getDrawable
                (getNivel(item)));

        view.findViewById(R.id.tabs)
                .setBackgroundResource(getFondo(item));

        view.findViewById(R.id.ivApr).setOnClickListener(this);

        super.inicializar(view);
	}

    /**
     * Level name "A2" gives the A2 colour. "A1" and any other name give the A1 colour.
     */
    public int getFondo(Object obj) {
        Acepcion item = (Acepcion)obj;
        String nivel = item.getSubnivel().getNivel().getNombre();
        int colorId = R.color.nivela1;
        switch (nivel) {
            case "A1":
                colorId = R.color.nivela1;
                break;
            case "A2":
                colorId = R.color.nivela2;
                break;
        }
        return colorId;
    }

    /**
     * Returns the description of the first element of the acepcion's translation collection, so
     * the collection must have at least one element.
     */
    public String getTraduccion(Object obj) {
        Acepcion item = (Acepcion)obj;
        return ((Idiomaacepcion)item.getIdiomaacepcions().toArray()[0]).getDescripcion();
    }

    /**
     * Looks up the verb through the DAO. Type id 2 gives "Pronominal", 3 gives "Afección", and 1
     * or any other id gives an empty string.
     */
    public String getTipo(Object obj) {
        String tipo = "";
        Acepcion item = (Acepcion)obj;

        BasicDao dao = DaoFactory.getVerboDao(getContext());
        Verbo verbo = (Verbo) dao.buscar(item.getVerbo());
        int tipoId = verbo.getTipoverbo().getId();
        switch (tipoId) {
            case 1:
                break;
            case 2:
                tipo = "Pronominal";
                break;
            case 3:
                tipo = "Afección";
                break;
        }

        return tipo;
    }

    /**
     * Same mapping as getFondo but for the badge drawable. Any level other than "A2" shows the A1
     * badge.
     */
    public int getNivel(Object obj) {
        Acepcion item = (Acepcion)obj;
        String nivel = item.getSubnivel().getNivel().getNombre();
        int drawableId = R.drawable.a1_ficha;
        switch (nivel) {
            case "A1":
                drawableId = R.drawable.a1_ficha;
                break;
            case "A2":
                drawableId = R.drawable.a2_ficha;
                break;
        }
        return drawableId;
    }

    /**
     * "1" shows the check icon. "0" and any other value show the unchecked icon.
     */
    public int getAprendido(Object obj) {
        Acepcion item = (Acepcion)obj;
        String aprendido = item.getAprendido();
        int drawableId = R.drawable.icon_checkoff_ficha;
        switch (aprendido) {
            case "0":
                drawableId = R.drawable.icon_checkoff_ficha;
                break;
            case "1":
                drawableId = R.drawable.icon_check;
                break;
        }
        return drawableId;
    }

    @Override
	public void storedPages() {

        // Both tab fragments receive this one Bundle holding the same acepcion.
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_ITEM, item);

		VerboLexicoFragment lexicoFragment = new VerboLexicoFragment();
        lexicoFragment.setArguments(bundle);
		pages.add(lexicoFragment);

        VerboConjFragment conjFragment = new VerboConjFragment();
        conjFragment.setArguments(bundle);
        pages.add(conjFragment);

	}

	@Override
	public void setUpViewPager() {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

		adapter.addFragment(pages.get(0), getString(R.string.verbo_lexico));

		// The second tab title is the conjugation label, " - ", and the verb's conjugacion value.
		adapter.addFragment(pages.get(1), getString(R.string.verbo_conjuga) + " - " + item
                .getVerbo().getConjugacion());

		viewPager.setAdapter(adapter);

	}

    @Override
    public int getLayout() {
        return R.layout.frag_verbo;
    }

    /**
     * This fragment is the dialog's listener, so the choice comes back through onSubmit.
     */
    public void setAprendido() {
        AprendidoDialog dialog = AprendidoDialog.newInstance(item);
        dialog.setListener(this);
        dialog.show(getFragmentManager(), getString(R.string.app_name));
    }

    @Override
    public void onClick(View view) {
        setAprendido();
    }

    /**
     * The first argument is not used. The icon is chosen only from the returned acepcion's
     * aprendido value.
     */
    @Override
    public void onSubmit(Object aprendido, Object acepcion) {
        ((ImageView)getView().findViewById(R.id.ivApr)).setImageDrawable(getResources()
                .getDrawable(getAprendido(acepcion)));
    }

}
