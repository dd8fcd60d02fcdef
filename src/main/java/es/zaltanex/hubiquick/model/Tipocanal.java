/*
 * Holds only an id with its getter and setter, and the id starts null.
 */
package es.zaltanex.hubiquick.model;

public class Tipocanal {

    private Integer id;

    public Tipocanal() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
