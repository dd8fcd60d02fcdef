/*
 * Maps rows of the subnivel table to Subnivel objects for the queries inherited from BasicDaoImpl.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.database.Cursor;

import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Nivel;
import es.zaltanex.verbo.model.Subnivel;

public class SubnivelDaoImpl extends BasicDaoImpl {

	private static final String TABLA = "subnivel";

	public SubnivelDaoImpl(Context context) {
		super(context);
	}
	
	@Override
	public String getTable() {
		return TABLA;
	}

	@Override
	public Object instancia(Cursor c) {
		// Column 2 becomes a Nivel holding only its id, column 3 is skipped, and column 4 gives
		// the title.
		Subnivel item = new Subnivel();
		item.setId(c.getInt(0));
		item.setNombre(c.getString(1));
		Nivel n = new Nivel();
		n.setId(c.getInt(2));
		item.setNivel(n);
		item.setTitulo(c.getString(4));
		return item;
	}
	
}
