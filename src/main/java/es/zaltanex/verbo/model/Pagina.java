/*
 * A page of a theme: id, name, order, HTML text, audio and its Tema. It implements Identificable.
 * PaginaPagerAdapter passes each Pagina to its page fragment as the argument "item" and looks up
 * by this id whether the page's theme is a test.
 */
package es.zaltanex.verbo.model;

import es.zaltanex.model.dao.Identificable;

/**
 * A page of a theme. texto is HTML; audio is the text read aloud.
 */
public class Pagina implements Identificable {

    private Integer id;
    private String nombre;
    /**
     * Integer, so it is null until set, and any code comparing orden must allow for that.
     */
    private Integer orden;
    private String texto;
    private String audio;
    /**
     * Back-reference to the owning theme. Tema also holds its pages in a Set, and the two sides
     * are set separately.
     */
    private Tema tema;

    public Pagina() {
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

    public Integer getOrden() {
        return this.orden;
    }

    public void setOrden(Integer orden) {
        this.orden = orden;
    }

    public String getTexto() {
        return this.texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getAudio() {
        return this.audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public Tema getTema() {
        return this.tema;
    }

    public void setTema(Tema tema) {
        this.tema = tema;
    }
}
