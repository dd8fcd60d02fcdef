/*
 * Serializable data holder for one sense of a verb. It ties a Verbo to a Subnivel and carries
 * clarification and body text, two audio and two file fields, a learned marker and a set of
 * per-language entries. Apart from the cast in setId(Object) and the two empty update-state hooks,
 * every method just reads or writes one field and returns stored references directly.
 */
package es.zaltanex.verbo.model;

import es.zaltanex.model.Estadoactualizacion;
import es.zaltanex.model.dao.Actualizable;
import es.zaltanex.model.dao.Identificable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Acepcion  implements Serializable, Identificable, Actualizable {


    private Integer id;
    private Subnivel subnivel;
    private Verbo verbo;
    private String aclaracion;
    private String texto;
    private String audio;
    private String audio2;
    private String aprendido;
    private String archivo;
    private String archivo2;
     /**
      * The set starts empty rather than null, so getIdiomaacepcions returns null only after
      * setIdiomaacepcions(null) has been called.
      */
     private Set<Idiomaacepcion> idiomaacepcions = new HashSet<Idiomaacepcion>(0);

    public Acepcion() {
    }


    
    public Acepcion(Subnivel subnivel, Verbo verbo) {
        this.subnivel = subnivel;
        this.verbo = verbo;
    }
    /**
     * The id and the text, audio and file fields stay null until their setters are called.
     */
    public Acepcion(Subnivel subnivel, Verbo verbo, String aclaracion) {
       this.subnivel = subnivel;
       this.verbo = verbo;
       this.aclaracion = aclaracion;
     }

  
    public Integer getId() {
        return this.id;
    }
    
    /**
     * The cast throws ClassCastException for any non-Integer, while null passes through. Java
     * picks the Integer overload below at compile time when the argument's static type is Integer.
     */
    public void setId(Object id) {
        this.id = (Integer) id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public Subnivel getSubnivel() {
        return this.subnivel;
    }
    
    public void setSubnivel(Subnivel subnivel) {
        this.subnivel = subnivel;
    }
    public Verbo getVerbo() {
        return this.verbo;
    }
    
    public void setVerbo(Verbo verbo) {
        this.verbo = verbo;
    }
    public String getAclaracion() {
        return this.aclaracion;
    }
    
    public void setAclaracion(String aclaracion) {
        this.aclaracion = aclaracion;
    }
    public String getTexto() {
        return this.texto;
    }
    
    public void setTexto(String texto) {
        this.texto = texto;
    }
    public String getAudio() {
        return this.audio;
    }
    
    public void setAudio(String audio) {
        this.audio = audio;
    }
    public Set<Idiomaacepcion> getIdiomaacepcions() {
        return this.idiomaacepcions;
    }
    
    public void setIdiomaacepcions(Set<Idiomaacepcion> idiomaacepcions) {
        this.idiomaacepcions = idiomaacepcions;
    }
    public String getAprendido() {
        return this.aprendido;
    }
    
    public void setAprendido(String aprendido) {
        this.aprendido = aprendido;
    }

    public String getArchivo() {
        return archivo;
    }

    public void setArchivo(String archivo) {
        this.archivo = archivo;
    }

    public String getAudio2() {
        return audio2;
    }

    public void setAudio2(String audio2) {
        this.audio2 = audio2;
    }

    public String getArchivo2() {
        return archivo2;
    }

    public void setArchivo2(String archivo2) {
        this.archivo2 = archivo2;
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
