/*
 * Keeps one static list of download listeners and sends each status change to all of them,
 * choosing the callback from the status value. KLiveDownloadManager's register and unregister
 * methods fill and empty the list.
 */
package com.ixleria.klivedownloadlib;

import com.ixleria.klivedownloadlib.Interface.IKLiveOnDownloadListener;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载监听管理类
 */
public class KLiveOnDownLoadListenerManager {
    //多个监听
    private static List<IKLiveOnDownloadListener> liveDownLoadCallBacks = new ArrayList<>();

    public static void addKLiveOnDownloadListener(IKLiveOnDownloadListener onDownLoadCallBack) {
        // There is no duplicate check: a listener added twice is called twice per notification,
        // and one removal drops only one of its copies.
        liveDownLoadCallBacks.add(onDownLoadCallBack);
    }

    public static void removeKLiveOnDownloadListener(IKLiveOnDownloadListener onDownLoadCallBack) {
        liveDownLoadCallBacks.remove(onDownLoadCallBack);
    }

    public static void notifyAll(KLiveDownloadEntity entity, int downStatus) {
        // The list is a plain ArrayList, so a listener that registers or unregisters from inside a
        // callback can make this loop throw ConcurrentModificationException.
        for (IKLiveOnDownloadListener liveDownLoadCallBack : liveDownLoadCallBacks) {
            switch (downStatus) {
                case KLiveDownloadParam.DOWN_STATUS_STARTED:
                    liveDownLoadCallBack.onStarted(entity);
                    break;
                case KLiveDownloadParam.DOWN_STATUS_PROGRESS:
                    liveDownLoadCallBack.onDownloadProgress(entity);
                    break;
                case KLiveDownloadParam.DOWN_STATUS_PAUSE:
                    liveDownLoadCallBack.onDownloadPaused(entity);
                    break;
                case KLiveDownloadParam.DOWN_STATUS_COMPLETE:
                    liveDownLoadCallBack.onDownloadCompleted(entity);
                    break;
                case KLiveDownloadParam.DOWN_STATUS_ERROR:
                    // The error code passed is always -1; no specific DOWNERROR value reaches the
                    // listener.
                    liveDownLoadCallBack.onDownloadError(entity, -1);
                    break;
                case KLiveDownloadParam.DOWN_STATUS_READY:
                    liveDownLoadCallBack.onDownloadReady(entity);
                    break;
                // DOWN_STATUS_WAIT (3) and any unknown value reach no listener.
                default:
                    break;
            }
        }
    }
}
