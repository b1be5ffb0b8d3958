package net.ixleria.lib.net;

/**
 * Callback of NetworkManager.asyncPostRequest for answers read as JSON text. All calls arrive on
 * the main thread: launchProgress before the request, cancelProgress when it ends, then
 * interpret with the body, sidInvalid when the server answers code 9708, networkException when
 * no answer came, noNetwork when the device is offline (nothing is sent).
 */
public interface JSONInterpret {

    void interpret(String json);

    void networkException(NetworkException e);

    void noNetwork();

    void cancelProgress();

    void launchProgress();

    void sidInvalid();
}
