/*
 * Bean for a device entry: the App it belongs to, its token and platform text, and an id.
 */
package es.zaltanex.hubiquick.model;

public class Dispositivo {

    private Integer id;
    private App app;
    private String token;
    private String platform;

    public Dispositivo() {
    }

    /**
     * Leaves id null, and it stays null until setId is called, so code that needs the id must set
     * it first.
     */
    public Dispositivo(App app, String token, String platform) {
        this.app = app;
        this.token = token;
        this.platform = platform;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public App getApp() {
        return this.app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
