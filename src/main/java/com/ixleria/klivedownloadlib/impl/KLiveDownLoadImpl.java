/*
 * Runs one ReplayDownloadTask for a KLiveDownloadEntity. The constructor loads the saved total
 * size for the entity's download id, then calls init with a listener that turns each task event
 * into a status value on the entity. That listener saves the entity through KLiveDownloadManager
 * and notifies both the single registered IKLiveOnDownloadListener and
 * KLiveOnDownLoadListenerManager. The status codes used are 0 ready, 1 started, 2 paused, 4 error
 * and 5 finished, and 6 is passed to the manager for progress changes. Every callback mutates the
 * same shared entity object, and clean resets its progress fields.
 */
package com.ixleria.klivedownloadlib.impl;

import android.content.Context;
import android.util.Log;

import com.ixleria.klivedownloadlib.Interface.IKLiveOnDownloadListener;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.KLiveOnDownLoadListenerManager;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.ixleria.klivedownloadlib.model.LiveParamEntity;
import com.ixleria.klivedownloadlib.util.CommonUtils;

import unnamed.ReplayDownloadListener;
import unnamed.ReplayDownloadTask;
import unnamed.ParamsCallback;

/**
 * 描述：直播离线下载核心类
 */
public class KLiveDownLoadImpl extends ReplayDownloadTask {

    private static final String TAG = "KLiveDownLoadImpl";

    ///////////////////////////////////////////////////////////////////////////
    // 系统参数
    ///////////////////////////////////////////////////////////////////////////

    private Context mContext;

    ///////////////////////////////////////////////////////////////////////////
    // 业务实体参数
    ///////////////////////////////////////////////////////////////////////////

    private KLiveDownloadEntity entity;
    /**
     * Holds the total byte count. It starts from the stored record, is replaced when the task
     * reports a size, and is 0 when unknown.
     */
    private long totalSize;
    /**
     * Only one listener is held, and it is null until registerDownloadListener is called.
     */
    private IKLiveOnDownloadListener downloadListener;

