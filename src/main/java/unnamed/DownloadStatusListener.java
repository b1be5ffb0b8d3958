/*
 * Callbacks for a download's start, error with code, pause and completion.
 */
package unnamed;

public interface DownloadStatusListener{

    void onStart();

    void onError(int errorCode, Exception e);

    void onPause();

    void onComplete();
}
