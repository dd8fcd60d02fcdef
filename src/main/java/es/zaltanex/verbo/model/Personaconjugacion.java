/*
 * Serializable bean of one conjugated form tied to a Persona, with an ordering over persons.
 */
package es.zaltanex.verbo.model;

import java.io.Serializable;

/**
 * A conjugated form for one person. Sorted by person, then by id.
 */
public class Personaconjugacion implements Serializable, Comparable<Personaconjugacion> {

    private Integer id;
    private String valor;
    private Persona persona;

    public Personaconjugacion() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getValor() {
        return this.valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public Persona getPersona() {
        return this.persona;
    }

    public void setPersona(Persona persona) {
        this.persona = persona;
    }

    @Override
    public int compareTo(Personaconjugacion another) {
        // The keys are person ids, with null read as 0. For example, person 3 against person 1
        // gives 2, so this form sorts after. Ties fall to getId(), which unboxes, so a null id
        // throws NullPointerException.
        int res = clave(this) - clave(another);
        if (res == 0) {
            res = getId() - another.getId();
        }
        return res;
    }

    private static int clave(Personaconjugacion item) {
        // A missing person and a missing person id both map to 0, so such forms sort before any
        // positive person id.
        return item.getPersona() == null || item.getPersona().getId() == null ? 0 : item.getPersona().getId();
    }

}
