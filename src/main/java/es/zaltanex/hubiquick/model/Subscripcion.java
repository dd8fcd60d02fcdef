/*
 * Links a Canal to a Dispositivo under an id of its own, with plain getters and setters. The
 * no-argument constructor leaves all three fields null.
 */
package es.zaltanex.hubiquick.model;

public class Subscripcion {

    private Integer id;
    private Canal canal;
    private Dispositivo dispositivo;

    public Subscripcion() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Canal getCanal() {
        return this.canal;
    }

    public void setCanal(Canal canal) {
        this.canal = canal;
    }

    public Dispositivo getDispositivo() {
        return this.dispositivo;
    }

    public void setDispositivo(Dispositivo dispositivo) {
        this.dispositivo = dispositivo;
    }
}
