package net.ixleria.lib.net;

/**
 * Callback of NetworkManager.asyncPostRequest for raw answers, on the main thread: code is
 * RESCODE_SUCCESS with the body bytes, or the HTTP status (RESCODE_ERROR when no answer came)
 * with the error.
 */
public interface NetCallback {

    int RESCODE_SUCCESS = 200;
    int RESCODE_ERROR = -1;

    void onComplete(int code, byte[] data, Exception error);
}
