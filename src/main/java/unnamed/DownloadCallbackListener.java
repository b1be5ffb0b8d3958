/*
 * Handles download lifecycle callbacks through DownloadNotifier and DownloadQueueManager. Start,
 * progress and pause each pass the current download info to DownloadNotifier.startForeground with
 * the application instance. Completion and error both call stopForeground, remove the queue head
 * and start the next head task. Downloads of type ZILIAO skip those end steps entirely.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.ixleria.downLoad.IxleriaDownLoadCallBack;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;

import net.dramevel.KooApplication;

public class DownloadCallbackListener implements IxleriaDownLoadCallBack {

    public DownloadCallbackListener(Context context) {
    }

    @Override
    public android.os.IBinder asBinder() {
        return null;
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo downLoadInfo) {
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo downLoadInfo) {
        DownloadNotifier.startForeground(KooApplication.getInstance(), downLoadInfo);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo downLoadInfo) {
        // On every progress callback, logs the URL being fetched at debug level before passing the
        // same info to the notifier.
        Log.d("downloading----", downLoadInfo.currentDownLoadingUrl);
        DownloadNotifier.startForeground(KooApplication.getInstance(), downLoadInfo);
    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo downLoadInfo, String speedString) {

    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo downLoadInfo) {
        DownloadNotifier.startForeground(KooApplication.getInstance(), downLoadInfo);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo downLoadInfo) {
        // ZILIAO downloads skip this block, so their completion never removes the queue head or
        // starts another task.
        if(downLoadInfo.getDownLoadProductType() != IxleriaDownLoadProductType.ZILIAO) {
            DownloadNotifier.stopForeground(KooApplication.getInstance());
            // removeHead runs before startHeadTask, so the start call sees the queue without the
            // entry that just finished.
            DownloadQueueManager.getInstance().removeHead();
            DownloadQueueManager.getInstance().startHeadTask();
        }
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo downLoadInfo, IxleriaDownloadException ixleriaDownloadException) {
        // Error handling takes the same steps as completion, in the same order, and also skips
        // ZILIAO downloads.
        if(downLoadInfo.getDownLoadProductType() != IxleriaDownLoadProductType.ZILIAO) {
            DownloadNotifier.stopForeground(KooApplication.getInstance());
            DownloadQueueManager.getInstance().removeHead();
            DownloadQueueManager.getInstance().startHeadTask();
        }
    }
}
