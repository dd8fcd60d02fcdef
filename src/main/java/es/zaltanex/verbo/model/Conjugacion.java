/*
 * Serializable record of one conjugation of a verb. It links a Verbo with a Tiempo, a Tipopersona
 * and a Tipoirregularidad, and holds the set of Personaconjugacion entries. Every method reads or
 * writes one field, and setId adds a cast.
 */
package es.zaltanex.verbo.model;

import es.zaltanex.model.dao.Identificable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Conjugacion  implements Serializable, Identificable {

    private Integer id;
    private Tipoirregularidad tipoirregularidad;
    private Tipopersona tipopersona;
    private Verbo verbo;
    private Tiempo tiempo;

    /**
     * The set starts empty rather than null and is returned without copying, so callers change
     * this object's set directly.
     */
    private Set<Personaconjugacion> personaconjugacions = new HashSet<Personaconjugacion>(0);

    public Conjugacion() {
    }
    
    /**
     * This constructor leaves tiempo and id null; they must be set through their setters.
     */
    public Conjugacion(Tipoirregularidad tipoirregularidad, Tipopersona tipopersona, Verbo verbo) {
        this.tipoirregularidad = tipoirregularidad;
        this.tipopersona = tipopersona;
        this.verbo = verbo;
    }

    public Integer getId() {
        return this.id;
    }

    /**
     * This is the only id setter: a non-Integer argument throws ClassCastException, and null is
     * stored as is.
     */
    public void setId(Object id) {
        this.id = (Integer) id;
    }



    public Tipoirregularidad getTipoirregularidad() {
        return this.tipoirregularidad;
    }
    
    public void setTipoirregularidad(Tipoirregularidad tipoirregularidad) {
        this.tipoirregularidad = tipoirregularidad;
    }
    public Tipopersona getTipopersona() {
        return this.tipopersona;
    }
    
    public void setTipopersona(Tipopersona tipopersona) {
        this.tipopersona = tipopersona;
    }
    public Verbo getVerbo() {
        return this.verbo;
    }
    
    public void setVerbo(Verbo verbo) {
        this.verbo = verbo;
    }
    public Set<Personaconjugacion> getPersonaconjugacions() {
        return this.personaconjugacions;
    }
    
    public void setPersonaconjugacions(Set<Personaconjugacion> personaconjugacions) {
        this.personaconjugacions = personaconjugacions;
    }

    public Tiempo getTiempo() {
        return tiempo;
    }

    public void setTiempo(Tiempo tiempo) {
        this.tiempo = tiempo;
    }




}
