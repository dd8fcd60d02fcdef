package es.zaltanex.model.dao;

import java.io.Serializable;

/**
 * Interfaz para obtener etiqueta PK
 * 
 */
public interface Identificable extends Serializable {

	/**
	 * The id is concatenated unquoted into SQL conditions, so its text must be a valid SQL value.
	 */
	public Object getId();
}
