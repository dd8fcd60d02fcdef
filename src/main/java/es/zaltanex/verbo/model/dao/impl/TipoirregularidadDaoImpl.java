/*
 * Maps rows of the tipoirregularidad table to Tipoirregularidad objects, with id from column 0 and
 * name from column 1. Querying and the other operations come from BasicDaoImpl.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.database.Cursor;

import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Tipoirregularidad;

public class TipoirregularidadDaoImpl extends BasicDaoImpl {

	private static final String TABLA = "tipoirregularidad";

	public TipoirregularidadDaoImpl(Context context) {
		super(context);
	}
	
	@Override
	public String getTable() {
		return TABLA;
	}

	@Override
	public Object instancia(Cursor c) {
		Tipoirregularidad item = new Tipoirregularidad();
		item.setId(c.getInt(0));
		item.setNombre(c.getString(1));
		return item;
	}
	
}
