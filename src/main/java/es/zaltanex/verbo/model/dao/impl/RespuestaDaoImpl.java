/*
 * Maps rows of the respuesta table to Respuesta objects for the queries inherited from
 * BasicDaoImpl.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.database.Cursor;

import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Respuesta;

public class RespuestaDaoImpl extends BasicDaoImpl {

	private static final String TABLA = "respuesta";

	public RespuestaDaoImpl(Context context) {
		super(context);
	}

	@Override
	public String getTable() {
		return TABLA;
	}

	@Override
	public Object instancia(Cursor c) {
		// Column 2 is not read. The active flag comes from column 3 and is true only when it holds
		// exactly 1.
		Respuesta item = new Respuesta();
		item.setId(c.getInt(0));
		item.setNombre(c.getString(1));
		item.setActivo(c.getInt(3)==1);
		return item;
	}
	
}
