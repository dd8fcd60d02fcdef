/*
 * Theme bean: id, name, order, test flag text, parent Subnivel, its pages and its update state. As
 * an Actualizable, it keeps its state in a real field. PaginaPagerAdapter reads the test column of
 * the tema table and compares it to "1" to choose the test fragment for a page.
 */
package es.zaltanex.verbo.model;

import es.zaltanex.model.Estadoactualizacion;
import es.zaltanex.model.dao.Actualizable;
import java.util.HashSet;
import java.util.Set;

/**
 * A theme of a sublevel. test is "1" for a test theme.
 */
public class Tema implements Actualizable {

    private Integer id;
    private String nombre;
    private Integer orden;
    /**
     * Text, not a boolean: under the check in PaginaPagerAdapter only the exact string "1" marks a
     * test theme, while null, "0" or "true" do not.
     */
    private String test;
    private Subnivel subnivel;
    /**
     * Starts as an empty set, so getPaginas returns null only after setPaginas(null). A HashSet
     * relies on Pagina's equals and hashCode, which are Object's here, so two copies of one page
     * both stay.
     */
    private Set<Pagina> paginas = new HashSet<Pagina>(0);
    private Estadoactualizacion estadoactualizacion;

    public Tema() {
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

    public String getTest() {
        return this.test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public Subnivel getSubnivel() {
        return this.subnivel;
    }

    public void setSubnivel(Subnivel subnivel) {
        this.subnivel = subnivel;
    }

    public Set<Pagina> getPaginas() {
        return this.paginas;
    }

    public void setPaginas(Set<Pagina> paginas) {
        // Replaces the set itself, not its contents, so later changes the caller makes to that set
        // show here.
        this.paginas = paginas;
    }

    public Estadoactualizacion getEstadoactualizacion() {
        return this.estadoactualizacion;
    }

    public void setEstadoactualizacion(Estadoactualizacion estadoactualizacion) {
        this.estadoactualizacion = estadoactualizacion;
    }
}
