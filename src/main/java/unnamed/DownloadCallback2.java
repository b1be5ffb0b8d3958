package unnamed;

/**
 * In CachedFileDownloader, onSuccess receives a file name inside the target directory.
 */
public interface DownloadCallback2 {
    void onStart();
    void onError(Exception e);
    void onSuccess(String path);
}
