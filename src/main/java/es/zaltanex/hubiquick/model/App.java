/*
 * Holds only an app's id, which a Dispositivo points to.
 */
package es.zaltanex.hubiquick.model;

public class App {

    private Integer id;

    public App() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
