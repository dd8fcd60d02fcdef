/*
 * Runs one list of exercises as a sequence of pages and scores it at the end. inicializar loads
 * the list for the page id in PARAM_ID, either whole (PARAM_TEST "1") or as the next window cut by
 * getListaEjercicios. It hands each exercise to the pager adapter together with two callbacks.
 * svcCorregir stores each page's result in aciertos by page index. svcContinuar moves iPagina
 * forward or, after the last page, computes the grade, saves it in test mode and opens a result
 * screen, while onPageSelected keeps the progress bar and counter in step.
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

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.svc.BuscarService;
import es.zaltanex.util.DateUtil;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.util.PagerView;
import es.zaltanex.verbo.NotaActivity;
import es.zaltanex.verbo.NotaTestActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.EjercicioPagerAdapter;
import es.zaltanex.verbo.model.Ejercicio;
import es.zaltanex.verbo.model.Listaejercicios;
import es.zaltanex.verbo.model.PuntuacionApp;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class EjerciciosFragment extends DetalleSimpleFragment implements ViewPager.OnPageChangeListener {

	public static final String PARAM_ID = "id";
	public static final String PARAM_TEST = "test";

	private Listaejercicios lista;

	/**
	 * Index of the page shown; it is moved only by svcContinuar and compared with the adapter
	 * count to detect the last page.
	 */
	private int iPagina;

	/**
	 * One flag per exercise of the loaded list, indexed by page; a page that has not reported
	 * counts as false.
	 */
	private boolean aciertos[];

	PagerView mPager;

	@Override
	public void inicializar(View view) {
		super.inicializar(view);

		// Lists for the page are ordered by l.id, and only the first is used.
		List<Listaejercicios> listas = DaoFactory.getListaejerciciosDao(getActivity()).lista("paginaId=" + getArguments().get(PARAM_ID), "l.id", null);

		if (listas != null && !listas.isEmpty()) {
			// In test mode ("1") the whole list is run; otherwise only its next window is run, and
			// the list's stored position advances.
			if(getArguments().getString(PARAM_TEST, "0").equals("1")){
				lista = listas.get(0);
			}else{
				lista = getListaEjercicios(listas.get(0));
			}
		}

		if (lista != null && !lista.getEjercicios().isEmpty()) {

			aciertos = new boolean[lista.getEjercicios().size()];

			BuscarService svcCorregir = new BuscarService() {

				@Override
				public void buscar(Bundle bundle) {

					// A missing PARAM_RES, as sent after a wrong answer, reads as false.
					aciertos[bundle.getInt(EjercicioPageFragment.PARAM_INDEX)] = bundle.getBoolean(EjercicioPageFragment.PARAM_RES, false);

				}
			};

			iPagina = 0;
			BuscarService svcContinuar = new BuscarService() {

				@Override
				public void buscar(Bundle bundle) {
					mPager = (PagerView) getView().findViewById(R.id.pagerPaginas);

					// With 5 pages, iPagina 0 to 3 advance the pager; at 4 the activity is
					// finished and a result screen is started.
					if (iPagina < mPager.getAdapter().getCount() - 1) {
						iPagina++;
						mPager.setCurrentItem(iPagina);
					} else {
						getActivity().finish();

						// Counts the true flags; the float cast below keeps the ratio fractional,
						// e.g. 7 of 10 with a baremo of 10 gives 7.0.
						int aciertosCntd = 0;
						for (boolean b : aciertos) {
							if (b) {
								aciertosCntd++;
							}
						}

						// Convertir a la escala del baremo: (aciertos / totalejercicios)* baremo
						float nota = (aciertosCntd / (float) aciertos.length) * Integer.parseInt(getString(R.string.baremo));						
						
						// The score carries the user, the list and the list's subnivel, which
						// storedNote uses to find its row.
						PuntuacionApp puntos = new PuntuacionApp();
						puntos.setPuntuacion(nota);
						puntos.setUsuario(DaoFactory.getUsuarioDao(getActivity()).buscar());
						puntos.setListaejercicios(lista);
						puntos.setSubnivel(lista.getPagina().getTema().getSubnivel());
						Intent intent;
						// This is the fragment's own arguments bundle, so the extras below are
						// added to it; PARAM_ID keeps the page id for a retry.
						Bundle params = getArguments();
						// Test mode saves the time and score and passes the subnivel name and
						// grade; practice mode passes counts and whether the window was full, e.g.
						// a last window of 2 out of 5 gives repetir false.
						if (getArguments().getString(PARAM_TEST, "0").equals("1")) {
							storedDate();
							storedNote(puntos);
							params.putString("subnivel", lista.getPagina().getTema().getSubnivel().getNombre());
							params.putFloat("item", nota);
							intent = new Intent(getActivity(), NotaTestActivity.class);							 
						} else {

							params.putInt("aciertos", aciertosCntd);
							params.putInt("ejercicios", lista.getEjercicios().size());
							params.putBoolean("repetir", lista.getEjercicios().size() == lista.getNumeroEjercicios());
							intent = new Intent(getActivity(), NotaActivity.class);
						}
						intent.putExtras(params);
						startActivity(intent);
					}

				}
			};

			GuiUtil.setText(view, R.id.tvTitulo, lista.getNombre(), Typeface.BOLD);

			view.findViewById(R.id.llIndice).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						// Closing the host activity leaves the exercises; any error is only
						// printed.
						getActivity().finish();
					}catch(Throwable t){
						t.printStackTrace();
					}
				}
			});

			FragmentStatePagerAdapter adapter = new EjercicioPagerAdapter(getFragmentManager(), new ArrayList<Ejercicio>(lista.getEjercicios()), svcCorregir,
					svcContinuar);
			adapter.notifyDataSetChanged();

			mPager = (PagerView) view.findViewById(R.id.pagerPaginas);

			mPager.setPagingEnabled(false);

			mPager.setAdapter(adapter);

			mPager.addOnPageChangeListener(this);

			ProgressBar prBar = (ProgressBar) view.findViewById(R.id.pbProgreso);
			prBar.setMax(lista.getEjercicios().size());
			// Progress starts at 1 of N because page 0 is shown first; onPageSelected updates it
			// afterwards.
			prBar.setProgress(1);
			GuiUtil.setText(view, R.id.tvProgreso, "1/" + lista.getEjercicios().size(), Typeface.NORMAL);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				prBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
			}
		}
	}

	@Override
	public int getLayout() {
		return R.layout.frag_ejercicios;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {
		if (getView() != null) {
			ProgressBar prBar = (ProgressBar) getView().findViewById(R.id.pbProgreso);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				prBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
			}
			prBar.setMax(lista.getEjercicios().size());
			// Pages are 0-based, so page 2 of 10 shows 3/10.
			prBar.setProgress(page + 1);
			GuiUtil.setText(getView(), R.id.tvProgreso, (page + 1) + "/" + lista.getEjercicios().size(), Typeface.NORMAL);
		}
	}

	public void onPause() {
		super.onPause();
	}
	public void onResume() {
		super.onResume();	
	} 
	public Listaejercicios getListaEjercicios(Listaejercicios listaEjercicios) {
		BasicDao dao = DaoFactory.getListaejerciciosDao(getContext());
		// The window starts at iteracion × numeroEjercicios, e.g. with 12 exercises, windows of 5
		// and iteracion 2, pos is 10, so items 10 and 11 are taken and iteracion is saved as 3.
		int pos = listaEjercicios.getIteracion() * listaEjercicios.getNumeroEjercicios();

		if (pos < listaEjercicios.getEjercicios().size()) {
			listaEjercicios.setIteracion(listaEjercicios.getIteracion() + 1);
			dao.actualizar(listaEjercicios);
			List<Ejercicio> iList = new ArrayList<>();
			iList.addAll(listaEjercicios.getEjercicios());
			// A TreeSet orders the window by the exercises' natural ordering rather than list
			// order.
			Set<Ejercicio> sEjercicios = new TreeSet<>();
			for (int i = 0; i < listaEjercicios.getNumeroEjercicios(); i++) {
				if (pos + i < iList.size()) {					
					sEjercicios.add(iList.get(pos + i));
				}
			}
			listaEjercicios.setEjercicios(sEjercicios);
		} else {
			// Once the position is past the end, it restarts at 0 and the call repeats, taking
			// items 0 to 4 in the example and saving iteracion 1; the recursive call fills the
			// same object.
			listaEjercicios.setIteracion(0);
			dao.actualizar(listaEjercicios);
			getListaEjercicios(listaEjercicios);
		}
		return listaEjercicios;
	}

	public void storedDate (){
		Date date = new Date();

		ConfiguracionDao daoC = DaoFactory.getConfiguracionDao(getContext());
		// Passes the current time, formatted as dd/MM/yyyy HH:mm:ss, to the configuration DAO
		// along with the value 1.
		daoC.guardar(DateUtil.formatDate(date,"dd/MM/yyyy HH:mm:ss"),1);

	}
	
	public void storedNote (PuntuacionApp puntos){
		BasicDao dao = DaoFactory.getPuntuacionDao(getActivity());
		// Keeps one score row per subnivel: the first row found is overwritten by taking its id,
		// otherwise a new row is stored.
		List<PuntuacionApp> list = dao.lista("subnivelid="+puntos.getSubnivel().getId(),null,null);
		if(list.isEmpty()){
			dao.guardar(puntos);
		}else{
			puntos.setId(list.get(0).getId());
			dao.actualizar(puntos);
		}
	}
}
