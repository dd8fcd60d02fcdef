/*
 * Maps rows of the tipopersona table to Tipopersona objects, with id from column 0 and name from
 * column 1. Querying and the other operations come from BasicDaoImpl.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.database.Cursor;

import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Tipopersona;

public class TipopersonaDaoImpl extends BasicDaoImpl {

	private static final String TABLA = "tipopersona";

	public TipopersonaDaoImpl(Context context) {
		super(context);
	}
	
	@Override
	public String getTable() {
		return TABLA;
	}

	@Override
	public Object instancia(Cursor c) {
		Tipopersona item = new Tipopersona();
		item.setId(c.getInt(0));
		item.setNombre(c.getString(1));
		return item;
	}
	
}
