/*
 * Extends BasicDao with finding one Verbo, by a Verbo plus tiempo id or by aclaraciones, and a
 * filtered listing.
 */
package es.zaltanex.verbo.model.dao;

import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.verbo.model.Verbo;

import java.util.List;

public interface VerboDao extends BasicDao {

    public Verbo buscar(Verbo verbo, Integer tiempoId);
    public Verbo buscar(String aclaraciones);
    public List<Verbo> lista(String nivel,String tipo,String tipopersona,String filtro);
}
