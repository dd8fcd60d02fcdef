/*
 * Reads and writes verbs in the local SQLite database together with their dependent rows: senses
 * (acepcion) with their language entries, and conjugations with their person entries. Saving
 * inserts the verb and then every dependent row inside one transaction. Lookups load the verb row
 * through the base class and then fill its conjugation and sense sets through the DAOs from
 * DaoFactory. The filters passed to those DAOs use the table aliases c, a, s and t. The filtered
 * list drops any verb left with no matching conjugation or no matching sense.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.zaltanex.model.dao.Actualizable;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.model.dao.Identificable;
import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.Conjugacion;
import es.zaltanex.verbo.model.Idiomaacepcion;
import es.zaltanex.verbo.model.Personaconjugacion;
import es.zaltanex.verbo.model.Tipoverbo;
import es.zaltanex.verbo.model.Verbo;
import es.zaltanex.verbo.model.dao.DaoFactory;
import es.zaltanex.verbo.model.dao.VerboDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

/**
 * Clase DAO para recuperar/guardar datos en BD.
 *
 */
public class VerboDaoImpl extends BasicDaoImpl implements VerboDao {

  /**
   * Table of the verbs themselves; getTable hands it to the base class, and guardar inserts into
   * it.
   */
  private static final String TABLA = "verbo";

  private static final String TABLA_CONJUGACION = "conjugacion";
  private static final String TABLA_ACEPCION = "acepcion";
  private static final String TABLA_IDIOMA = "idiomaacepcion";
  private static final String TABLA_PCONJUGACION = "personaconjugacion";

  /**
   * Constructor.
   * @param context
   */
  public VerboDaoImpl(final Context context) {
    super(context);
  }

  @Override
  public String getTable() {
    return TABLA;
  }

  /**
   * Builds a Verbo from a cursor row by column position (0 id, 1 verb text, 2 type id, 3
   * conjugation text), so the query that produced the cursor must select its columns in that
   * order. Only the id of the Tipoverbo is filled in.
   */
  @Override
  public Object instancia(final Cursor c) {
    Verbo item = new Verbo();

    item.setId(c.getInt(0));
    item.setVerbo(c.getString(1));

    Tipoverbo tb = new Tipoverbo();
    tb.setId(c.getInt(2));

    item.setTipoverbo(tb);

    item.setConjugacion(c.getString(3));

    return item;
  }

  /**
   * Returns the new row id of the verb, or 0 if any step threw; in that case
   * setTransactionSuccessful is never reached, so endTransaction rolls back the verb and every
   * dependent row inserted so far.
   */
  @Override
  public long guardar(final Actualizable item) {
    long res;
    Verbo verbo = (Verbo) item;

    SQLiteDatabase db = dbOpen.getWritableDatabase();
    try {

      ContentValues values = getValues(verbo);
      // The type is stored under tipoId, the column the readers name.
      values.put("tipoId", values.getAsInteger("tipoverboid"));
      values.remove("tipoverboid");

      db.beginTransaction();

      res = db.insert(TABLA, null, values);

      // Passes the verb's new row id so each acepcion and conjugacion row points to it through
      // verboId.
      guardar(db, verbo, res);
      db.setTransactionSuccessful();
    } catch (Exception e) {
      res = 0;
    } finally {
      db.endTransaction();
      db.close();
    }

    return res;
  }

  /**
   * Guarda las dependencias.
   * @param db conexión a la instancia de base de datos.
   * @param item el verbo
   * @param id el verbo id
   * @throws JSONException
   */
  private void guardar(final SQLiteDatabase db, final Verbo item, final long id)
          throws JSONException {

    // Guardar acepciones.
    for (Acepcion p : item.getAcepcions()) {
      // Each sense is inserted before its language entries because its new row id is what links
      // them through acepcionId.
      ContentValues values = getValues(p);
      values.put("verboId", id);
      long ida = db.insert(TABLA_ACEPCION, null, values);
      // Guardar las dependencias.
      for (Idiomaacepcion i : p.getIdiomaacepcions()) {
        values = getValues(i);
        values.put("acepcionId", ida);

        db.insert(TABLA_IDIOMA, null, values);
      }

    }

    // Guardar conjugaciones.
    for (Conjugacion c : item.getConjugacions()) {
      ContentValues values = getValues(c);
      values.put("verboId", id);
      // Same parent-then-children order as for senses: the conjugation's row id becomes
      // conjugacionId on each of its person entries.
      long idc = db.insert(TABLA_CONJUGACION, null, values);
      // Guardar las dependencias.
      for (Personaconjugacion p : c.getPersonaconjugacions()) {
        values = getValues(p);
        values.put("conjugacionId", idc);

        db.insert(TABLA_PCONJUGACION, null, values);
      }

    }

  }

  /**
   * Empties the four dependent tables completely, with no WHERE clause, and then returns the
   * result of the base-class delete; an exception in the dependent deletes still lets the
   * base-class delete run.
   */
  @Override
  public long eliminar() {

    try {
      SQLiteDatabase db = dbOpen.getWritableDatabase();

      db.delete(TABLA_ACEPCION, null, null);
      db.delete(TABLA_CONJUGACION, null, null);
      db.delete(TABLA_PCONJUGACION, null, null);
      db.delete(TABLA_IDIOMA, null, null);

      db.close();

    } catch (Exception e) {

    }

    return super.eliminar();
  }

