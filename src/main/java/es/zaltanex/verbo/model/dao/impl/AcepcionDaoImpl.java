/*
 * Reads and updates the acepcion table, turning each joined row into an Acepcion with its verbo,
 * one idiomaacepcion, and a subnivel that carries its nivel. consulta replaces the base class
 * query with a SELECT that LEFT JOINs the related tables. lista builds a wider query that also
 * joins conjugacion and tiempo and keeps only rows whose tiempo is active. Both queries list the
 * same 17 columns in the same order, and instancia reads them purely by position, so the SELECT
 * strings and instancia must change together. actualizar writes only acepcion columns and stores
 * the related objects by id.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.zaltanex.model.dao.Actualizable;
import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.Idiomaacepcion;
import es.zaltanex.verbo.model.Nivel;
import es.zaltanex.verbo.model.Subnivel;
import es.zaltanex.verbo.model.Verbo;
import es.zaltanex.verbo.model.dao.AcepcionDao;

import java.util.ArrayList;
import java.util.List;

public class AcepcionDaoImpl extends BasicDaoImpl implements AcepcionDao {
    /**
     * Table name reported by getTable and used as the update target in actualizar.
     */
    private static final String TABLA="acepcion";

    public AcepcionDaoImpl(Context context) {
        super(context);
    }

    @Override
    public String getTable() {
        return TABLA;
    }

    /**
     * Positions 0 to 16 follow the SELECT column order. When a LEFT JOIN finds no match, that
     * group's positions hold nulls, yet the Verbo, Subnivel and Nivel objects are still created.
     */
    @Override
    public Object instancia(Cursor c) {
        Acepcion item=new Acepcion();

        item.setId(c.getInt(0));
        item.setAclaracion(c.getString(1));
        item.setTexto(c.getString(2));
        item.setAudio(c.getString(3));
        item.setArchivo(c.getString(4));
        item.setAudio2(c.getString(5));
        item.setArchivo2(c.getString(6));
        item.setAprendido(c.getString(7));

        Verbo v = new Verbo();
        v.setId(c.getInt(8));
        v.setVerbo(c.getString(9));
        v.setConjugacion(c.getString(10));
        item.setVerbo(v);

        Idiomaacepcion idioma = new Idiomaacepcion();
        idioma.setTitulo(c.getString(11));
        idioma.setDescripcion(c.getString(12));
        // Only one Idiomaacepcion is added per row, so an acepcion with two idiomaacepcion rows
        // comes back as two separate Acepcion items, each holding one.
        item.getIdiomaacepcions().add(idioma);

        Subnivel subnivel = new Subnivel();
        subnivel.setId(c.getInt(13));
        subnivel.setNombre(c.getString(14));
        item.setSubnivel(subnivel);

        Nivel nivel = new Nivel();
        nivel.setId(c.getInt(15));
        nivel.setNombre(c.getString(16));
        // Nivel is linked under the subnivel, not directly on the acepcion.
        subnivel.setNivel(nivel);

        return item;
    }

    @Override
    public long actualizar(Actualizable item) {
        // A null verbo or subnivel throws inside the try, so nothing is written and -1 is
        // returned, as for a failed write. Only the ids of verbo and subnivel are stored.
        Acepcion acp = (Acepcion)item;
        long res = 0L;
        try {
            ContentValues contenido = new ContentValues();
            contenido.put("verboId", acp.getVerbo().getId());
            contenido.put("aclaracion", acp.getAclaracion());
            contenido.put("subnivelId", acp.getSubnivel().getId());
            contenido.put("texto", acp.getTexto());
            contenido.put("audio", acp.getAudio());
            contenido.put("archivo", acp.getArchivo());
            contenido.put("audio2", acp.getAudio2());
            contenido.put("archivo2", acp.getArchivo2());
            contenido.put("aprendido", acp.getAprendido());

            SQLiteDatabase db = dbOpen.getWritableDatabase();
            // Matches on id only. The result is the count of rows changed, so 0 means no acepcion
            // has that id.
            res = db.update(TABLA, contenido, "id="+acp.getId(), null);

        } catch (Exception e) { e.printStackTrace(); res = -1L; }
        return res;
    }

    /**
     * selection goes right after WHERE, so it must be a whole condition and may use the aliases a,
     * v, i, s and n. limit is pasted verbatim, for example "10".
     */
    @Override
    protected Cursor consulta(SQLiteDatabase db, String selection, String orderBy, String limit) {

        String sql = "SELECT a.id, a.aclaracion, a.texto, a.audio, a.archivo, a.audio2, a.archivo2," +
                " a.aprendido, v.id, v.verbo, v.conjugacion, i.titulo, i.descripcion, s.id, s.nombre," +
                " n.id, n.nombre FROM acepcion a LEFT JOIN verbo v ON v.id = a.verboId LEFT JOIN" +
                " idiomaacepcion i ON i.acepcionid = a.id LEFT JOIN subnivel s ON s.id = a.subnivelid" +
                " LEFT JOIN nivel n ON n.id = s.nivelid ";

        if (selection != null) {
            sql += " WHERE " + selection;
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
     * Each non-null argument adds one AND clause, and a null argument adds nothing. nivel is
     * compared with <=, so "2" keeps nivel rows with id up to 2. tipo, tiempo, irregularidad and
     * persona are appended straight after the column name and must carry their own operator: tipo
     * "=3" yields " AND v.tipoId=3", and " IN (1,2)" also fits. filtro must be a full condition.
     */
    @Override
    public List<Acepcion> lista(String nivel,String tipo,String tiempo,String irregularidad,String persona,String filtro,String orderBy) {

        // The WHERE on t.activo drops acepciones that have no conjugacion or only inactive
        // tiempos. An acepcion appears once per matching conjugacion row, so one with three active
        // conjugaciones gives three items.
        String sql = "SELECT a.id, a.aclaracion, a.texto, a.audio, a.archivo, a.audio2, a.archivo2," +
                " a.aprendido, v.id, v.verbo, v.conjugacion, i.titulo, i.descripcion, s.id, s.nombre," +
                " n.id, n.nombre FROM acepcion a LEFT JOIN verbo v ON v.id = a.verboId LEFT JOIN" +
                " idiomaacepcion i ON i.acepcionid = a.id LEFT JOIN subnivel s ON s.id = a.subnivelid" +
                " LEFT JOIN nivel n ON n.id = s.nivelid " +
                " LEFT JOIN conjugacion c ON c.verboid = v.id LEFT JOIN tiempo t ON t.id = c.tiempoId" +
                " WHERE t.activo=1 ";

        if (nivel != null) {
            sql += " AND n.id <= " + nivel;
        }
        if (tipo != null) {
            sql += " AND v.tipoId" + tipo;
        }
        if (tiempo != null) {
            sql += " AND c.tiempoId" + tiempo;
        }
        if (irregularidad != null) {
            sql += " AND c.tipoirregularidadId" + irregularidad;
        }
        if (persona != null) {
            sql += " AND c.tipopersonaId" + persona;
        }
        if (filtro != null) {
            sql += " AND " + filtro;
        }
        if (orderBy != null) {
            sql += " ORDER BY " + orderBy;
        }

        // On any failure, the stack trace is printed and the rows read so far are returned. The
        // finally block closes the cursor on both paths.
        List res= new ArrayList();
        Cursor c=null;
        try {
            SQLiteDatabase db = dbOpen.getReadableDatabase();
            c = db.rawQuery(sql, null);

            while (c.moveToNext()) {
                res.add(instancia(c));
            }

        } catch (Exception ex) { ex.printStackTrace(); }
        finally { if(c!=null) c.close(); }

        return res;
    }
}
