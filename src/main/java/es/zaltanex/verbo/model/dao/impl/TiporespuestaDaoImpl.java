/*
 * Maps rows of the tiporespuesta table to Tiporespuesta objects, with id from column 0 and name
 * from column 1. Querying and the other operations come from BasicDaoImpl.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.database.Cursor;

import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Tiporespuesta;

public class TiporespuestaDaoImpl extends BasicDaoImpl {

	private static final String TABLA = "tiporespuesta";

	public TiporespuestaDaoImpl(Context context) {
		super(context);
	}
	
	@Override
	public String getTable() {
		return TABLA;
	}

	@Override
	public Object instancia(Cursor c) {
		Tiporespuesta item = new Tiporespuesta();
		item.setId(c.getInt(0));
		item.setNombre(c.getString(1));
		return item;
	}
	
}
