package es.zaltanex.model;

import java.io.Serializable;

/**
 * State of a server-side change: 1 insert, 2 update or insert, 3 delete (BasicDao.operacion).
 */
public class Estadoactualizacion implements Serializable {

    private Integer id;

    public Estadoactualizacion() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
