package es.zaltanex.verbo.fragment;

import android.content.Intent;
import android.view.View;

import es.zaltanex.fragment.EnvioFragment;
import es.zaltanex.verbo.MenuActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;
import es.zaltanex.verbo.net.EnviarRegistro;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Pantalla de logo. Se muestra nada más arrancar la aplicación.
 */
public class LogoFragment extends EnvioFragment {

    // Splash screen timer
    private static final int SPLASH_SCREEN_DELAY = 3000;

    private Timer timer;

    @Override
    public void inicializar(View contenedor) {
        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getContext());
        Usuario usuario = dao.buscar().getUsuario();

        // Si el usuario nunca se ha registrado iniciar el formulario de registro si no es así
        // mostrar logo 3 seg.
        if (usuario.getId() == 0) {
            iniciar();
        } else {
            // The task runs on the Timer's own thread once SPLASH_SCREEN_DELAY (3000 ms) has
            // passed, and ends that thread. Leaving the splash first cancels it (onDestroy).
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    timer.cancel();

                    // Iniciar el menú de la app
                    Intent mainIntent = new Intent().setClass(getActivity(), MenuActivity.class);
                    startActivity(mainIntent);

                    //  Cerrar el activity del logo cuando se inicia el menú
                    getActivity().finish();
                }
            };
            timer = new Timer();
            timer.schedule(task, SPLASH_SCREEN_DELAY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }

    @Override
    public int getLayout() {
        return R.layout.frag_logo;
    }

    @Override
    public Object[] getArgs() {
        // The stored user is the only argument handed to send.
        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getContext());
        Usuario usuario = dao.buscar().getUsuario();
        return new Object[]{usuario};
    }

    @Override
    public Object send(Object... params) throws Exception {
        Usuario usr = (Usuario) params[0];
        EnviarRegistro enviar = new EnviarRegistro(getActivity(), usr);
        return enviar.enviar();
    }

    @Override
    public void ejecutar(Object data) {

        // Si se ha registrado con éxito guardar el usuario recibido en la configuración
        if (data != null) {
            Usuario usr = (Usuario) data;

            ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getContext());
            Configuracion cfg = dao.buscar();
            cfg.setUsuario(usr);
            dao.guardar(cfg);
        }

        // Iniciar el menú de la app
        Intent intent = new Intent().setClass(getActivity(), MenuActivity.class);
        startActivity(intent);

        // Cerrar el activity del logo cuando se inicia el menú
        getActivity().finish();
    }

    @Override
    public String getTrackPath() {
        return null;
    }
}
