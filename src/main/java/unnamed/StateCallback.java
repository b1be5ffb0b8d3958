/*
 * Receives a start event and a finish event for an interruption.
 */
package unnamed;

public interface StateCallback {
    void onStart();

    void onFinished();
}
