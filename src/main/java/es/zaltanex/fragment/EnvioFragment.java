/*
 * Base fragment that runs a subclass's send operation off the main thread when the btnEnviar
 * button is clicked. The subclass supplies the layout and the arguments from getArgs, and it
 * handles the outcome in ejecutar. TareaEnvio shows a progress dialog while send runs in the
 * background and dismisses it once the result is back.
 */
package es.zaltanex.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import es.zaltanex.verbo.R;

public abstract class EnvioFragment extends Fragment implements View.OnClickListener {

  public EnvioFragment() {

  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View rootView = inflater.inflate(getLayout(), container, false);
    inicializar(rootView);

    return rootView;
  }

  public abstract String getTrackPath();

  public abstract int getLayout();

  public void inicializar(final View view) {
    this.getTrackPath();

    Button but = (Button) view.findViewById(R.id.btnEnviar);
    // A layout without the button gets no click handler, and sending must then be started by
    // calling iniciar directly.
    if (but != null) {
      but.setOnClickListener(this);
    }
  }

  public void iniciar() {
    // A new task is built for each send because an AsyncTask instance can be executed only once.
    final TareaEnvio tarea = new TareaEnvio();
    tarea.execute(getArgs());
  }

  public abstract Object[] getArgs();

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {

    case R.id.btnEnviar:
      iniciar();
      break;
    }
  }

  public abstract Object send(Object... args) throws Exception;

  public abstract void ejecutar(Object result);

  private class TareaEnvio extends AsyncTask<Object, Integer, Object> {

    private ProgressDialog dialog;

    @Override
    protected void onPreExecute() {
      dialog = ProgressDialog.show(getActivity(), getString(R.string.app_titulo), getString(R.string.enviando), true);
    }

    @Override
    protected Object doInBackground(final Object... args) {

      Object res = null;
      try {
        // Any exception from send is printed and leaves the result null, so ejecutar must accept
        // null.
        res = send(args);
      } catch (final Exception ex) {
        ex.printStackTrace();
      }
      return res;
    }

    @Override
    protected void onPostExecute(final Object result) {
      // A fragment no longer in its activity (rotated or left) has no window for the dialog and
      // no screen for the result.
      if (isAdded()) {
        dialog.dismiss();
        ejecutar(result);
      }
    }
  }
}
