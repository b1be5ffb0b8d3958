/*
 * Receives the status code and reason phrase of a non-2xx HTTP response.
 */
package unnamed;

public interface ErrorListener {
    void onError(int code, String msg);
}
