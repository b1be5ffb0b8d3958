/*
 * Receives a DownloadTask's error codes, pause, byte-offset progress and completion.
 */
package unnamed;

public interface DownloadListener {
    void onError(int state, Exception e);

    void onPause();

    void onProgress(long progress);

    void onComplete();
}
