/*
 * Reads ejercicio rows into Ejercicio objects. When listing, it attaches each one's respuestas
 * with a separate query per ejercicio and collects them into a TreeSet.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.database.Cursor;

import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Ejercicio;
import es.zaltanex.verbo.model.Tiporespuesta;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.List;
import java.util.TreeSet;

public class EjercicioDaoImpl extends BasicDaoImpl {
    private static final String TABLA="ejercicio";

    public EjercicioDaoImpl(Context context) {
        super(context);
    }

    @Override
    public String getTable() {
        return TABLA;
    }

    /**
     * Reads by position from the base query. Position 3 is not read, and the Tiporespuesta gets
     * only its id, from position 2.
     */
    @Override
    public Object instancia(Cursor c) {
        Ejercicio item=new Ejercicio();

        item.setId(c.getInt(0));
        item.setEnunciado(c.getString(1));
        item.setPalabra(c.getString(4));
        item.setOrden(c.getInt(5));

        Tiporespuesta tipo = new Tiporespuesta();
        tipo.setId(c.getInt(2));
        item.setTipo(tipo);

        return item;
    }

    @Override
    public List lista(String filtro,String orden, String limit) {
        List< Ejercicio > lista = super.lista(filtro, orden, limit);

        BasicDao dao = DaoFactory.getRespuestaDao(context);

        for(Ejercicio l: lista) {
            // The TreeSet sorts respuestas by their natural order, so they must be Comparable, and
            // two that compare equal are kept only once.
            l.setRespuestas(new TreeSet<>(dao.lista("ejercicioId="+l.getId(), "id", null)));
        }

        return lista;
    }
}
