/*
 * Shows one exercise page with a heading, an optional keyword, the statement and up to nine answer
 * slots, and checks the choice as soon as a slot is tapped. inicializar fills the view: respuestas
 * lays out the rows and slot texts, and listeners wires taps to onClick. toggle records the slot
 * in selected, highlights it and calls corregir. corregir marks the answer right or wrong, reports
 * the result through the PARAM_CORREGIR service, plays a sound and schedules continuar, which asks
 * the PARAM_CONTINUAR service to move on. The Timer in timer is shared by corregir, continuar and
 * onDestroy.
 */
package es.zaltanex.verbo.fragment;

import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.svc.BuscarService;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Ejercicio;
import es.zaltanex.verbo.model.Respuesta;
import es.zaltanex.verbo.model.Tiporespuesta;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EjercicioPageFragment extends DetalleSimpleFragment implements android.view.View.OnClickListener {

	/**
	 * Marker used for each blank in the statement text; String.replace swaps every occurrence for
	 * a highlighted span.
	 */
	public static final String DELIMITADORES = "*";
	
	/**
	 * Wait in milliseconds after a right answer before continuar runs; SCREEN_DELAY_ERROR gives a
	 * wrong one three times as long, so the right slot can be seen.
	 */
	private static final int SCREEN_DELAY = 1000;
	private static final int SCREEN_DELAY_ERROR = 3000;
	
	public static final String PARAM_INDEX = "index";
	public static final String PARAM_RES = "resultado";
	public static final String PARAM_CORREGIR = "corregir";
	public static final String PARAM_CONTINUAR = "continuar";

	private Ejercicio item;
	private List<Respuesta> respuestas;
	/**
	 * Tag of the tapped slot, 0 to 8, or -1 before any tap; slot 8 stands for the last answer when
	 * the count is odd.
	 */
	private Integer selected = -1;
	/**
	 * A new Timer is created by each corregir that finds an icon, and cancelled by continuar and
	 * onDestroy.
	 */
	private Timer timer;
	
	@Override
	public void inicializar(View view) {
		super.inicializar(view);
		// The exercise comes serialized in the arguments under "item"; the PARAM_INDEX,
		// PARAM_CORREGIR and PARAM_CONTINUAR entries are read later by corregir and continuar.
		item = (Ejercicio)getArguments().getSerializable("item");
		
		view.findViewById(R.id.llCabecera).setBackgroundColor(getResources().getColor(GuiUtil.getTemaColor(getContext())));
		
		// Loads the answer type rows whose id matches the exercise's type and uses the first one
		// for the page heading.
		Tiporespuesta tipo = (Tiporespuesta) DaoFactory.getTiporespuestaDao(getContext()).lista("id="+item.getTipo().getId(),null,null).get(0);
		GuiUtil.setText(view, R.id.tvTituloPag, tipo.getNombre() ,Typeface.BOLD);
        if(item.getPalabra()!=null && !item.getPalabra().equals("")){
        	GuiUtil.setText(view, R.id.tvClave, item.getPalabra() ,Typeface.BOLD);
        }else{
        	// INVISIBLE rather than GONE keeps the keyword's space, so the layout below does not
        	// shift when there is no keyword.
        	view.findViewById(R.id.tvClave).setVisibility(View.INVISIBLE);
        }
        
        // Slot texts are filled first; listeners then tags tv0 to tv8 with their indexes, which
        // toggle reads back.
        respuestas(view);
        listeners(view,this);
        view.findViewById(R.id.btnCorregir).setOnClickListener(this);
        
		
	}

	private void listeners(View view,View.OnClickListener listener) {
		// Covers all nine slots whatever the answer count; passing null, as corregir does, removes
		// tap handling from every slot.
		for (int i = 0; i < 9; i++) {
			// Slots are looked up by name, tv0 to tv8, so the layout has to define all nine for
			// findViewById to return a view here.
			int id = getResources().getIdentifier("tv"+i, "id", getActivity().getPackageName());
			view.findViewById(id).setOnClickListener(listener);
			view.findViewById(id).setTag(i);
		}
	
		
	}

	private void respuestas(View view) {
		// For type id 2 the statement is drawn in the WebView so its blanks can be coloured; other
		// types use the plain tvTituloEj text.
		if (item.getTipo().getId() == 2) {
			view.findViewById(R.id.tvTituloEj).setVisibility(View.GONE);

			String texto = item.getEnunciado().replace(DELIMITADORES, "<span style='background-color:#e2e9f3;color:#00C1D5'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
			// Converts the dimension from pixels back to density-independent units for the CSS
			// font size, e.g. 36 px at a density of 2.0 gives 18.
			int valor = (int) (getContext().getResources().getDimension(R.dimen.ejercicio_text) / getContext().getResources().getDisplayMetrics().density);
			String text = "<html><head>" + "<style>"
					+ "@font-face {font-family: 'Helvetica'; src: url('regular.otf')}"
					+ "body {font-family:'Helvetica'; font-weight:bold; font-size:large; line-height: 16pt; color:#27348B; text-align: center;font-size: "
					+ valor + "px;}" + "</style></head>" + "<body>" + texto + "</body></html>";
			WebView tv = (WebView) view.findViewById(R.id.wvTituloEj);
			// The asset base URL lets the relative 'regular.otf' in the style load from the app's
			// assets.
			tv.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "UTF-8", null);

		} else {
			view.findViewById(R.id.wvTituloEj).setVisibility(View.GONE);
			GuiUtil.setText(view, R.id.tvTituloEj, item.getEnunciado(), Typeface.BOLD);
		}
		view.findViewById(R.id.tr0).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tr1).setVisibility(View.GONE);
		view.findViewById(R.id.tr2).setVisibility(View.GONE);
		view.findViewById(R.id.tr3).setVisibility(View.GONE);

		// An odd count also shows tr4, e.g. 5 answers show tr0, tr1 and tr4.
		int size = item.getRespuestas().size();
		// Solo habrá un numero impar
		if (size % 2 > 0) {
			//Para cuadrar la pantalla
			view.findViewById(R.id.tr4).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.tr4).setVisibility(View.GONE);
		}

		// Row tr0 is always shown and more rows open as the count grows: 4 or 5 answers show tr1,
		// 6 or 7 add tr2, and 8 or more add tr3.
		if (size > 7) {
			view.findViewById(R.id.tr3).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tr2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tr1).setVisibility(View.VISIBLE);
		} else if (size > 5) {
			view.findViewById(R.id.tr2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tr1).setVisibility(View.VISIBLE);
		} else if (size > 3) {
			view.findViewById(R.id.tr1).setVisibility(View.VISIBLE);
		}

		respuestas = new ArrayList<Respuesta>(item.getRespuestas());
		// Slot i shows answer i; getIdentifier returns 0 for an unknown name, so answers with no
		// matching slot are skipped.
		for (int i = 0; i < respuestas.size(); i++) {
			int id = getResources().getIdentifier("tv"+i, "id", getActivity().getPackageName());
			if (id > 0) {
				GuiUtil.setText(view, id, respuestas.get(i).getNombre(), Typeface.NORMAL);
			}
		}

		// Solo habrá un numero impar
		if (size % 2 > 0) {
			// For an odd count tv8 repeats the last answer, e.g. with 5 answers both tv4 and tv8
			// show answer 4; corregir maps a tap on slot 8 back to that answer.
			GuiUtil.setText(view, R.id.tv8, respuestas.get(respuestas.size()-1).getNombre(), Typeface.NORMAL);
		}
	}
	
	@Override
	public int getLayout() {
		return R.layout.item_ejercicio ;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCorregir:
			// The button's label records the phase: it shows the correct-action text until
			// corregir switches it to the continue text.
			if (((Button) v).getText().equals(getString(R.string.accion_corregir))) {
				corregir();
			} else {
				continuar();
			}

			break;
		default:
			// Only the answer slots and the button have this fragment as their listener, so any
			// other id is a slot.
			toggle(v);
			break;
		}
	}

	private void corregir() {
		boolean res = false;
		Bundle bundle = new Bundle();
		// The page index from the arguments lets the parent store this page's result in its own
		// place.
		bundle.putInt(PARAM_INDEX, getArguments().getInt(PARAM_INDEX));

		// The icon is looked up by the tapped slot's own number, so tapping tv8 marks iv8 even
		// though it is judged as the last answer.
		int id = getResources().getIdentifier("iv"+selected, "id", getActivity().getPackageName());
		int iseleccionado = selected;
		// Clamps the slot to an answer index: with 5 answers, slot 8 becomes 4.
		if (selected > respuestas.size() - 1) {
			iseleccionado = respuestas.size() - 1;
		}
		if (id > 0) {
			// Index of the answer flagged as right, or -1; the choice is right only when it equals
			// the clamped slot.
			int i = getRespuestaIndex();
			if (i == iseleccionado) {
				getView().findViewById(id).setVisibility(View.VISIBLE);
				res = true;
				bundle.putBoolean(PARAM_RES, res);
				// For type id 2 the blank is filled with the chosen answer, hyphens removed, in
				// both the EditText and the WebView statement.
				if (item.getTipo().getId() == 2) {
					((EditText) getView().findViewById(R.id.etRespuesta)).setText(respuestas.get(iseleccionado).getNombre().replace("-", ""));
					((EditText) getView().findViewById(R.id.etRespuesta)).setTextColor(getResources().getColor(R.color.fondo));
	
					String texto = item.getEnunciado().replace(DELIMITADORES, "<span style='background-color:#e2e9f3;color:#00C1D5'>"+ respuestas.get(iseleccionado).getNombre().replace("-", "") + "</span>");
					int valor = (int) (getContext().getResources().getDimension(R.dimen.ejercicio_text) / getContext().getResources().getDisplayMetrics().density);
					String text = "<html><head>" + "<style>"
							+ "@font-face {font-family: 'Helvetica'; src: url('regular.otf')}"
							+ "body {font-family:'Helvetica'; font-weight:bold; font-size:large; line-height: 16pt; color:#27348B; text-align: center;font-size: "
							+ valor + "px;}" + "</style></head>" + "<body>" + texto + "</body></html>";
					WebView tv = (WebView) getView().findViewById(R.id.wvTituloEj);
					tv.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "UTF-8", null);
					
				}
				reproducirSonido("ding.mp3");
			} else {
				((ImageView) getView().findViewById(id)).setImageDrawable(getResources().getDrawable(R.drawable.error));				
				getView().findViewById(id).setVisibility(View.VISIBLE);

				// The right answer's icon iv<i> is shown next to the error mark on the tapped
				// slot.
				int id2 = getResources().getIdentifier("iv"+i, "id", getActivity().getPackageName());
				getView().findViewById(id2).setVisibility(View.VISIBLE);
				
				// For type id 2 the blank and the EditText show the right answer, not the chosen
				// one.
				if (item.getTipo().getId() == 2) {
					((EditText) getView().findViewById(R.id.etRespuesta)).setText(respuestas.get(i).getNombre().replace("-", ""));
					((EditText) getView().findViewById(R.id.etRespuesta)).setTextColor(getResources().getColor(R.color.listas));

					String texto = item.getEnunciado().replace(DELIMITADORES, "<span style='background-color:#e2e9f3;color:#FF715B'>"+ respuestas.get(i).getNombre().replace("-", "")+ "</span>");
					int valor = (int) (getContext().getResources().getDimension(R.dimen.ejercicio_text) / getContext().getResources().getDisplayMetrics().density);
					String text = "<html><head>" + "<style>"
							+ "@font-face {font-family: 'Helvetica'; src: url('regular.otf')}"
							+ "body {font-family:'Helvetica'; font-weight:bold; font-size:large; line-height: 16pt; color:#27348B; text-align: center;font-size: "
							+ valor + "px;}" + "</style></head>" + "<body>" + texto + "</body></html>";
					WebView tv = (WebView) getView().findViewById(R.id.wvTituloEj);
					tv.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "UTF-8", null);

				}
				reproducirSonido("chord.mp3");
			}
		
			// Once corrected, slot taps are removed so the answer cannot change, and the button
			// continues. On a miss PARAM_RES is never put, so the receiver reads its default.
			if(selected>-1){
				listeners(getView(),null);
				((Button) getView().findViewById(R.id.btnCorregir)).setText(getString(R.string.accion_continuar));
				BuscarService svc = getArguments().getParcelable(PARAM_CORREGIR);
				svc.buscar(bundle);
			}

			// The Handler is built on the thread that handled the tap, so continuar, posted from
			// the Timer's own thread, runs back on that thread, where the views may be touched.
			final Handler handler = new Handler();
			final Runnable update = new Runnable() {
				public void run() {
					continuar();
				}
			};

			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					handler.post(update);
				}
			};

			timer = new Timer();

			// Right answers move on after SCREEN_DELAY and wrong ones after SCREEN_DELAY_ERROR.
			if (i == iseleccionado) {
				timer.schedule(task, SCREEN_DELAY);
			} else {
				timer.schedule(task, SCREEN_DELAY_ERROR);
			}

		}

	}

	/**
	 * Plays a file from assets/ejercicios/ and releases the player when it ends. If it cannot be
	 * opened, nothing plays.
	 */
	public void reproducirSonido(String sonido) {
		AssetFileDescriptor assetFileDescriptor = null;
		try {
			assetFileDescriptor = getContext().getAssets().openFd("ejercicios/" + sonido);

		} catch (IOException e) {
			e.printStackTrace();
		}
		if (assetFileDescriptor != null) {
			MediaPlayer mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				// The offset and length pick this asset's bytes out of the file the descriptor
				// refers to; the descriptor is closed once the data source is set.
				mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
				assetFileDescriptor.close();
				mediaPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The completion listener releases the player, so each sound gets a new MediaPlayer
			// that frees itself when done.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mediaPlayer.start();
		}
	}

	/**
	 * Scans in order and returns the first answer marked isActivo, or -1 when none is, e.g. flags
	 * false, true, true give 1.
	 */
	public int getRespuestaIndex() {
		int res=-1;
		for (int i = 0; i < respuestas.size(); i++) {
			 if(respuestas.get(i).isActivo()) {
				 res = i;
				 break;
			 }
		}
		return res;		
	}
	
	private void continuar() {
		// Ends the delayed page change, so a continue by the button moves on only once.
		timer.cancel();
		// The PARAM_CONTINUAR service decides what comes next; it is called with a null bundle.
		BuscarService svc = getArguments().getParcelable(PARAM_CONTINUAR);
		svc.buscar(null);
	}

	/**
	 * Leaving the exercises before the delayed page change ends it with the page.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null)
			timer.cancel();
	}

	private void toggle(View v) {
		// The tag set by listeners gives the slot number, 0 to 8.
		selected = (Integer)v.getTag();
		for (int i = 0; i < 9; i++) {
			int id = getResources().getIdentifier("tv"+i, "id", getActivity().getPackageName());
			// Only the tapped slot is painted as chosen and the rest are reset, so a single slot
			// stays highlighted; the button is restyled to match.
			if(i==selected){
				getView().findViewById(id).setBackgroundColor(getResources().getColor(R.color.test));
				((TextView) getView().findViewById(id)).setTextColor(getResources().getColor(R.color.blanco));
				getView().findViewById(R.id.btnCorregir).setBackgroundResource(R.drawable.shape_button_aprobado);
				((Button)getView().findViewById(R.id.btnCorregir)).setTextColor(getResources().getColor(R.color.blanco));
			}else{
				getView().findViewById(id).setBackgroundColor(getResources().getColor(R.color.fondobut));
				((TextView) getView().findViewById(id)).setTextColor(getResources().getColor(R.color.test));
			}
		}
		
		// Checks right away, so one tap both selects and corrects, with no separate confirm step.
		corregir();
	}
	
}
