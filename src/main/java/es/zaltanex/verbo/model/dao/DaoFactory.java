/*
 * Hands out one shared DAO instance per kind, each held in a static field and built on the first
 * call to its getter. A getter builds its implementation with the Context it receives only while
 * the field is still null. Every later call returns that same object and ignores its argument, so
 * the DAO keeps whatever it took from the first caller's context. Some implementations call back
 * into this class for related DAOs: ConjugacionDaoImpl fetches the personaconjugacion DAO and
 * EjercicioDaoImpl the respuesta DAO while listing. Most getters return plain BasicDao; only
 * configuracion, usuario, verbo and acepcion come back as their own interfaces.
 */
package es.zaltanex.verbo.model.dao;

import android.content.Context;

import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.verbo.model.dao.impl.AcepcionDaoImpl;
import es.zaltanex.verbo.model.dao.impl.ConfiguracionDaoImpl;
import es.zaltanex.verbo.model.dao.impl.ConjugacionDaoImpl;
import es.zaltanex.verbo.model.dao.impl.EjercicioDaoImpl;
import es.zaltanex.verbo.model.dao.impl.ListaejerciciosDaoImpl;
import es.zaltanex.verbo.model.dao.impl.NivelDaoImpl;
import es.zaltanex.verbo.model.dao.impl.NotificacionDaoImpl;
import es.zaltanex.verbo.model.dao.impl.PaginaDaoImpl;
import es.zaltanex.verbo.model.dao.impl.PersonaconjugacionDaoImpl;
import es.zaltanex.verbo.model.dao.impl.PuntuacionDaoImpl;
import es.zaltanex.verbo.model.dao.impl.RespuestaDaoImpl;
import es.zaltanex.verbo.model.dao.impl.SubnivelDaoImpl;
import es.zaltanex.verbo.model.dao.impl.TemaDaoImpl;
import es.zaltanex.verbo.model.dao.impl.TipoirregularidadDaoImpl;
import es.zaltanex.verbo.model.dao.impl.TipopersonaDaoImpl;
import es.zaltanex.verbo.model.dao.impl.TiporespuestaDaoImpl;
import es.zaltanex.verbo.model.dao.impl.UsuarioDaoImpl;
import es.zaltanex.verbo.model.dao.impl.VerboDaoImpl;

public class DaoFactory {
    /**
     * Cached instances, one per getter. Each stays null until its getter first runs and is then
     * reused for as long as the class stays loaded.
     */
    private static ConfiguracionDao configuracionDao;
    private static UsuarioDao usuarioDao;
    private static BasicDao temaDao;
    private static BasicDao paginaDao;
    private static BasicDao nivelDao;
    private static BasicDao subnivelDao;
    /**
     * Holds the ListaejerciciosDaoImpl returned by getListaejerciciosDao.
     */
    private static BasicDao listaDao;
    private static BasicDao ejercicioDao;
    private static BasicDao respuestaDao;
    private static BasicDao notificacionDao;
    private static VerboDao verboDao;
    private static AcepcionDao acepcionDao;
    private static BasicDao conjugacionDao;
    private static BasicDao personaconjugacionDao;
    private static BasicDao tipoirregularidadDao;
    private static BasicDao tipopersonaDao;
    private static BasicDao puntuacionDao;
    private static BasicDao tiporespuestaDao;

    /**
     * ConfiguracionDaoImpl keeps the first context it gets and reads SharedPreferences through it
     * on every call.
     */
    public static ConfiguracionDao getConfiguracionDao(Context context) {
        if (configuracionDao == null) {
            configuracionDao = new ConfiguracionDaoImpl(context);
        }
        return configuracionDao;
    }

    public static UsuarioDao getUsuarioDao(Context context) {
        if (usuarioDao == null) {
            usuarioDao = new UsuarioDaoImpl(context);
        }
        return usuarioDao;
    }

    public static BasicDao getTemaDao(Context context) {
        if (temaDao == null) {
            temaDao = new TemaDaoImpl(context);
        }
        return temaDao;
    }

    public static BasicDao getPaginaDao(Context context) {
        if (paginaDao == null) {
            paginaDao = new PaginaDaoImpl(context);
        }
        return paginaDao;
    }
    public static BasicDao getNivelDao(Context context) {
        if (nivelDao == null) {
            nivelDao = new NivelDaoImpl(context);
        }
        return nivelDao;
    }
    public static BasicDao getSubnivelDao(Context context) {
        if (subnivelDao == null) {
            subnivelDao = new SubnivelDaoImpl(context);
        }
        return subnivelDao;
    }
    public static BasicDao getListaejerciciosDao(Context context) {
        if (listaDao == null) {
            listaDao = new ListaejerciciosDaoImpl(context);
        }
        return listaDao;
    }
    public static BasicDao getEjercicioDao(Context context) {
        if (ejercicioDao == null) {
            ejercicioDao = new EjercicioDaoImpl(context);
        }
        return ejercicioDao;
    }
    /**
     * EjercicioDaoImpl.lista also fetches this to load the respuestas of each ejercicio, so both
     * share this instance.
     */
    public static BasicDao getRespuestaDao(Context context) {
        if (respuestaDao == null) {
            respuestaDao = new RespuestaDaoImpl(context);
        }
        return respuestaDao;
    }

    /**
     * Typed as VerboDao so callers reach its buscar overloads and filtered lista without a cast.
     */
    public static VerboDao getVerboDao(Context context) {
        if (verboDao == null) {
            verboDao = new VerboDaoImpl(context);
        }
        return verboDao;
    }

    /**
     * Typed as AcepcionDao so callers can use its seven-argument lista.
     */
    public static AcepcionDao getAcepcionDao(Context context) {
        if (acepcionDao == null) {
            acepcionDao = new AcepcionDaoImpl(context);
        }
        return acepcionDao;
    }
    public static BasicDao getConjugacionDao(Context context) {
        if (conjugacionDao == null) {
            conjugacionDao = new ConjugacionDaoImpl(context);
        }
        return conjugacionDao;
    }
    /**
     * ConjugacionDaoImpl.lista fetches this once per listing and reuses it for every conjugacion
     * in that listing.
     */
    public static BasicDao getPersonaconjugacionDao(Context context) {
        if (personaconjugacionDao == null) {
            personaconjugacionDao = new PersonaconjugacionDaoImpl(context);
        }
        return personaconjugacionDao;
    }
    public static BasicDao getTipoirregularidadDao(Context context) {
        if (tipoirregularidadDao == null) {
            tipoirregularidadDao = new TipoirregularidadDaoImpl(context);
        }
        return tipoirregularidadDao;
    }
    public static BasicDao getTipopersonaDao(Context context) {
        if (tipopersonaDao == null) {
            tipopersonaDao = new TipopersonaDaoImpl(context);
        }
        return tipopersonaDao;
    }

    public static BasicDao getPuntuacionDao(Context context) {
        if (puntuacionDao == null) {
            puntuacionDao = new PuntuacionDaoImpl(context);
        }
        return puntuacionDao;
    }
    public static BasicDao getTiporespuestaDao(Context context) {
        if (tiporespuestaDao == null) {
            tiporespuestaDao = new TiporespuestaDaoImpl(context);
        }
        return tiporespuestaDao;
    }
    public static BasicDao getNotificacionDao(Context context) {
        if (notificacionDao == null) {
            notificacionDao = new NotificacionDaoImpl(context);
        }
        return notificacionDao;
    }
}
