/*
 * Reports the progress of CachedFileDownloader.download. onSuccess receives a file name inside the
 * target directory.
 */
package unnamed;

public interface FileDownloadCallback {
    void onStart();
    void onError(Exception e);
    void onSuccess(String path);
}
