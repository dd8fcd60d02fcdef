/*
 * Reads scores from the puntuacion table joined to subnivel. Each row becomes a PuntuacionApp
 * whose user and exercise list are stubs holding only an id, and whose sublevel carries its id and
 * name. The inherited listing code uses consulta for the SQL and instancia for each row.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Listaejercicios;
import es.zaltanex.verbo.model.PuntuacionApp;
import es.zaltanex.verbo.model.Subnivel;
import es.zaltanex.verbo.model.Usuario;

public class PuntuacionDaoImpl extends BasicDaoImpl {

	private static final String TABLA = "puntuacion";

	public PuntuacionDaoImpl(Context context) {
		super(context);
	}

	@Override
	public String getTable() {
		return TABLA;
	}

	@Override
	public Object instancia(Cursor c) {
		// Column 3 is read as a float score. Columns 4 and 5 come from the LEFT JOIN, so a score
		// with no matching sublevel still produces an object.
		PuntuacionApp item = new PuntuacionApp();
		item.setId(c.getInt(0));
		Usuario usuario= new Usuario();
		usuario.setId(c.getInt(1));
		item.setUsuario(usuario);
		Listaejercicios lista= new Listaejercicios();
		lista.setId(c.getInt(2));
		item.setListaejercicios(lista);
		item.setPuntuacion(c.getFloat(3));
		Subnivel subnivel = new Subnivel();
		subnivel.setId(c.getInt(4));
		subnivel.setNombre(c.getString(5));
		item.setSubnivel(subnivel);
		
		return item;
	}

	@Override
	protected Cursor consulta(SQLiteDatabase db, String selection,
			String orderBy, String limit) {
		// Clauses are appended only when non-null. With selection "p.usuarioid=5" and limit "10",
		// the SQL ends with WHERE p.usuarioid=5 LIMIT 10 and has no ORDER BY.
		String sql = "SELECT p.id, p.usuarioid, p.listaejerciciosid, p.puntuacion, s.id, s.nombre "
				+ " FROM " + TABLA
				+ " p LEFT JOIN subnivel s ON s.id = p.subnivelid ";
		if (selection != null) {
			sql += " WHERE " + selection;
		}
		if (orderBy != null) {
			sql += " ORDER BY " + orderBy;
		}
		if (limit != null) {
			sql += " LIMIT " + limit;
		}
		return db.rawQuery(sql, null);
	}

}
