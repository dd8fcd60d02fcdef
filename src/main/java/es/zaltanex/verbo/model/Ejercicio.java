/*
 * Serializable exercise belonging to a Listaejercicios. It holds a statement, an answer type, a
 * word, a position and a set of answers. Its one piece of logic, compareTo, orders exercises by
 * orden and then by id; the other methods are plain accessors.
 */
package es.zaltanex.verbo.model;

import es.zaltanex.model.dao.Identificable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Ejercicio  implements Serializable, Identificable, Comparable {


     private Integer id;
     private Listaejercicios listaejercicios;
     private String enunciado;
     private Tiporespuesta tipo;
     private Integer orden;
     /**
      * The set starts empty and is returned without copying.
      */
     private Set<Respuesta> respuestas = new HashSet<Respuesta>(0);
    private String palabra;

    public Ejercicio() {
    }

    
    public Integer getId() {
        return this.id;
    }
    
    public void setId(Object id) {
        this.id = (Integer) id;
    }
    public Listaejercicios getListaejercicios() {
        return this.listaejercicios;
    }
    
    public void setListaejercicios(Listaejercicios listaejercicios) {
        this.listaejercicios = listaejercicios;
    }
    public Tiporespuesta getTipo() {
        return this.tipo;
    }
    
    public void setTipo(Tiporespuesta tipo) {
        this.tipo = tipo;
    }
    public String getEnunciado() {
        return this.enunciado;
    }
    
    public void setEnunciado(String enunciado) {
        this.enunciado = enunciado;
    }
    public Set<Respuesta> getRespuestas() {
        return this.respuestas;
    }
    
    public void setRespuestas(Set<Respuesta> respuestas) {
        this.respuestas = respuestas;
    }

    public String getPalabra() {
        return palabra;
    }

    public void setPalabra(String palabra) {
        this.palabra = palabra;
    }

    public Integer getOrden() {
        return orden;
    }

    public void setOrden(Integer orden) {
        this.orden = orden;
    }

    @Override
    public int compareTo(Object another) {
        // Example: orden values 2 and 5 give -3, so this exercise sorts first. With equal orden,
        // ids 10 and 7 give 3, so this one sorts after. Both orden and id must be non-null or
        // unboxing throws NullPointerException, and a non-Ejercicio argument throws
        // ClassCastException.
        int res = getOrden() - ((Ejercicio) another).getOrden();
        if (res == 0) {
            res = getId() - ((Ejercicio) another).getId();
        }
        return res;
    }
}
