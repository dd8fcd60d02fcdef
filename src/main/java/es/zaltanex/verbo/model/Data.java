package es.zaltanex.verbo.model;

import java.io.Serializable;

/**
 * Reply of the login call (EnviarLogin).
 */
public class Data implements Serializable {


    public Data() {
    }
}
