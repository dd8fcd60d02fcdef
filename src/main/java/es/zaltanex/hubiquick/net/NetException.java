package es.zaltanex.hubiquick.net;

/**
 * The push server answered with a status other than 200.
 */
public class NetException extends Exception {

    public NetException() {
        super();
    }
}
