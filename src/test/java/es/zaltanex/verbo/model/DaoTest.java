/*
 * Robolectric tests of the DAOs over the content database, each run after Host.reiniciar. They
 * check the seeded rows and the nested objects a query fills in, such as a list's page, theme and
 * sublevel or a verb's conjugations and person forms. They also cover a verb saved with its whole
 * graph, filtered list queries, bulk delete and update. The last two check how operacion chooses
 * insert, update or delete by state id, and DBOpenHelper's private script reader, reached by
 * reflection.
 */
package es.zaltanex.verbo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import es.zaltanex.data.DBOpenHelper;
import es.zaltanex.model.Estadoactualizacion;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.verbo.Host;
import es.zaltanex.verbo.model.dao.DaoFactory;
import es.zaltanex.verbo.model.dao.VerboDao;

/** The content database built from tablas.sql and datos.sql, through DaoFactory. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    /**
     * Application context, fetched after the reset in setUp.
     */
    private Context ctx;

    @Before
    public void setUp() {
        Host.reiniciar();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void databaseIsBuiltFromTheScripts() {
        // Ordered by id, so positions 0 and 1 are A1 and A2.
        List<Nivel> niveles = DaoFactory.getNivelDao(ctx).lista(null, "id", null);
        assertEquals("A1", niveles.get(0).getNombre());
        assertEquals("A2", niveles.get(1).getNombre());
        assertEquals(4, DaoFactory.getSubnivelDao(ctx).lista(null, null, null).size());
        // Themes of sublevel 23 in their set order; the test flag is a string, "0" on the first
        // theme and "1" on the third.
        List<Tema> temas = DaoFactory.getTemaDao(ctx).lista("s.id=23", "t.orden", null);
        assertEquals("0", temas.get(0).getTest());
        assertEquals("1", temas.get(2).getTest());
        assertEquals(2, DaoFactory.getPaginaDao(ctx).lista("temaId=" + temas.get(0).getId(), "orden", null).size());
    }

    @Test
    public void exerciseListsCarryExercisesAndAnswers() {
        // The list comes back with its page, theme and sublevel filled in, which is how sublevel
        // 23 is reached from it.
        List<Listaejercicios> listas = DaoFactory.getListaejerciciosDao(ctx).lista("paginaId=1", "l.id", null);
        Listaejercicios l = listas.get(0);
        assertEquals(23, (int) l.getPagina().getTema().getSubnivel().getId());
        // Exercises and answers are copied into lists so they can be read by position: three
        // exercises, and the first exercise's first answer is hablo and active while its second is
        // not.
        List<Ejercicio> ejercicios = new ArrayList<Ejercicio>(l.getEjercicios());
        assertEquals(3, ejercicios.size());
        List<Respuesta> respuestas = new ArrayList<Respuesta>(ejercicios.get(0).getRespuestas());
        assertEquals("hablo", respuestas.get(0).getNombre());
        assertTrue(respuestas.get(0).isActivo());
        assertFalse(respuestas.get(1).isActivo());
    }

    @Test
    public void verbDetailLoadsConjugationsUpToTheLevel() {
        VerboDao dao = DaoFactory.getVerboDao(ctx);
        Verbo hablar = dao.buscar("hablar");
        // Looking up by name loads all three of hablar's conjugations.
        assertEquals(3, hablar.getConjugacions().size());
        Verbo buscado = new Verbo();
        buscado.setId(hablar.getId());
        // A search by id with level 1 loads only 2 of the 3, and the present tense (id 1) comes
        // with its six person forms.
        Verbo a1 = dao.buscar(buscado, 1);
        assertEquals(2, a1.getConjugacions().size());
        for (Conjugacion c : a1.getConjugacions()) {
            if (c.getTiempo().getId() == 1) {
                assertEquals(6, c.getPersonaconjugacions().size());
            }
        }
        // An unknown name gives null, not an exception.
        assertNull(dao.buscar("inexistente"));
    }

    @Test
    public void savedVerbIsFoundWithItsTypeMeaningsAndConjugations() {
        // Builds a verb whose related objects carry only ids: type 2, two meanings in sublevel 23
        // with one translation each, and conjugations for tenses 1 and 2, each with irregularity
        // 7, person type 1 and one form for person 1.
        Verbo v = new Verbo();
        v.setVerbo("pasear");
        Tipoverbo tipo = new Tipoverbo();
        tipo.setId(2);
        v.setTipoverbo(tipo);
        for (int i = 1; i <= 2; i++) {
            Acepcion a = new Acepcion();
            Subnivel s = new Subnivel();
            s.setId(23);
            a.setSubnivel(s);
            a.setTexto("texto " + i);
            a.setAudio("- Hola");
            a.setAudio2("- Adiós");
            a.setAprendido("0");
            Idiomaacepcion idioma = new Idiomaacepcion();
            idioma.setDescripcion("to walk " + i);
            a.getIdiomaacepcions().add(idioma);
            v.getAcepcions().add(a);
            Conjugacion c = new Conjugacion();
            Tiempo t = new Tiempo();
            t.setId(i);
            c.setTiempo(t);
            Tipoirregularidad ti = new Tipoirregularidad();
            ti.setId(7);
            c.setTipoirregularidad(ti);
            Tipopersona tp = new Tipopersona();
            tp.setId(1);
            c.setTipopersona(tp);
            Personaconjugacion pc = new Personaconjugacion();
            Persona yo = new Persona();
            yo.setId(1);
            pc.setPersona(yo);
            pc.setValor("paseo" + i);
            c.getPersonaconjugacions().add(pc);
            v.getConjugacions().add(c);
        }
        // guardar returns a positive value on success; reading back by name gives type 2 with both
        // meanings and both conjugations.
        assertTrue(DaoFactory.getVerboDao(ctx).guardar(v) > 0);
        Verbo leido = DaoFactory.getVerboDao(ctx).buscar("pasear");
        assertEquals(2, (int) leido.getTipoverbo().getId());
        assertEquals(2, leido.getAcepcions().size());
        assertEquals(2, leido.getConjugacions().size());
    }

    @Test
    public void verbListFiltersByIrregularityAndSublevel() {
        // With "23" and "7" as the first two filters and "a" as the text, hablar and trabajar
        // match and comer does not; with "31" in place of "23", hablar is not found.
        List<Verbo> lista = DaoFactory.getVerboDao(ctx).lista("23", "7", null, "a");
        List<String> nombres = new ArrayList<String>();
        for (Verbo v : lista) nombres.add(v.getVerbo());
        assertTrue(nombres.contains("hablar"));
        assertTrue(nombres.contains("trabajar"));
        assertFalse(nombres.contains("comer"));
        assertTrue(DaoFactory.getVerboDao(ctx).lista("31", "7", null, "hablar").isEmpty());
    }

    @Test
    public void meaningsOfAListTab() {
        // Filters are passed as comparison fragments such as "=1"; sorted by v.verbo, the two
        // meanings start with jugar, and the second call adds a where clause for llover and
        // expects one row.
        List<Acepcion> lista = DaoFactory.getAcepcionDao(ctx).lista("1", "=1", "=1", "=32", null, null, "v.verbo");
        assertEquals(2, lista.size());
        Acepcion a = lista.get(0);
        assertEquals("jugar", a.getVerbo().getVerbo());
        assertEquals(1, DaoFactory.getAcepcionDao(ctx).lista("1", null, "=1", null, "=3", "v.verbo='llover'", null).size());
    }

    @Test
    public void clearingTheVerbsEmptiesTheirTables() {
        // eliminar with no arguments must leave all five verb tables empty; each assertion carries
        // the table name, so a failure says which table.
        DaoFactory.getVerboDao(ctx).eliminar();
        SQLiteDatabase db = DBOpenHelper.getInstance(ctx).getReadableDatabase();
        for (String tabla : new String[] {"verbo", "acepcion", "idiomaacepcion", "conjugacion", "personaconjugacion"}) {
            assertEquals(tabla, 0, android.database.DatabaseUtils.queryNumEntries(db, tabla));
        }
    }

    @Test
    public void learnedFlagIsWrittenBack() {
        BasicDao dao = DaoFactory.getAcepcionDao(ctx);
        Acepcion a = (Acepcion) dao.lista("v.verbo='beber'", null, null).get(0);
        a.setAprendido("1");
        // actualizar returns the number of rows changed, 1 here, and the new flag is then read
        // back.
        assertEquals(1, dao.actualizar(a));
        assertEquals("1", ((Acepcion) dao.lista("v.verbo='beber'", null, null).get(0)).getAprendido());
    }

    @Test
    public void scoreFlattensNestedObjectsIntoIdColumns() {
        BasicDao dao = DaoFactory.getPuntuacionDao(ctx);
        PuntuacionApp p = new PuntuacionApp();
        Usuario u = new Usuario();
        u.setId(7);
        Listaejercicios l = new Listaejercicios();
        l.setId(3);
        Subnivel s = new Subnivel();
        s.setId(23);
        p.setUsuario(u);
        p.setListaejercicios(l);
        p.setSubnivel(s);
        p.setPuntuacion(80f);
        // User 7, list 3 and sublevel 23 are saved as ids; reading back by subnivelid gives
        // objects with those ids, and the sublevel comes back named A1.1 although only its id was
        // set.
        assertTrue(dao.guardar(p) > 0);
        PuntuacionApp leida = (PuntuacionApp) dao.lista("subnivelid=23", null, null).get(0);
        assertEquals(7, (int) leida.getUsuario().getId());
        assertEquals(3, (int) leida.getListaejercicios().getId());
        assertEquals("A1.1", leida.getSubnivel().getNombre());
        assertEquals(80f, leida.getPuntuacion(), 0.01);
    }

    @Test
    public void operacionInsertsUpdatesAndDeletes() {
        BasicDao dao = DaoFactory.getNotificacionDao(ctx);
        Notificacion n = mensaje(10, "uno", 1);
        // State 1 inserts the row and leaves the state field of the object passed null.
        dao.operacion(n);
        assertNull(n.getEstadoactualizacion());
        assertEquals("uno", titulo(dao, 10));
        // Traced by state id: 2 on existing id 10 rewrites its title, 2 on new id 11 inserts it, 3
        // deletes id 10, and 9 changes nothing, so id 11 keeps nuevo.
        dao.operacion(mensaje(10, "dos", 2));
        assertEquals("dos", titulo(dao, 10));
        dao.operacion(mensaje(11, "nuevo", 2));
        assertEquals("nuevo", titulo(dao, 11));
        dao.operacion(mensaje(10, null, 3));
        assertTrue(dao.lista("id=10", null, null).isEmpty());
        dao.operacion(mensaje(11, "otro", 9));
        assertEquals("nuevo", titulo(dao, 11));
    }

    @Test
    public void scriptReaderJoinsLinesAndSkipsAFailingStatement() throws Exception {
        DBOpenHelper helper = DBOpenHelper.getInstance(ctx);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The script has a CREATE split over two lines, an INSERT into a table that does not
        // exist, and an INSERT over two lines whose value holds a semicolon inside quotes.
        String script = "CREATE TABLE prueba (id INTEGER, \nnombre TEXT);\nINSERT INTO nada VALUES (1);\nINSERT INTO prueba VALUES (1, 'a;b'),\n(2, 'c');\n";
        // procesar is private, so it is reached by reflection and run on the helper's writable
        // database.
        Method procesar = DBOpenHelper.class.getDeclaredMethod("procesar", SQLiteDatabase.class, InputStream.class);
        procesar.setAccessible(true);
        procesar.invoke(helper, db, new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)));
        android.database.Cursor c = db.rawQuery("SELECT nombre FROM prueba ORDER BY id", null);
        // Two rows show that split statements were joined, the failing INSERT did not stop the
        // rest, and the quoted semicolon did not end a statement; the first name read back is a;b.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("a;b", c.getString(0));
        c.close();
    }

    /**
     * Builds a notification with the given id, title and state id and a fixed date.
     */
    private static Notificacion mensaje(int id, String titulo, int estado) {
        Notificacion n = new Notificacion();
        n.setId(id);
        n.setTitulo(titulo);
        n.setFecha("2026-12-01 10:00:00");
        Estadoactualizacion e = new Estadoactualizacion();
        e.setId(estado);
        n.setEstadoactualizacion(e);
        return n;
    }

    /**
     * Finds a notification by id with buscar, fails the test if there is none, and returns its
     * title.
     */
    private static String titulo(BasicDao dao, int id) {
        Notificacion n = new Notificacion();
        n.setId(id);
        Notificacion res = (Notificacion) dao.buscar(n);
        assertNotNull(res);
        return res.getTitulo();
    }
}
