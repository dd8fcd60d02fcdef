/*
 * Serializable pair of a title and a description, both null at first. It has no id, and equality
 * is Object's, by reference.
 */
package es.zaltanex.verbo.model;

import java.io.Serializable;

public class Idiomaacepcion implements Serializable {

    private String titulo;
    private String descripcion;

    public Idiomaacepcion() {
    }

    public String getTitulo() {
        return this.titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
