/*
 * Bean for a pushed message: title, text, link, date text, type, image reference and update state.
 * It meets Actualizable through the estadoactualizacion accessors. NotificacionRecyclerAdapter
 * shows titulo and fecha and opens the message by id.
 */
package es.zaltanex.verbo.model;

import es.zaltanex.model.Estadoactualizacion;
import es.zaltanex.model.dao.Actualizable;

/**
 * A pushed message. fecha is text in yyyy-MM-dd HH:mm:ss.
 */
public class Notificacion implements Actualizable {

    /**
     * The adapter unboxes this id with intValue for the Intent extra, so it must be set before its
     * row is tapped.
     */
    private Integer id;
    private String titulo;
    private String texto;
    private String enlace;
    /**
     * Stored as text, so any ordering by this field is text ordering. The fixed-width year-first
     * form makes text order match time order.
     */
    private String fecha;
    private Tiponotificacion tiponotificacion;
    private String imagen;
    /**
     * Null after the empty constructor until setEstadoactualizacion is called.
     */
    private Estadoactualizacion estadoactualizacion;

    public Notificacion() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitulo() {
        return this.titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getTexto() {
        return this.texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getEnlace() {
        return this.enlace;
    }

    public void setEnlace(String enlace) {
        this.enlace = enlace;
    }

    public String getFecha() {
        return this.fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public Tiponotificacion getTiponotificacion() {
        return this.tiponotificacion;
    }

    public void setTiponotificacion(Tiponotificacion tiponotificacion) {
        this.tiponotificacion = tiponotificacion;
    }

    public String getImagen() {
        return this.imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public Estadoactualizacion getEstadoactualizacion() {
        return this.estadoactualizacion;
    }

    public void setEstadoactualizacion(Estadoactualizacion estadoactualizacion) {
        this.estadoactualizacion = estadoactualizacion;
    }
}