    public KLiveDownLoadImpl(Context context, KLiveDownloadEntity entity) {
        this.entity = entity;
        mContext = context;

        // Looks up the stored record for this download id, so a resumed download starts with its
        // known size instead of 0.
        KLiveDownloadEntity downEntity = KLiveDownloadManager.getInstance(mContext).getDownEntityByDownId(this.entity
                .getDownId());
        if (downEntity == null)
            totalSize = 0;
        else
            totalSize = downEntity.getAllSize();

        // init is this class's override and runs before the constructor returns. No listener can
        // be registered yet, so its ready notification reaches only
        // KLiveOnDownLoadListenerManager. Inside the anonymous listener, entity and context are
        // the constructor arguments, which are the same objects as the fields.
        init(context, this.entity.getDownId(), this.entity.getDownPath(), totalSize, new ReplayDownloadListener() {
            @Override
            public void onDownStarted(String downId) {
                Log.d(TAG, "onDownStarted() called with: downId = [" + downId + "]");
                // Each status callback keeps one order: set the status, persist, notify the
                // registered listener, then broadcast to the manager. Anyone who reads the store
                // when notified therefore sees the new status.
                entity.setDownStatus(1);
                KLiveDownloadManager.getInstance(mContext).insertOrUpdate(entity);
                if (downloadListener != null) {
                    downloadListener.onStarted(entity);
                }
                // 通过中间层方法类，通知所有调用
                KLiveOnDownLoadListenerManager.notifyAll(entity, 1);
            }

            @Override
            public void onDownStoped(String downId) {
                Log.d(TAG, "onDownStoped() called with: downId = [" + downId + "]" + Thread.currentThread().getName());
                entity.setDownStatus(2);
                KLiveDownloadManager.getInstance(mContext).insertOrUpdate(entity);
                if (downloadListener != null) {
                    downloadListener.onDownloadPaused(entity);
                }
                // 通过中间层方法类，通知所有调用
                KLiveOnDownLoadListenerManager.notifyAll(entity, 2);
            }

            @Override
            public void onDownFinish(String downId) {
                Log.d(TAG, "onDownFinish() called with: downId = [" + downId + "]");
                entity.setDownStatus(5);
                KLiveDownloadManager.getInstance(mContext).insertOrUpdate(entity);
                if (downloadListener != null) {
                    downloadListener.onDownloadCompleted(entity);
                }
                // 通过中间层方法类，通知所有调用
                KLiveOnDownLoadListenerManager.notifyAll(entity, 5);
            }

            @Override
            public void onDownAllSize(String downId, long allSize) {
                Log.d(TAG, "onDownAllSize() called with: downId = [" + downId + "], allSize = [" + allSize + "]");
                // The size goes into both the field and the entity and is persisted. onDownCurSize
                // reads it from the entity and ignores updates while it is 0.
                totalSize = allSize;
                entity.setAllSize(totalSize);
                KLiveDownloadManager.getInstance(mContext).insertOrUpdate(entity);
            }

            @Override
            public void onDownError(String downId, int code, Exception e) {
                // A null exception is logged with a fixed fallback text in place of a message.
                Log.d(TAG, "onDownError() called with: downId = [" + downId + "], code = [" + code + "], msg = [" + ((e == null) ?
                        "未知错误" : e.getMessage()) + "]");
                entity.setDownStatus(4);
                KLiveDownloadManager.getInstance(mContext).insertOrUpdate(entity);
                if (downloadListener != null) {
                    downloadListener.onDownloadError(entity, code);
                }
                // 通过中间层方法类，通知所有调用
                KLiveOnDownLoadListenerManager.notifyAll(entity, 4);
            }

            @Override
            public void onDownSpeed(String downId, long speed) {
                Log.d(TAG, "onDownSpeed() called with: downId = [" + downId + "], speed = [" + speed + "]");
                if (downloadListener != null) {
                    // Speed goes only to the registered listener, as a formatted string, and is
                    // neither persisted nor broadcast.
                    downloadListener.onDownSpeed(entity, CommonUtils.getDownlSpeedStr(speed));
                }
            }

            @Override
            public void onDownCurSize(String downId, long curSize) {
                // Without a known total no percentage can be computed, so the whole update is
                // dropped, including finishedSize.
                if (entity.getAllSize() == 0)
                    return;
                entity.setFinishedSize(curSize);
                int current = entity.getProgress();
                // The percentage is truncated by integer division. For example, curSize 2,500,000
                // of allSize 10,000,000 gives 25, and 2,599,999 still gives 25. Persisting and
                // notifying only on a change keeps writes to about one per percent.
                int progress = (int) ((curSize * 100) / entity.getAllSize());
                if (progress != current) {
                    entity.setProgress(progress);
                    Log.d(TAG, "onDownCurSize() called with: progress = [" + progress + "]");
                    KLiveDownloadManager.getInstance(mContext).insertOrUpdate(entity);
                    if (downloadListener != null) {
                        downloadListener.onDownloadProgress(entity);
                    }
                    // 通过中间层方法类，通知所有调用
                    KLiveOnDownLoadListenerManager.notifyAll(entity, 6);
                }
            }

            @Override
            public void onUpdateDownParams(String downId, ParamsCallback callback) {
                // If any of these values is missing, the method returns without calling callback,
                // so the task receives no parameters.
                if (context == null || downId == null || entity.getConsumerType() == null
                        || entity.getKnowledgeId() == null)
                    return;
                LiveParamEntity paramEntity = KLiveDownloadManager.getInstance(mContext).getLiveParamHelper()
                        .getLiveParam(downId, entity.getConsumerType(), entity.getKnowledgeId(), entity.getUserProductId() + "");
                Log.d(TAG, "onUpdateDownParams: paramEntity = " + paramEntity.toString());
                // classId is stored on the entity before the check, so a null classId is saved
                // together with the error status.
                entity.setClassId(paramEntity.classId);
                if (paramEntity.classId == null || paramEntity.p == null || paramEntity.customer == null) {
                    // 参数有误，按下载错误处理
                    onDownError(downId, 1008, null);
                    return;
                }
                // 参数就绪，回调继续请求
                callback.onParamsReady(paramEntity.classId, paramEntity.p, paramEntity.customer, paramEntity.sep);
            }
        });
    }


    @Override
    public void init(Context context, String downId, String downPath, long allSize, ReplayDownloadListener
            downloadListener2) {
        // The base task is set up first, then the entity is marked ready (0) and the listeners are
        // told. This status is not persisted here.
        super.init(context, downId, downPath, allSize, downloadListener2);
        // 设置下载状态为准备中
        entity.setDownStatus(0);
        if (downloadListener != null) {
            downloadListener.onDownloadReady(entity);
        }
        // 通过中间层方法类，通知所有调用
        KLiveOnDownLoadListenerManager.notifyAll(entity, 0);
    }

    @Override
    public String getDownId() {
        return super.getDownId();
    }

    @Override
    public void clean() {
        // After the base cleanup, the entity's progress state is reset in memory to a ready state
        // with an empty classId. Nothing is saved here, so the stored record keeps its old values
        // until the next insertOrUpdate.
        super.clean();
        entity.setDownStatus(0);
        entity.setProgress(0);
        entity.setAllSize(0);
        entity.setFinishedSize(0);
        entity.setClassId("");
        Log.d(TAG, "clean() called");
    }

    @Override
    public void start(boolean isResume) {
        super.start(isResume);
    }

    @Override
    public void stop() {
        super.stop();
    }


    ///////////////////////////////////////////////////////////////////////////
    // 下载状态监听
    ///////////////////////////////////////////////////////////////////////////

    public IKLiveOnDownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * This replaces any previous listener. Passing null stops these calls, while the manager still
     * receives broadcasts.
     */
    public void registerDownloadListener(IKLiveOnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

}
