/*
 * Serializable verb entry with its text, a conjugation string, a verb type, and sets of its senses
 * (Acepcion) and conjugations (Conjugacion). Acepcion and Conjugacion each hold their own Verbo
 * reference, and nothing here keeps the two sides in step. For example, adding an Acepcion to
 * acepcions does not set that Acepcion's verbo.
 */
package es.zaltanex.verbo.model;

import es.zaltanex.model.Estadoactualizacion;
import es.zaltanex.model.dao.Actualizable;
import es.zaltanex.model.dao.Identificable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Verbo  implements Serializable, Identificable, Actualizable {


     private Integer id;
     private Tipoverbo tipoverbo;
     private String verbo;
     /**
      * This single String is separate from the conjugacions set below, and the two are not kept
      * consistent with each other.
      */
     private String conjugacion;
     /**
      * Both sets start empty rather than null and are returned without copying.
      */
     private Set<Acepcion> acepcions = new HashSet<Acepcion>(0);
     private Set<Conjugacion> conjugacions = new HashSet<Conjugacion>(0);

    public Verbo() {
    }
    
    /**
     * The id stays null until setId is called.
     */
    public Verbo(Tipoverbo tipoverbo, String verbo, String conjugacion) {
       this.tipoverbo = tipoverbo;
       this.verbo = verbo;
       this.conjugacion = conjugacion;
    }

    public Integer getId() {
        return this.id;
    }
    
    /**
     * A non-Integer argument throws ClassCastException.
     */
    public void setId(Object id) {
        this.id = (Integer) id;
    }
    public Tipoverbo getTipoverbo() {
        return this.tipoverbo;
    }
    
    public void setTipoverbo(Tipoverbo tipoverbo) {
        this.tipoverbo = tipoverbo;
    }
    public String getVerbo() {
        return this.verbo;
    }
    
    public void setVerbo(String verbo) {
        this.verbo = verbo;
    }
    public String getConjugacion() {
        return this.conjugacion;
    }
    
    public void setConjugacion(String conjugacion) {
        this.conjugacion = conjugacion;
    }
    public Set<Acepcion> getAcepcions() {
        return this.acepcions;
    }
    
    public void setAcepcions(Set<Acepcion> acepcions) {
        this.acepcions = acepcions;
    }
    public Set<Conjugacion> getConjugacions() {
        return this.conjugacions;
    }
    
    public void setConjugacions(Set<Conjugacion> conjugacions) {
        this.conjugacions = conjugacions;
    }

    /**
     * No update state is kept: the getter always returns null and the setter discards its
     * argument.
     */
    @Override
    public Estadoactualizacion getEstadoactualizacion() {
        return null;
    }

    @Override
    public void setEstadoactualizacion(Estadoactualizacion estadoactualizacion) {

    }
}
