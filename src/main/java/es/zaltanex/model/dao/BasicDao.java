/*
 * Write methods take an Actualizable and return a long; lista takes where, sort and limit text;
 * buscar takes an Identificable.
 */
package es.zaltanex.model.dao;

import java.util.List;

public interface BasicDao {

    public long eliminar(Actualizable item);

    public long eliminar();

    public long actualizar(Actualizable item);

    public long guardar(Actualizable item);

    public void operacion(Actualizable item);

    public List lista(String where, String sort, String limit);

    public Object buscar(Identificable item);

}
