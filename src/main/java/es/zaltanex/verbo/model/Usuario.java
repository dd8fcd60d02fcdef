/*
 * Serializable bean for the app's user, holding profile strings, clave, an image string with a
 * boxed orientation, the premium flag with its store id, and two lists of visited ids. The
 * accessors only read and write the fields, and nothing is validated or normalised.
 */
package es.zaltanex.verbo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's user: kept in the preferences and sent to the server. usuario is the e-mail.
 */
public class Usuario implements Serializable {

    private Integer id;
    private String nombre;
    private String apellidos;
    private String pais;
    private String usuario;
    private String clave;
    private String imagen;
    /**
     * Boxed, so an unset orientation is null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer imagenOrientation;
    /**
     * Primitive, so a new user starts as not premium until setPremium(true) is called.
     */
    private boolean premium;
    private String premiumId;
    /**
     * Both lists start empty rather than null, so a new user's getters can be iterated at once; a
     * setter given null brings null back.
     */
    private List<Integer> visitedVerbos = new ArrayList<Integer>();
    private List<Integer> visitedListas = new ArrayList<Integer>();

    public Usuario() {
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

    public String getApellidos() {
        return this.apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public String getPais() {
        return this.pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getUsuario() {
        return this.usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getClave() {
        return this.clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getImagen() {
        return this.imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public Integer getImagenOrientation() {
        return this.imagenOrientation;
    }

    public void setImagenOrientation(Integer imagenOrientation) {
        this.imagenOrientation = imagenOrientation;
    }

    public boolean isPremium() {
        return this.premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public String getPremiumId() {
        return this.premiumId;
    }

    public void setPremiumId(String premiumId) {
        this.premiumId = premiumId;
    }

    /**
     * Returns the stored list itself, so adding ids through it changes this user.
     */
    public List<Integer> getVisitedVerbos() {
        return this.visitedVerbos;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setVisitedVerbos(List<Integer> visitedVerbos) {
        this.visitedVerbos = visitedVerbos;
    }

    public List<Integer> getVisitedListas() {
        return this.visitedListas;
    }

    public void setVisitedListas(List<Integer> visitedListas) {
        this.visitedListas = visitedListas;
    }
}
