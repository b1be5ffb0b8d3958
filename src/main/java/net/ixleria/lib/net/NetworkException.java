package net.ixleria.lib.net;

/**
 * A request that got no usable answer (no connection, time-out, HTTP error).
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
