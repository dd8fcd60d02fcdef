/*
 * Plain bean for one ranking row; unlike the other model classes here, it is not Serializable. The
 * id is boxed and may be null, while nombre, pais, foto and nivel are plain strings.
 */
package es.zaltanex.verbo.model;

/**
 * One user's row of the ranking of a level, as the server sends it.
 */
public class ValorRanking {

    private Integer id;
    private String nombre;
    private String pais;
    private String foto;
    private String nivel;
    /**
     * Primitive float, so a row without a total reads 0.0 rather than null.
     */
    private float total;

    public ValorRanking() {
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

    public String getPais() {
        return this.pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getFoto() {
        return this.foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getNivel() {
        return this.nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public float getTotal() {
        return this.total;
    }

    public void setTotal(float total) {
        this.total = total;
    }
}
