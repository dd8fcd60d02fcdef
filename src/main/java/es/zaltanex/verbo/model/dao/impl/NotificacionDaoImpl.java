/*
 * Maps rows of the notificacion table to Notificacion objects for the queries inherited from
 * BasicDaoImpl.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.database.Cursor;

import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Notificacion;
import es.zaltanex.verbo.model.Tiponotificacion;

public class NotificacionDaoImpl extends BasicDaoImpl {

	private static final String TABLA = "notificacion";

	public NotificacionDaoImpl(Context context) {
		super(context);
	}
	
	@Override
	public String getTable() {
		return TABLA;
	}

	@Override
	public Object instancia(Cursor c) {
		Notificacion item = new Notificacion();
		item.setId(c.getInt(0));
		item.setTitulo(c.getString(1));
		item.setTexto(c.getString(2));
		item.setEnlace(c.getString(3));
		item.setFecha(c.getString(4));
		Tiponotificacion tiponotificacion = new Tiponotificacion();
		tiponotificacion.setId(c.getInt(5));
		item.setTiponotificacion(tiponotificacion);
		item.setImagen(c.getString(6));
		return item;
	}
	
}
