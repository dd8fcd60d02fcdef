/*
 * Serializable bean for a tense: boxed id and orden, a name, an activo flag and the descripcion
 * text. Its accessors read and write the fields without any checks.
 */
package es.zaltanex.verbo.model;

import java.io.Serializable;

/**
 * A tense. descripcion is HTML.
 */
public class Tiempo implements Serializable {

    private Integer id;
    private String nombre;
    /**
     * Primitive, so a new tense stays inactive until setActivo(true) is called.
     */
    private boolean activo;
    /**
     * Boxed, so an unset orden is null, and unboxing or sorting it without a null check throws.
     */
    private Integer orden;
    private String descripcion;

    public Tiempo() {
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

    public Integer getOrden() {
        return this.orden;
    }

    public void setOrden(Integer orden) {
        this.orden = orden;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
