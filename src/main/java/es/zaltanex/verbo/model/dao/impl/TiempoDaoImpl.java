/*
 * Maps rows of the tiempo table to Tiempo objects for the queries inherited from BasicDaoImpl.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.database.Cursor;

import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Tiempo;

public class TiempoDaoImpl extends BasicDaoImpl {

	private static final String TABLA = "tiempo";

	public TiempoDaoImpl(Context context) {
		super(context);
	}

	@Override
	public String getTable() {
		return TABLA;
	}

	@Override
	public Object instancia(Cursor c) {
		// The active flag is true only when column 2 equals 1. Column 3 is skipped, and order and
		// description come from columns 4 and 5.
		Tiempo item = new Tiempo();
		item.setId(c.getInt(0));
		item.setNombre(c.getString(1));
		item.setActivo(c.getInt(2)==1);
		item.setOrden(c.getInt(4));
		item.setDescripcion(c.getString(5));
		return item;
	}
	
}
