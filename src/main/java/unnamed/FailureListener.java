/*
 * Called, without the cause, when a request gets no HTTP response.
 */
package unnamed;

public interface FailureListener {
    void onFailure();
}
