/*
 * Maps objects to rows of one SQLite table per subclass; the subclass names the table through
 * getTable and rebuilds objects from a cursor through instancia. Writes turn an object into column
 * values by serialising it to JSON with Gson and walking its keys. Each write opens the database
 * from DBOpenHelper.getInstance, runs one statement and closes it. operacion dispatches on the
 * item's Estadoactualizacion id, and buscar reuses lista with an id filter.
 */
package es.zaltanex.model.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.zaltanex.data.DBOpenHelper;
import es.zaltanex.model.dao.Actualizable;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.model.dao.Identificable;
import es.zaltanex.util.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementacion de metodos DAO
 * 
 */

public abstract class BasicDaoImpl implements BasicDao {

	protected DBOpenHelper dbOpen;
    protected Context context;

    public abstract String getTable();

    public abstract Object instancia(Cursor cursor);

    public BasicDaoImpl(Context context) {
        dbOpen = DBOpenHelper.getInstance(context);
        this.context = context;
    }

	public void operacion(Actualizable item) {

		// The id must be read before the next line clears the field, and getEstadoactualizacion
		// must not return null here.
		int id = item.getEstadoactualizacion().getId();
		//no incluir una rama de JSON innecesaria
		item.setEstadoactualizacion(null);

		// Ids other than 1, 2 and 3 do nothing, but the field has still been cleared.
		switch(id) {	
			//Local INSERT
			case 1:
				guardar(item);
				break;			
			//UPDATE on local return, if not result INSERT on local
			case 2:		
				// actualizar gives the number of rows changed, or 0 on any exception, so both a
				// missing row and a failed update lead to an insert.
				if (actualizar(item) == 0) {
                    guardar(item);
                }
				break;
			//DELETE on local 	
			case 3:
				eliminar(item);	
				break;		
		}
	}

	/**
	 * The flag is ignored here: writes pass false and lookups pass true, and both get the column
	 * "id" unless a subclass overrides this.
	 */
	public String getId(boolean consulta) {
		return "id";
	}


	public long eliminar(Actualizable item) {

		long res;
		try {
			SQLiteDatabase db = dbOpen.getWritableDatabase();
            // The id is joined into the where clause without quotes or arguments, so id 7 gives
            // "id=7"; it must print as a literal SQLite accepts.
            res = db.delete(getTable(), getId(false) + "=" +  item.getId(), null);
			db.close();
		} catch (Exception e) {
			res = 0;
		}

		return res;
	}

	public long eliminar() {
	
		long res;
		try {
			SQLiteDatabase db = dbOpen.getWritableDatabase();
            // A null where clause deletes every row of the table.
            res = db.delete(getTable(), null, null);
			db.close();
		} catch (Exception e) {
			res = 0;
		}
		return res;
	}	
		
	public long actualizar(Actualizable item) {

		long res;
		try {
			ContentValues values = getValues(item);
			SQLiteDatabase db = dbOpen.getWritableDatabase();
            res = db.update(getTable(), values, getId(false) + "=" + item.getId(), null);
			db.close();
		} catch (Exception e) {
			res = 0;
		}
		return res;
	}

	public long guardar(Actualizable item) {

		long res;
		try {
			ContentValues values = getValues(item);
			SQLiteDatabase db = dbOpen.getWritableDatabase();
            // insert gives the new row id, or -1 when SQLite rejects the row; an exception gives 0
            // instead.
            res = db.insert(getTable(), null, values);
			db.close();
		} catch (Exception e) {
			res = 0;
		}
		return res;
	}

	protected ContentValues getValues(Object item) throws JSONException {

		ContentValues res = new ContentValues();
		// Date fields become text in the SQL_LONG_DATE_FORMAT pattern, which sorts as a string in
		// date order.
		Gson gson = new GsonBuilder().setDateFormat(DateUtil.SQL_LONG_DATE_FORMAT).create();

		//asignar la instancia del objeto a valores no múltiples (tabla)
		JSONObject jsonObject = new JSONObject(gson.toJson(item));
		// Gson leaves null fields out by default, so they put no column: an insert keeps the
		// column default and an update keeps the old value.
		Iterator<String> it = jsonObject.keys();
		while (it.hasNext()) {
			String key = it.next();
			Object tmp = jsonObject.get(key);
			if (tmp instanceof JSONObject) {
				// "id" of the related table
				if (!key.equals("estadoactualizacion")) {
					// For example, a field canal holding {"id":4} gives canalid=4. getInt throws
					// JSONException when the nested object has no id.
					res.put(key + "id", ((JSONObject) tmp).getInt("id"));
				}
			} else if (tmp instanceof JSONArray) {
				// las listas no se guardan en la tabla
			} else if (tmp instanceof Boolean) {
				// SQLite has no boolean type, so booleans go in as 1 or 0; every other value,
				// numbers included, goes in as its string form.
				res.put(key, ((Boolean) tmp)? 1 : 0);
			} else res.put(key, tmp.toString());
		}
		return res;
	}


	/**
	 * Errors are printed and swallowed, so a failing query returns the rows gathered so far,
	 * possibly none; the list is never null.
	 */
	public List lista(String where, String sort, String limit) {
		
		List res = new ArrayList();
        Cursor c = null;
        try {
            SQLiteDatabase db = dbOpen.getReadableDatabase();
            c = consulta(db, where, sort, limit);
            while (c.moveToNext()) {
                res.add(instancia(c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if (c != null) {
                c.close();
            }
        }
        return res;
	}

	protected Cursor consulta(SQLiteDatabase db, String where, String sort, String limit) {
        // Selects every column; a subclass can override this to change the query that both lista
        // and buscar use.
        return db.query(getTable(), null, where, null, null, null, sort, limit);
    }

    public Object buscar(Identificable item) {

        Object res = null;
        // Uses getId(true) as the column name and keeps only the first match, giving null when
        // nothing matches.
        List lista = lista(getId(true) + "=" +  item.getId(), null, null);
        if (!lista.isEmpty()) {
            res = lista.get(0);
        }
        return res;
    }
}
