/*
 * Plain holder of one dialogue's text and the name of its file. It has no id and is not
 * Serializable.
 */
package es.zaltanex.verbo.model;

/**
 * One example dialogue of a meaning; not stored.
 */
public class Dialogo {

    private String texto;
    private String archivo;

    public Dialogo() {
    }

    public String getTexto() {
        return this.texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getArchivo() {
        return this.archivo;
    }

    public void setArchivo(String archivo) {
        this.archivo = archivo;
    }
}
