/*
 * Loads and saves exercise lists. Reading joins listaejercicios to pagina, tema and subnivel so
 * that each Listaejercicios gets a page, topic and sublevel chain that holds only ids and the
 * sublevel name. The inherited listing calls the overridden consulta for the SQL and instancia for
 * each row, and lista then loads each list's exercises through the exercise DAO. Saving writes a
 * list, its exercises and their answers in one transaction.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.zaltanex.model.dao.Actualizable;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Ejercicio;
import es.zaltanex.verbo.model.Listaejercicios;
import es.zaltanex.verbo.model.Pagina;
import es.zaltanex.verbo.model.Respuesta;
import es.zaltanex.verbo.model.Subnivel;
import es.zaltanex.verbo.model.Tema;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.List;
import java.util.TreeSet;

import org.json.JSONException;

public class ListaejerciciosDaoImpl extends BasicDaoImpl {

	private static final String TABLA = "listaejercicios";
	private static final String TABLA_EJERCICIO = "ejercicio";
	private static final String TABLA_RESPUESTA = "respuesta";
	
	public ListaejerciciosDaoImpl(Context context) {
		super(context);
	}
	
	@Override
	public String getTable() {
		return TABLA;
	}

	@Override
	public Object instancia(Cursor c) {
		// Indexes follow the SELECT in consulta: 0 list id, 1 name, 2 page id, 3 topic id, 4 and 5
		// sublevel id and name, 6 exercise count, 7 iteration. Changing the query's columns means
		// changing these indexes.
		Listaejercicios item = new Listaejercicios();
		item.setId(c.getInt(0));
		item.setNombre(c.getString(1));
		Pagina p = new Pagina();
		p.setId(c.getInt(2));
		Tema tema = new Tema();
		tema.setId(c.getInt(3));
		Subnivel subnivel = new Subnivel();
		subnivel.setId(c.getInt(4));
		subnivel.setNombre(c.getString(5));
		tema.setSubnivel(subnivel);
		p.setTema(tema);
		item.setPagina(p);
		item.setNumeroEjercicios(c.getInt(6));
		item.setIteracion(c.getInt(7));
		return item;
	}
	
	@Override
	public long guardar(Actualizable item) {
		Listaejercicios lista = (Listaejercicios) item;
		// If getValues or any insert throws, the method returns 0. endTransaction then runs
		// without setTransactionSuccessful and rolls back the list and every child row inserted so
		// far. The database is closed on both paths.
		SQLiteDatabase db = dbOpen.getWritableDatabase();
		long res = 0L;
		try {
			ContentValues values = getValues(lista);
			db.beginTransaction();
			res = db.insert(TABLA, null, values);
			guardar(db, lista, res);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			return 0L;
		} finally {
			db.endTransaction();
			db.close();
		}
		return res;
	}
	
	/**
	 * Each exercise row gets the new list id in listaId, and each answer row gets its exercise's
	 * new row id in ejercicioId. An exercise must therefore be inserted before its answers.
	 */
	private void guardar(SQLiteDatabase db, Listaejercicios item, long id) throws JSONException {
		for(Ejercicio e : item.getEjercicios()) {
			ContentValues values = getValues(e);
			values.put("listaId", id);
			long ide = db.insert(TABLA_EJERCICIO, null, values);
			for(Respuesta r : e.getRespuestas()) {
				values = getValues(r);
				values.put("ejercicioId", ide);
				db.insert(TABLA_RESPUESTA, null, values);
			}
		}
	}
	
	@Override
	public long eliminar() {
		try {
			SQLiteDatabase db = dbOpen.getWritableDatabase();
			// Both child tables are emptied completely, with no where clause. Any exception here
			// is ignored, so super.eliminar still runs.
			db.delete(TABLA_EJERCICIO, null, null);
			db.delete(TABLA_RESPUESTA, null, null);
			db.close();
		} catch (Exception e) {
		}
		return super.eliminar();
	}
	
	@Override
	public List lista(String selection, String orderBy, String limit) {
		// Runs one extra query per list: lists with ids 3 and 7 give the selections "listaid=3"
		// and "listaid=7". The TreeSet then orders and de-duplicates each set by Ejercicio's own
		// comparison, not by the "orden,id" order of the query.
		List<Listaejercicios> lista = super.lista(selection, orderBy, limit);
		BasicDao dao = DaoFactory.getEjercicioDao(context);
		for(Listaejercicios l : lista) {
			l.setEjercicios(new TreeSet(dao.lista("listaid=" + l.getId(), "orden,id", null)));
		}
		return lista;
	}
	
	@Override
	protected Cursor consulta(SQLiteDatabase db, String selection,
			String orderBy, String limit) {
		// selection, orderBy and limit are appended verbatim, so callers must use the aliases l,
		// p, t and s. The LEFT JOINs keep lists whose page, topic or sublevel row is missing.
		String sql = "SELECT l.id, l.nombre, p.id, t.id, s.id, s.nombre, l.numeroEjercicios, l.iteracion"
				+ " FROM " + TABLA + " l LEFT JOIN pagina p ON p.id = l.paginaId"
				+ " LEFT JOIN tema t ON t.id = p.temaId LEFT JOIN subnivel s ON s.id = t.subnivelId ";
		if(selection != null) {
			sql += " WHERE " + selection;
		}
		if(orderBy != null) {
			sql += " ORDER BY " + orderBy;
		}
		if(limit != null) {
			sql += " LIMIT " + limit;
		}
		return db.rawQuery(sql, null);
	}
	
	
}
