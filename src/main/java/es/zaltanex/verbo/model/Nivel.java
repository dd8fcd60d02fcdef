/*
 * A level with an Integer id and a name, both null after the empty constructor. The accessors here
 * supply what Identificable requires.
 */
package es.zaltanex.verbo.model;

import es.zaltanex.model.dao.Identificable;

public class Nivel implements Identificable {

    private Integer id;
    private String nombre;

    public Nivel() {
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
