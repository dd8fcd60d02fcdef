package es.zaltanex.verbo.model;

import java.io.Serializable;

/**
 * Kind of exercise: 1 choose, 2 fill the gap, 3 write the word.
 */
public class Tiporespuesta implements Serializable {

    private Integer id;
    private String nombre;

    public Tiporespuesta() {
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
