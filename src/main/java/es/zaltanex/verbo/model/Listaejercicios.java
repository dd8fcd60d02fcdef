/*
 * Serializable, named list of exercises linked to an Acepcion, a Pagina and a Conjugacion. It
 * holds the exercise set plus an exercise count and an iteration counter. Every method is a plain
 * accessor, apart from the cast in setId and the empty update-state hooks.
 */
package es.zaltanex.verbo.model;

import es.zaltanex.model.Estadoactualizacion;
import es.zaltanex.model.dao.Actualizable;
import es.zaltanex.model.dao.Identificable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Listaejercicios  implements Serializable, Identificable, Actualizable {


     private Integer id;
     private Acepcion acepcion;
     private Pagina pagina;
     private Conjugacion conjugacion;
     private String nombre;
    /**
     * These primitive ints start at 0, unlike the nullable id. numeroEjercicios is stored
     * separately from the ejercicios set, so changing one does not update the other.
     */
    private int numeroEjercicios;
    private int iteracion;
     /**
      * A HashSet keeps no order; Ejercicio's compareTo, which sorts by orden then id, gives one
      * when a sorted list is needed.
      */
     private Set<Ejercicio> ejercicios = new HashSet<Ejercicio>(0);

    public Listaejercicios() {
    }

    
    public Acepcion getAcepcion() {
        return this.acepcion;
    }
    
    public void setAcepcion(Acepcion acepcion) {
        this.acepcion = acepcion;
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
    public String getNombre() {
        return this.nombre;
    }
    
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    public Set<Ejercicio> getEjercicios() {
        return this.ejercicios;
    }
    
    public void setEjercicios(Set<Ejercicio> ejercicios) {
        this.ejercicios = ejercicios;
    }

    public Pagina getPagina() {
        return pagina;
    }

    public void setPagina(Pagina pagina) {
        this.pagina = pagina;
    }

    public Conjugacion getConjugacion() {
        return conjugacion;
    }

    public void setConjugacion(Conjugacion conjugacion) {
        this.conjugacion = conjugacion;
    }

    /**
     * No update state is kept: the getter always returns null and the setter ignores its argument.
     */
    @Override
    public Estadoactualizacion getEstadoactualizacion() {
        return null;
    }

    @Override
    public void setEstadoactualizacion(Estadoactualizacion estadoactualizacion) {

    }

    public int getNumeroEjercicios() {
        return numeroEjercicios;
    }

    public void setNumeroEjercicios(int numeroEjercicios) {
        this.numeroEjercicios = numeroEjercicios;
    }

    public int getIteracion() {
        return iteracion;
    }

    public void setIteracion(int iteracion) {
        this.iteracion = iteracion;
    }
}
