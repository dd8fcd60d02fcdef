/*
 * Keeps a single user profile in the SharedPreferences file named by the app_name string resource,
 * not in the database. guardar writes each field under a fixed key and buscar reads the same keys
 * back, so the two methods must agree on key names. Loading always returns a Usuario, falling back
 * to defaults for any key that was never written.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.content.SharedPreferences;

import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.UsuarioDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class UsuarioDaoImpl implements UsuarioDao {

	private Context context;
	
	public UsuarioDaoImpl(Context context) {
		this.context = context;
	}
	
	@Override
	public void guardar(Usuario usuario) {
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), 0);
		// Los ids visitados se guardan como conjuntos de cadenas
		Set<String> setVisitedVerbos = new HashSet<String>();
		Set<String> setVisitedListas = new HashSet<String>();
		// Null visited collections are stored as empty sets, so buscar later returns empty lists
		// for them rather than null.
		if(usuario.getVisitedVerbos() != null) {
			for(Integer i : usuario.getVisitedVerbos()) {
				setVisitedVerbos.add(i.toString());
			}
		}
		if(usuario.getVisitedListas() != null) {
			for(Integer i : usuario.getVisitedListas()) {
				setVisitedListas.add(i.toString());
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("usuarioId", usuario.getId());
		editor.putString("usuarioNombre", usuario.getNombre());
		editor.putString("usuarioPais", usuario.getPais());
		editor.putString("usuarioUser", usuario.getUsuario());
		editor.putString("usuarioClave", usuario.getClave());
		editor.putString("usuarioImagen", usuario.getImagen());
		editor.putInt("usuarioImagenOri", usuario.getImagenOrientation());
		editor.putBoolean("usuarioPremium", usuario.isPremium());
		editor.putString("usuarioPremiumId", usuario.getPremiumId());
		editor.putStringSet("usuarioVisitedVerbos", setVisitedVerbos);
		editor.putStringSet("usuarioVisitedListas", setVisitedListas);
		// commit writes every key from this one editor synchronously, before the method returns.
		editor.commit();
	}

	@Override
	public Usuario buscar() {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), 0);
		List<Integer> visitedVerbos = new ArrayList<Integer>();
		List<Integer> visitedListas = new ArrayList<Integer>();
		// Stored sets drop order and duplicates, so visited ids 4, 4, 9 come back as 4 and 9 in no
		// fixed order. A stored value that is not a number makes parseInt throw.
		for(String s : prefs.getStringSet("usuarioVisitedVerbos", new HashSet<String>())) {
			visitedVerbos.add(Integer.parseInt(s));
		}
		for(String s : prefs.getStringSet("usuarioVisitedListas", new HashSet<String>())) {
			visitedListas.add(Integer.parseInt(s));
		}
		// Defaults apply only to keys never written: id 0 and premium true. The name default is
		// "Verbo" plus a random number below 100000, so it differs on each call until guardar
		// stores a name.
		Random r = new Random();
		Usuario usuario = new Usuario();
		usuario.setId(prefs.getInt("usuarioId", 0));
		usuario.setNombre(prefs.getString("usuarioNombre", "Verbo" + r.nextInt(100000)));
		usuario.setPais(prefs.getString("usuarioPais", "España"));
		usuario.setUsuario(prefs.getString("usuarioUser", "correo@dominio.es"));
		usuario.setClave(prefs.getString("usuarioClave", "VerboUser"));
		usuario.setImagen(prefs.getString("usuarioImagen", null));
		usuario.setImagenOrientation(prefs.getInt("usuarioImagenOri", 0));
		usuario.setPremium(prefs.getBoolean("usuarioPremium", true));
		usuario.setPremiumId(prefs.getString("usuarioPremiumId", null));
		usuario.setVisitedVerbos(visitedVerbos);
		usuario.setVisitedListas(visitedListas);
		return usuario;
	}

}
