/*
 * Request timeouts; NetworkManager reads both as seconds, one for reading and one for connecting.
 */
package net.ixleria.lib.net;

/**
 * 请求时等待时间和响应时间
 *
 */
public class Contants {
    public static final int DEFAULT_TIMEOUT_MS = 30;
    public static final int REPONSE_DEFAULT_TIMEOUT_TS = 30;
}