  /**
   * Loads the verb by id through the base class, then replaces its conjugation and sense sets with
   * every row whose verboid matches, with no further filter.
   */
  @Override
  public Object buscar(final Identificable item) {
    Verbo v = (Verbo) super.buscar(item);

    BasicDao dao;

    dao = DaoFactory.getConjugacionDao(context);
    v.setConjugacions(new HashSet<>(dao.lista(
            "c.verboid=" + v.getId(), null, null)));

    dao = DaoFactory.getAcepcionDao(context);
    v.setAcepcions(new HashSet<>(dao.lista(
            "a.verboid=" + v.getId(), null, null)));

    return v;
  }

  /**
   * Like the unfiltered lookup, except that conjugations are limited to those with s.nivelId at
   * most nivel and t.activo equal to '1'; for example, nivel 2 keeps levels 1 and 2. Senses are
   * not limited by level.
   */
  @Override
  public Verbo buscar(final Verbo item, final Integer nivel) {
    Verbo v = (Verbo) super.buscar(item);

    BasicDao dao;

    dao = DaoFactory.getConjugacionDao(context);
    v.setConjugacions(new HashSet<>(dao.lista(
            "c.verboid=" + v.getId() + " AND s.nivelId<=" + nivel +
                    " AND t.activo = '1'",
            null, null)));

    dao = DaoFactory.getAcepcionDao(context);
    v.setAcepcions(new HashSet<>(dao.lista(
            "a.verboid=" + v.getId(), null, null)));

    return v;
  }

  /**
   * Finds a verb by its exact text and returns null when no row matches; when several match, it
   * takes the first one the list returns. Doubling quotes keeps the value a single literal, so
   * l'ami becomes verbo='l''ami'. A null argument becomes the text null inside the quotes.
   */
  @Override
  public Verbo buscar(final String verbo) {
    Verbo v = null;

    // Escapar comillas simples del literal SQL.
    String valor = verbo == null ? null : verbo.replace("'", "''");
    List<Verbo> lista = lista("verbo='" + valor + "'", null, null);
    if (!lista.isEmpty()) {
      v = lista.get(0);

      BasicDao dao;

      dao = DaoFactory.getConjugacionDao(context);
      v.setConjugacions(new HashSet<>(dao.lista("c.verboid=" + v.getId(),
              null, null)));

      dao = DaoFactory.getAcepcionDao(context);
      v.setAcepcions(new HashSet<>(dao.lista("a.verboid=" + v.getId(),
              null, null)));
    }

    return v;
  }

  /**
   * nivel, tipo and tipopersona are id lists placed into IN (...) exactly as given, and null skips
   * that filter. A verb is returned only if, after filtering, it still has at least one
   * conjugation and at least one sense.
   */
  @Override
  public List<Verbo> lista(final String nivel, final String tipo,
                           final String tipopersona,
                           final String filtro) {

    // For example, filtro ar gives verbo LIKE '%ar%'. A null filtro is passed on as a null where
    // clause.
    String cadVerbo = filtro != null
            ? "verbo LIKE '%" + filtro.replace("'", "''") + "%'" : filtro;

    String cadNivel = (nivel == null) ? "" :
            " AND a.subnivelid IN (" + nivel + ")";
    String cadTipo = (tipo == null) ? "" :
            " AND c.tipoirregularidadid IN (" + tipo + ")";
    String cadPersona = (tipopersona == null) ? "" :
            " AND c.tipopersonaid IN (" + tipopersona + ")";

    List<Verbo> lista = lista(cadVerbo, null, null);

    // Filtrar conjugaciones.
    BasicDao dao = DaoFactory.getConjugacionDao(context);
    // Verbs to drop are collected and removed after the loop, because removing from lista while
    // iterating it would throw ConcurrentModificationException.
    ArrayList<Verbo> purga = new ArrayList<>();
    for (Verbo v : lista) {
      v.setConjugacions(new HashSet<>(dao.lista(
              "c.verboid=" + v.getId() + cadTipo + cadPersona,
              null, null)));
      if (v.getConjugacions().isEmpty()) {
        purga.add(v);
      }
    }
    // Purgar verbos.
    for (Verbo v : purga) {
      lista.remove(v);
    }

    // Filtrar acepciones.
    BasicDao acepcionDao = DaoFactory.getAcepcionDao(context);
    // Senses are loaded only for verbs that survived the conjugation pass, so a verb must match
    // both filters to be kept.
    purga = new ArrayList<>();
    for (Verbo v : lista) {
      v.setAcepcions(new HashSet<>(acepcionDao.lista(
              "a.verboid=" + v.getId() + cadNivel,
              null, null)));
      if (v.getAcepcions().isEmpty()) {
        purga.add(v);
      }
    }
    // Purgar verbos.
    for (Verbo v : purga) {
      lista.remove(v);
    }

    return lista;
  }

}
