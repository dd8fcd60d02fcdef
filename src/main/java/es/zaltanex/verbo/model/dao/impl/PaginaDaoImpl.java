/*
 * Maps rows of the pagina table to Pagina objects for the queries inherited from BasicDaoImpl.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.database.Cursor;

import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Pagina;

public class PaginaDaoImpl extends BasicDaoImpl {

	private static final String TABLA = "pagina";

	public PaginaDaoImpl(Context context) {
		super(context);
	}

	@Override
	public String getTable() {
		return TABLA;
	}

	@Override
	public Object instancia(Cursor c) {
		// Only columns 0, 1, 3, 4 and 5 are read. Column 2 is skipped and setTema is never called
		// here.
		Pagina item = new Pagina();
		item.setId(c.getInt(0));
		item.setNombre(c.getString(1));
		item.setOrden(c.getInt(3));
		item.setTexto(c.getString(4));
		item.setAudio(c.getString(5));
		return item;
	}
	
}
