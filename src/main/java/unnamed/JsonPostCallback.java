/*
 * Receives the outcome of a JSON POST; JsonPoster passes -1 as type for network failures.
 */
package unnamed;

public interface JsonPostCallback {
    void onSuccess(String json);
    void onError(int type, Exception e);
}
