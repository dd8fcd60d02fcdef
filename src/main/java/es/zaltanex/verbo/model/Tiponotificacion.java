/*
 * Serializable bean holding one boxed id, which is null until setId is called.
 */
package es.zaltanex.verbo.model;

import java.io.Serializable;

public class Tiponotificacion implements Serializable {

    private Integer id;

    public Tiponotificacion() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
