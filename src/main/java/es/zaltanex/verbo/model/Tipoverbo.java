/*
 * Serializable bean with one boxed id, null until set. The accessors do not check the id against
 * the listed values.
 */
package es.zaltanex.verbo.model;

import java.io.Serializable;

/**
 * Kind of verb: 1 normal, 2 pronominal, 3 affection.
 */
public class Tipoverbo implements Serializable {

    private Integer id;

    public Tipoverbo() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
