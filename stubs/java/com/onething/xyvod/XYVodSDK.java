package com.onething.xyvod;

/**
 * Stand-in for the OneThing/Xunlei P2P video acceleration SDK (native, not served). It has no
 * local proxy here, so a URL handed to it is played or downloaded as it is.
 */
public class XYVodSDK {

    /** Wraps url for the acceleration proxy in the given mode; without the proxy, url itself. */
    public static String a(String url, int mode) {
        return url;
    }

    /** Starts the acceleration service; there is none to start here. */
    public static void a() {
    }

    public static void setLogEnable(int enable) {
    }
}
