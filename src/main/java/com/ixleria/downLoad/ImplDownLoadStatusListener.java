/*
 * Bridges DownLoadStatusListener events to IxleriaDownloadManagerPorxy: each callback gets the
 * instance for the given Context and forwards the info, plus the speed text or exception, to the
 * matching notify method. The Context is used only to get that instance; no reference is kept
 * between events.
 */
package com.ixleria.downLoad;

import android.content.Context;

public class ImplDownLoadStatusListener implements DownLoadStatusListener{

    @Override
    public void onWaiting(IxleriaDownLoadInfo info, Context context) {
        IxleriaDownloadManagerPorxy.getInstance(context).notifyDownLoadCallBackOnWaiting(info);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo info, Context context) {
        IxleriaDownloadManagerPorxy.getInstance(context).notifyDownLoadCallBackOnStarted(info);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo info, Context context) {
        IxleriaDownloadManagerPorxy.getInstance(context).notifyDownLoadCallBackOnDownloadProgress(info);
    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo info, Context context, String speed) {
        // The speed text is forwarded as given, with no parsing.
        IxleriaDownloadManagerPorxy.getInstance(context).notifyDownLoadCallBackOnDownloadSpeed(info, speed);
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo info, Context context) {
        IxleriaDownloadManagerPorxy.getInstance(context).notifyDownLoadCallBackOnDownloadPaused(info);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo info, Context context) {
        IxleriaDownloadManagerPorxy.getInstance(context).notifyDownLoadCallBackOnDownloadCompleted(info);
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException ixleriaDownloadException, Context context) {
        // The listener passes the exception before the Context, while the notify method takes the
        // info then the exception.
        IxleriaDownloadManagerPorxy.getInstance(context).notifyDownLoadCallBackDownloadError(info, ixleriaDownloadException);
    }
}
