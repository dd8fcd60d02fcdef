/*
 * Bean of one score to send: id, exercise list, float value and user. Unlike PuntuacionApp, it has
 * no sublevel and is not Actualizable.
 */
package es.zaltanex.verbo.model;

/**
 * A score as it is sent to the server (EnviarPuntuacion).
 */
public class Puntuacion {

    private Integer id;
    private Listaejercicios listaejercicios;
    /**
     * Primitive float, so an unset score reads 0.0, not null.
     */
    private float puntuacion;
    private Usuario usuario;

    public Puntuacion() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public Usuario getUsuario() {
        return this.usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }
}
