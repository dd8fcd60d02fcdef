/*
 * Persists and loads topics. Reading joins tema to subnivel and filters on the sublevel, with
 * consulta building the SQL and instancia mapping each row for the inherited listing. Saving
 * inserts a topic and all of its pages in one transaction, and eliminar empties the page table
 * before the inherited deletion of topics.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.zaltanex.model.dao.Actualizable;
import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Pagina;
import es.zaltanex.verbo.model.Subnivel;
import es.zaltanex.verbo.model.Tema;

import org.json.JSONException;

public class TemaDaoImpl extends BasicDaoImpl {

	private static final String TABLA = "tema";
	private static final String TABLA_PAGINA = "pagina";

	public TemaDaoImpl(Context context) {
		super(context);
	}

	@Override
	public String getTable() {
		return TABLA;
	}

	@Override
	public Object instancia(Cursor c) {
		// Indexes follow consulta's SELECT. Column 6, s.nivelId, is selected but never read.
		Tema item = new Tema();
		item.setId(c.getInt(0));
		item.setNombre(c.getString(1));
		item.setOrden(c.getInt(2));
		item.setTest(c.getString(3));
		Subnivel sb = new Subnivel();
		sb.setId(c.getInt(4));
		sb.setNombre(c.getString(5));
		item.setSubnivel(sb);
		return item;
	}

	@Override
	public long guardar(Actualizable item) {
		Tema tema = (Tema) item;
		// If getValues or any insert throws, the method returns 0. endTransaction then runs
		// without setTransactionSuccessful and rolls back the topic and any pages already
		// inserted. The database is closed on both paths.
		SQLiteDatabase db = dbOpen.getWritableDatabase();
		long res = 0L;
		try {
			ContentValues values = getValues(tema);
			db.beginTransaction();
			res = db.insert(TABLA, null, values);
			guardar(db, tema, res);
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
	 * Each page gets the new topic's row id in temaId, which is why the topic row is inserted
	 * first.
	 */
	private void guardar(SQLiteDatabase db, Tema item, long id)
			throws JSONException {
		for (Pagina p : item.getPaginas()) {
			ContentValues values = getValues(p);
			values.put("temaId", id);
			db.insert(TABLA_PAGINA, null, values);
		}
	}

	@Override
	public long eliminar() {
		try {
			SQLiteDatabase db = dbOpen.getWritableDatabase();
			// This deletes every page, not only the pages of one topic. An exception here is
			// ignored and the inherited deletion still runs.
			db.delete(TABLA_PAGINA, null, null);
			db.close();
		} catch (Exception e) {
		}
		return super.eliminar();
	}

	@Override
	protected Cursor consulta(SQLiteDatabase db, String selection,
			String orderBy, String limit) {
		// Solo temas de subniveles activos, ordenados primero por subnivel
		String sql = "SELECT t.id, t.nombre, t.orden, t.test, s.id, s.nombre, s.nivelId"
				+ " FROM "
				+ TABLA
				+ " t LEFT JOIN subnivel s ON s.id = t.subnivelid WHERE s.activo = 1 ";
		// The fixed WHERE clause means selection must be joined with AND. It also drops topics
		// with no matching sublevel, because a null s.activo never equals 1.
		if (selection != null) {
			sql += " AND " + selection;
		}
		if (orderBy != null) {
			// For example, orderBy "t.orden" produces ORDER BY s.nombre,t.orden. When orderBy is
			// null, no ORDER BY is added at all.
			sql += " ORDER BY s.nombre," + orderBy;
		}
		if (limit != null) {
			sql += " LIMIT " + limit;
		}
		return db.rawQuery(sql, null);
	}

}
