/*
 * A sublevel of a Nivel, with an id, a name and a separate titulo. It implements Identificable,
 * and both PuntuacionApp and Tema refer to it.
 */
package es.zaltanex.verbo.model;

import es.zaltanex.model.dao.Identificable;

public class Subnivel implements Identificable {

    private Integer id;
    private String nombre;
    /**
     * The parent level, null after the empty constructor until setNivel is called.
     */
    private Nivel nivel;
    private String titulo;

    public Subnivel() {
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

    public Nivel getNivel() {
        return this.nivel;
    }

    public void setNivel(Nivel nivel) {
        this.nivel = nivel;
    }

    public String getTitulo() {
        return this.titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
