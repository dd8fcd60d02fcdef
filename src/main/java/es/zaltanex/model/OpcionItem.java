/*
 * Serializable option of the option dialogs, made of a display name, a logo value and an int id.
 * Being Serializable lets it be put in a Bundle.
 */
package es.zaltanex.model;

import java.io.Serializable;

/**
 * An option of the option dialogs. A logo of 0 or less means no image.
 */
public class OpcionItem implements Serializable {

    private String name;
    private int logo;
    /**
     * This is a primitive int, so an item built with the empty constructor has id 0, not null.
     */
    private int id;

    public OpcionItem() {
    }

    public OpcionItem(String name, int logo, int id) {
        this.name = name;
        this.logo = logo;
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLogo() {
        return this.logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
