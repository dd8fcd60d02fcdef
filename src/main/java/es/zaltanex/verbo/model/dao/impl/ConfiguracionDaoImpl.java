package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;

import java.util.Random;

/**
 * All values live in the SharedPreferences file named by the app_name string. A different name
 * opens another file, so every getter falls back to its default.
 */
public class ConfiguracionDaoImpl implements ConfiguracionDao {
    private Context context;

    public ConfiguracionDaoImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setTabsVerbos(int tab,int layout) {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("verbosTabs", tab);
        editor.putInt("verbosIndex", layout);
        // apply() writes to disk in the background, but reads in this process see the new values
        // at once.
        editor.apply();
    }
    @Override
    public void setTabsListas(int tab,int layout) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("listasTabs", tab);
        editor.putInt("listasIndex", layout);
        editor.apply();
    }
    @Override
    public int[] getTabsVerbos() {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        // [0] is the tab and [1] the layout index; both are 0 until setTabsVerbos has run.
        int[] datos=new int[2];
        datos[0]=preferences.getInt("verbosTabs", 0);
        datos[1]=preferences.getInt("verbosIndex", 0);
        return datos;
    }
    @Override
    public int[] getTabsListas() {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        int[] datos=new int[2];
        datos[0]=preferences.getInt("listasTabs", 0);
        datos[1]=preferences.getInt("listasIndex", 0);
        return datos;
    }

    @Override
    public void guardar(Configuracion configuracion) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("nivel", configuracion.getNivel());
        // Tema and pagina are kept for indexes 1 and 2 under keys ending A1 and A2; buscar reads
        // the same keys.
        editor.putInt("temaA1", configuracion.getTema(1));
        editor.putInt("paginaA1", configuracion.getPagina(1));
        editor.putInt("temaA2", configuracion.getTema(2));
        editor.putInt("paginaA2", configuracion.getPagina(2));
        editor.putInt("idioma", configuracion.getIdioma());
        editor.putBoolean("appValoracion", configuracion.isValoracion());

        // usuario must not be null, or the getters below throw before apply and none of these
        // values is saved. Apellidos is not stored, because buscar fills it with the app version.
        Usuario usuario = configuracion.getUsuario();

        editor.putInt("usuarioId", usuario.getId());
        editor.putString("usuarioNombre", usuario.getNombre());
        editor.putString("usuarioPais", usuario.getPais());
        editor.putString("usuarioUser", usuario.getUsuario());
        editor.putString("usuarioClave", usuario.getClave());
        editor.putString("usuarioImagen", usuario.getImagen());
        editor.putInt("usuarioImagenOri", usuario.getImagenOrientation());

        editor.apply();
    }

    @Override
    public void guardar(String fecha,int tipo) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        SharedPreferences.Editor editor = preferences.edit();

        // 0: fecha del último envío, 1: fecha de la última descarga
        switch(tipo) {
            case 0: editor.putString("notasSend", fecha); break;
            case 1: editor.putString("notasStored", fecha); break;
        }

        editor.apply();
    }

    @Override
    public Configuracion buscar() {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);

        Configuracion configuracion = new Configuracion();
        // Until guardar runs, nivel and idioma default to 1 and the temas and paginas default to
        // 0.
        configuracion.setNivel(preferences.getInt("nivel", 1));
        configuracion.setTema(preferences.getInt("temaA1", 0), 1);
        configuracion.setPagina(preferences.getInt("paginaA1", 0), 1);
        configuracion.setTema(preferences.getInt("temaA2", 0), 2);
        configuracion.setPagina(preferences.getInt("paginaA2", 0), 2);
        configuracion.setIdioma(preferences.getInt("idioma", 1));
        configuracion.setValoracion(preferences.getBoolean("appValoracion", false));

        // With no saved name, every call builds a new random one, from "Verbo0" to "Verbo99999".
        // Two calls can return different names until guardar stores one.
        Random r = new Random();

        Usuario usuario = new Usuario();
        usuario.setId(preferences.getInt("usuarioId", 0));
        usuario.setNombre(preferences.getString("usuarioNombre", "Verbo"+r.nextInt(100000)));
        usuario.setPais(preferences.getString("usuarioPais", "España"));
        usuario.setUsuario(preferences.getString("usuarioUser", "correo@dominio.es"));
        usuario.setClave(preferences.getString("usuarioClave", "VerboUser"));
        usuario.setImagen(preferences.getString("usuarioImagen", null));
        usuario.setImagenOrientation(preferences.getInt("usuarioImagenOri", 0));

        // Los apellidos guardan la versión de la aplicación
        String version="1.0";
        // If the package lookup fails, apellidos stays "1.0".
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
        usuario.setApellidos(version);

        configuracion.setUsuario(usuario);

        return configuracion;
    }

    @Override
    public String buscar(int tipo) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);

        // Reading is wider than writing: guardar(fecha, tipo) ignores tipos other than 0 and 1,
        // but any non-zero tipo here reads the download date. Each date has a fixed default until
        // it is first saved.
        switch(tipo) {
            case 0: return preferences.getString("notasSend", "01/01/1997 00:00:00");
            default: return preferences.getString("notasStored", "01/01/1997 00:00:01");
        }
    }

}
