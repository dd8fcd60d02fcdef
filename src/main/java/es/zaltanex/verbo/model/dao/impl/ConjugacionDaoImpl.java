/*
 * Reads conjugacion rows joined with verbo, tiempo and tipoirregularidad into Conjugacion objects,
 * limited to active tiempos. instancia reads the ten columns by position, so it must track the
 * SELECT in consulta. lista then attaches each conjugacion's personaconjugacion rows through the
 * DAO from DaoFactory, issuing one extra query per conjugacion.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Conjugacion;
import es.zaltanex.verbo.model.Tiempo;
import es.zaltanex.verbo.model.Tipoirregularidad;
import es.zaltanex.verbo.model.Verbo;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.HashSet;
import java.util.List;

public class ConjugacionDaoImpl extends BasicDaoImpl {
    private static final String TABLA="conjugacion";

    public ConjugacionDaoImpl(Context context) {
        super(context);
    }

    @Override
    public String getTable() {
        return TABLA;
    }

    @Override
    public Object instancia(Cursor c) {
        Conjugacion item=new Conjugacion();

        item.setId(c.getInt(0));

        Verbo v = new Verbo();
        v.setId(c.getInt(1));
        v.setVerbo(c.getString(2));
        v.setConjugacion(c.getString(3));
        item.setVerbo(v);

        Tiempo tiempo = new Tiempo();
        tiempo.setId(c.getInt(4));
        tiempo.setNombre(c.getString(5));
        tiempo.setOrden(c.getInt(6));
        tiempo.setDescripcion(c.getString(7));
        item.setTiempo(tiempo);

        Tipoirregularidad irregularidad = new Tipoirregularidad();
        irregularidad.setId(c.getInt(8));
        irregularidad.setNombre(c.getString(9));
        item.setTipoirregularidad(irregularidad);

        return item;
    }

    @Override
    protected Cursor consulta(SQLiteDatabase db, String selection, String orderBy, String limit) {

        // subnivel is joined but none of its columns are selected, so selection and orderBy can
        // still filter or sort on alias s.
        String sql = "SELECT c.id, v.id, v.verbo, v.conjugacion, t.id, t.nombre, t.orden, t.descripcion," +
                "i.id, i.nombre FROM conjugacion c LEFT JOIN verbo v ON v.id = c.verboid LEFT JOIN" +
                " tiempo t ON t.id = c.tiempoid LEFT JOIN subnivel s ON s.id = t.subnivelid LEFT JOIN" +
                " tipoirregularidad i ON i.id = c.tipoirregularidadid " +
                "WHERE t.activo = 1 ";

        // The base query already has a WHERE, so selection is joined with AND and must be a whole
        // condition using the aliases c, v, t, s or i.
        if (selection != null) {
            sql += " AND " + selection;
        }
        if (orderBy != null) {
            sql += " ORDER BY " + orderBy;
        }
        if (limit != null) {
            sql += " LIMIT " + limit;
        }
        return db.rawQuery(sql, null);
    }

    /**
     * Listing 20 conjugaciones runs 21 queries: the base listing plus one per item, each filtered
     * by that conjugacion's id and ordered by p.id.
     */
    @Override
    public List lista(String filtro,String orden, String limit) {
        List< Conjugacion > lista = super.lista(filtro, orden, limit);

        BasicDao dao = DaoFactory.getPersonaconjugacionDao(context);

        for(Conjugacion c: lista) {
           c.setPersonaconjugacions(new HashSet<>(dao.lista("c.conjugacionid="+c.getId(), "p.id", null)));
        }

        return lista;
    }
}
