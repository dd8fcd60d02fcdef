/*
 * Declares acepcion data access: the BasicDao operations plus a listing filtered by nivel, tipo,
 * tiempo, irregularidad and persona.
 */
package es.zaltanex.verbo.model.dao;

import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.verbo.model.Acepcion;

import java.util.List;

public interface AcepcionDao extends BasicDao {

    public List<Acepcion> lista(String nivel,String tipo,String tiempo,String irregularidad, String persona,String filtro,String orderBy);
}
