/*
 * Subject-side contract for download callbacks: callbacks are added, with or without a long id, or
 * removed, and one notify method per lifecycle state takes the download info to pass on.
 */
package com.ixleria.downLoad;

public interface IDownLoadCallBackWatched {
    public void addDownLoadCallBack(long id ,IxleriaDownLoadCallBack downLoadCallBack) ;

    public void addDownLoadCallBack(IxleriaDownLoadCallBack downLoadCallBack);

    public void removeDownLoadCallBack(IxleriaDownLoadCallBack downLoadCallBack) ;


    public void notifyDownLoadCallBackOnWaiting(IxleriaDownLoadInfo ixleriaDownLoadInfo);

    public void notifyDownLoadCallBackOnStarted(IxleriaDownLoadInfo ixleriaDownLoadInfo) ;

    public void notifyDownLoadCallBackOnDownloadProgress(IxleriaDownLoadInfo ixleriaDownLoadInfo);

    public void notifyDownLoadCallBackOnDownloadPaused(IxleriaDownLoadInfo ixleriaDownLoadInfo);

    public void notifyDownLoadCallBackOnDownloadCompleted(IxleriaDownLoadInfo ixleriaDownLoadInfo);

    /**
     * Only the error notification carries an exception, and unlike DownLoadStatusListener this
     * contract has no speed event.
     */
    public void notifyDownLoadCallBackDownloadError(IxleriaDownLoadInfo ixleriaDownLoadInfo, IxleriaDownloadException ixleriaDownloadException);
}
