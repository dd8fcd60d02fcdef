/*
 * Serializable bean holding a Tipopersona's boxed id and nombre. It has plain accessors with no
 * checks, and id is null until set.
 */
package es.zaltanex.verbo.model;

import java.io.Serializable;

public class Tipopersona implements Serializable {

    private Integer id;
    private String nombre;

    public Tipopersona() {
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
}
