/*
 * Identificable plus an Estadoactualizacion accessor pair; BasicDaoImpl.operacion reads its id to
 * pick an action.
 */
package es.zaltanex.model.dao;

import es.zaltanex.model.Estadoactualizacion;

/**
 * Interfaz para pertenecer a Actualizable
 * 
 */
public interface Actualizable extends Identificable {

	public Estadoactualizacion getEstadoactualizacion();
	public void setEstadoactualizacion(Estadoactualizacion estadoactualizacion);
}
