/*
 * Receives the body text of a 2xx response; the text may be null.
 */
package unnamed;

public interface SuccessListener {
    void onSuccess(String response);
}
