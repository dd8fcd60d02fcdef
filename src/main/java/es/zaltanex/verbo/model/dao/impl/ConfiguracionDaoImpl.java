/*
 * Keeps the app's settings in a private SharedPreferences file named after the app_name string,
 * opening it afresh in each method. The tab pairs, the whole Configuracion with its Usuario, and
 * two fecha strings each live under their own keys. Writes go through an editor and apply, so
 * later reads in the same process see the new values at once. buscar rebuilds a Configuracion with
 * a default for every unset key. It fills the usuario's apellidos from the installed package's
 * version name instead of from storage.
 */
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

public class ConfiguracionDaoImpl implements ConfiguracionDao {
    /**
     * Used for every preference lookup and for the package version query, and held for the
     * object's lifetime.
     */
    private Context context;

    public ConfiguracionDaoImpl(Context context) {
        this.context = context;
    }

    /**
     * tab and index go through one editor, so both values are applied together.
     */
    @Override
    public void setTabsVerbos(int tab,int index) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Configuracion.VERBOS_TAB, tab);
        editor.putInt(Configuracion.VERBOS_INDEX, index);
        editor.apply();
    }
    @Override
    public void setTabsListas(int tab,int index) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Configuracion.LISTAS_TAB, tab);
        editor.putInt(Configuracion.LISTAS_INDEX, index);
        editor.apply();
    }
    @Override
    public int[] getTabsVerbos() {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        // [0] is the tab and [1] the index; both are 0 until setTabsVerbos has run.
        int[] datos=new int[2];
        datos[0]=preferences.getInt(Configuracion.VERBOS_TAB, 0);
        datos[1]=preferences.getInt(Configuracion.VERBOS_INDEX, 0);
        return datos;
    }
    /**
     * Same layout as getTabsVerbos, read from the LISTAS keys.
     */
    @Override
    public int[] getTabsListas() {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        int[] datos=new int[2];
        datos[0]=preferences.getInt(Configuracion.LISTAS_TAB, 0);
        datos[1]=preferences.getInt(Configuracion.LISTAS_INDEX, 0);
        return datos;
    }

    /**
     * getUsuario() is dereferenced, so a Configuracion without a usuario throws before anything is
     * applied. Tema and pagina are stored only for N_A1 and N_A2. Apellidos is not stored at all,
     * since buscar recomputes it.
     */
    @Override
    public void guardar(Configuracion configuracion) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(Configuracion.NIVEL, configuracion.getNivel());
        editor.putInt(Configuracion.TEMA_A1, configuracion.getTema(Configuracion.N_A1));
        editor.putInt(Configuracion.PAGINA_A1, configuracion.getPagina(Configuracion.N_A1));
        editor.putInt(Configuracion.TEMA_A2, configuracion.getTema(Configuracion.N_A2));
        editor.putInt(Configuracion.PAGINA_A2, configuracion.getPagina(Configuracion.N_A2));
        editor.putInt(Configuracion.IDIOMA, configuracion.getIdioma());
        editor.putBoolean(Configuracion.APP_VALORACION, configuracion.isValoracion());

        Usuario usuario = configuracion.getUsuario();

        editor.putInt(Configuracion.USUARIO_ID, usuario.getId());
        editor.putString(Configuracion.USUARIO_NOMBRE, usuario.getNombre());
        editor.putString(Configuracion.USUARIO_PAIS, usuario.getPais());
        editor.putString(Configuracion.USUARIO_USER, usuario.getUsuario());
        editor.putString(Configuracion.USUARIO_CLAVE, usuario.getClave());
        editor.putString(Configuracion.USUARIO_IMAGEN, usuario.getImagen());
        editor.putInt(Configuracion.USUARIO_IMAGENORI, usuario.getImagenOrientation());

        editor.apply();
    }

    @Override
    public void guardar(String fecha,int tipo) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // 0: fecha del último envío, 1: fecha de la última descarga
        switch(tipo) {
            // Any tipo other than 0 or 1 writes nothing, though apply still runs on the empty
            // editor.
            case 0: editor.putString(Configuracion.NOTAS_SEND, fecha); break;
            case 1: editor.putString(Configuracion.NOTAS_STORED, fecha); break;
        }

        editor.apply();
    }

    /**
     * Defaults when a key is unset: nivel 1, idioma 1, every tema and pagina 0, valoracion false,
     * usuario id 0 and imagen null.
     */
    @Override
    public Configuracion buscar() {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);

        Configuracion configuracion = new Configuracion();
        configuracion.setNivel(preferences.getInt(Configuracion.NIVEL, 1));
        configuracion.setTema(preferences.getInt(Configuracion.TEMA_A1, 0), Configuracion.N_A1);
        configuracion.setPagina(preferences.getInt(Configuracion.PAGINA_A1, 0), Configuracion.N_A1);
        configuracion.setTema(preferences.getInt(Configuracion.TEMA_A2, 0), Configuracion.N_A2);
        configuracion.setPagina(preferences.getInt(Configuracion.PAGINA_A2, 0), Configuracion.N_A2);
        configuracion.setIdioma(preferences.getInt(Configuracion.IDIOMA, 1));
        configuracion.setValoracion(preferences.getBoolean(Configuracion.APP_VALORACION, false));

        Random r = new Random();

        Usuario usuario = new Usuario();
        usuario.setId(preferences.getInt(Configuracion.USUARIO_ID, 0));
        // Until a name is saved, each call draws a fresh random suffix from 0 to 99999, so two
        // calls can return different names, such as Verbo4821 and Verbo77.
        usuario.setNombre(preferences.getString(Configuracion.USUARIO_NOMBRE, "Verbo"+r.nextInt(100000)));
        usuario.setPais(preferences.getString(Configuracion.USUARIO_PAIS, "España"));
        usuario.setUsuario(preferences.getString(Configuracion.USUARIO_USER, "correo@dominio.es"));
        usuario.setClave(preferences.getString(Configuracion.USUARIO_CLAVE, "VerboUser"));
        usuario.setImagen(preferences.getString(Configuracion.USUARIO_IMAGEN, null));
        usuario.setImagenOrientation(preferences.getInt(Configuracion.USUARIO_IMAGENORI, 0));

        // Los apellidos guardan la versión de la aplicación
        String version="1.0";
        // If the package lookup throws NameNotFoundException, the version stays 1.0.
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
        usuario.setApellidos(version);

        configuracion.setUsuario(usuario);

        return configuracion;
    }

    /**
     * tipo 0 reads the send fecha, and every other value, not only 1, falls back to the stored
     * fecha. The two defaults differ by one second, so the two unset values never equal each other
     * as strings.
     */
    @Override
    public String buscar(int tipo) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);

        switch(tipo) {
            case 0: return preferences.getString(Configuracion.NOTAS_SEND, "01/01/1997 00:00:00");
            default: return preferences.getString(Configuracion.NOTAS_STORED, "01/01/1997 00:00:01");
        }
    }

}
