/*
 * Download lifecycle callback with the same events as DownLoadStatusListener but without a
 * Context: each gets the download info, with speed as text and errors carrying an exception.
 */
package com.ixleria.downLoad;

public interface KooDownLoadCallBack {
    void onWaiting(IxleriaDownLoadInfo info) ;

    void onStarted(IxleriaDownLoadInfo info);

    void onDownloadProgress(IxleriaDownLoadInfo info) ;

    void onDownloadSpeed(IxleriaDownLoadInfo info, String speed);

    void onDownloadPaused(IxleriaDownLoadInfo info) ;

    void onDownloadCompleted(IxleriaDownLoadInfo info) ;

    void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException ixleriaDownloadException);
}
