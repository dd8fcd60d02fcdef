/*
 * Plain data holder for a channel. It holds the channel's id, the App it belongs to, its name, its
 * Tipocanal and the Subscripcion entries linked to it, each read and written through a getter and
 * setter.
 */
package es.zaltanex.hubiquick.model;

import java.util.HashSet;
import java.util.Set;

public class Canal {

    /**
     * No constructor sets the id, so it stays null until setId is called.
     */
    private Integer id;
    private App app;
    private String nombre;
    private Tipocanal tipocanal;

    /**
     * Starts as an empty set, so getSubscripciones returns non-null unless null is passed to the
     * four-argument constructor or to setSubscripciones.
     */
    private Set<Subscripcion> subscripciones = new HashSet<>(0);

    public Canal() {
    }

    public Canal(App app, String nombre, Tipocanal tipocanal) {
        this.app = app;
        this.nombre = nombre;
        this.tipocanal = tipocanal;
    }

    public Canal(App app, String nombre, Tipocanal tipocanal, Set suscripcions) {
        this.app = app;
        this.nombre = nombre;
        this.tipocanal = tipocanal;
        this.subscripciones = suscripcions;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public App getApp() {
        return this.app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public String getNombre() {
        return this.nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Tipocanal getTipocanal() {
        return this.tipocanal;
    }

    public void setTipocanal(Tipocanal tipocanal) {
        this.tipocanal = tipocanal;
    }

    public Set<Subscripcion> getSubscripciones() {
        return this.subscripciones;
    }

    public void setSubscripciones(Set<Subscripcion> subscripciones) {
        this.subscripciones = subscripciones;
    }

}
