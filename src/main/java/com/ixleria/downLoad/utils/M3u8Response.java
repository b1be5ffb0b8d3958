package com.ixleria.downLoad.utils;

/**
 * Outcome of fetching a playlist or key: code 0 is success, else one of the download error codes.
 */
public class M3u8Response {
    private int code;
    private String message;

    public M3u8Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
