/*
 * Stored score bean mirroring the puntuacion table. It implements Actualizable only in form,
 * because no update state is kept.
 */
package es.zaltanex.verbo.model;

import es.zaltanex.model.Estadoactualizacion;
import es.zaltanex.model.dao.Actualizable;

/**
 * A stored test score (table puntuacion). The fields are the table's columns.
 */
public class PuntuacionApp implements Actualizable {

    private Integer id;
    private Usuario usuario;
    private Listaejercicios listaejercicios;
    /**
     * Primitive float, so it reads 0.0 when unset.
     */
    private float puntuacion;
    /**
     * Unlike Puntuacion, the stored row also names the sublevel.
     */
    private Subnivel subnivel;

    public PuntuacionApp() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Usuario getUsuario() {
        return this.usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public Listaejercicios getListaejercicios() {
        return this.listaejercicios;
    }

    public void setListaejercicios(Listaejercicios listaejercicios) {
        this.listaejercicios = listaejercicios;
    }

    public float getPuntuacion() {
        return this.puntuacion;
    }

    public void setPuntuacion(float puntuacion) {
        this.puntuacion = puntuacion;
    }

    public Subnivel getSubnivel() {
        return this.subnivel;
    }

    public void setSubnivel(Subnivel subnivel) {
        this.subnivel = subnivel;
    }

    @Override
    public Estadoactualizacion getEstadoactualizacion() {
        // Returns null every time, since no field backs it, so callers must handle null.
        return null;
    }

    @Override
    public void setEstadoactualizacion(Estadoactualizacion estadoactualizacion) {

    }

}
