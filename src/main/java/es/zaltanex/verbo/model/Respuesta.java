/*
 * Serializable answer bean with a name and a correctness flag, ordered by id.
 */
package es.zaltanex.verbo.model;

import java.io.Serializable;

/**
 * An answer of an exercise; activo marks the right one. Sorted by id.
 */
public class Respuesta implements Serializable, Comparable<Respuesta> {

    private Integer id;
    private String nombre;
    /**
     * Primitive boolean, so it is false unless set and a new answer counts as not the right one.
     */
    private boolean activo;

    public Respuesta() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNombre() {
        return this.nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean isActivo() {
        return this.activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    @Override
    public int compareTo(Respuesta another) {
        // Difference of the ids: ids 4 and 7 give -3, so 4 comes first. A null id on either side
        // throws on unboxing.
        return getId() - another.getId();
    }

}
