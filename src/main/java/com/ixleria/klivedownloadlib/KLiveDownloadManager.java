/*
 * Exposes the download library's API as a process-wide singleton. Entity queries and deletions go
 * to KLiveDaoHelper and are scoped by the ownerId set in init. Download control goes to a
 * per-entity KLiveDownLoadImpl obtained from KLiveDownloadFactory. start and enqueue set the
 * entity's status and start time and persist it, and every removal cleans the impl before deleting
 * the row. Listeners registered here go to the static KLiveOnDownLoadListenerManager, which is
 * separate from the per-entity listener an impl holds. The Context from the first getInstance call
 * is the one every later helper lookup uses.
 */
package com.ixleria.klivedownloadlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.ixleria.klivedownloadlib.Interface.IKLiveDownloadManager;
import com.ixleria.klivedownloadlib.Interface.IKLiveGetLiveParamHelper;
import com.ixleria.klivedownloadlib.Interface.IKLiveOnDownloadListener;
import com.ixleria.klivedownloadlib.impl.KLiveDownLoadImpl;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.ixleria.klivedownloadlib.model.KLiveDownloadProduct;

import java.util.List;

/**
 * 下载管理
 */
@SuppressLint("StaticFieldLeak")
public class KLiveDownloadManager implements IKLiveDownloadManager {
    private static final String TAG = "@@@";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile KLiveDownloadManager instance;
    private Context mContext;
    /**
     * Set by init. Every owner-scoped query and removal passes it to the DAO, so until init runs
     * they receive null.
     */
    private String ownerId;
    private String downPath;
    private IKLiveGetLiveParamHelper liveParamHelper;


    private KLiveDownloadManager(Context context) {
        this.mContext = context;
    }

    /**
     * initialize, 单例模式
     *
     * @param context
     * @return
     */
    public static KLiveDownloadManager getInstance(Context context) {
        // Once an instance exists, the context argument is ignored; only the first caller's
        // Context is kept for the life of the process.
        if (instance == null) {
            synchronized (KLiveDownloadManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two instances.
                if (instance == null) {
                    instance = new KLiveDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before the query and removal methods, which all filter by ownerId. Calling it
     * again switches them to the new owner.
     */
    @Override
    public void init(String ownerId, String downPath) {
        this.ownerId = ownerId;
        this.downPath = downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    /**
     * 注册直播参数获取接口
     *
     * @param liveParamHelper
     */
    @Override
    public void registerGetLiveParamHelper(IKLiveGetLiveParamHelper liveParamHelper) {
        this.liveParamHelper = liveParamHelper;
    }

    /**
     * 注册下载监听
     *
     * @param listener
     */
    @Override
    public void registerKLiveDownloadingListener(IKLiveOnDownloadListener listener) {
        KLiveOnDownLoadListenerManager.addKLiveOnDownloadListener(listener);
    }

    /**
     * 注销下载监听
     *
     * @param listener
     */
    @Override
    public void unregisterKLiveDownloadingListener(IKLiveOnDownloadListener listener) {
        KLiveOnDownLoadListenerManager.removeKLiveOnDownloadListener(listener);
    }

    /**
     * 获取已注册的直播参数获取接口
     *
     * @return
     */
    public IKLiveGetLiveParamHelper getLiveParamHelper() {
        return liveParamHelper;
    }


    /**
     * Every download-control method resolves the entity's impl through the factory singleton,
     * using the Context held since the first getInstance call.
     */
    private KLiveDownLoadImpl getKLiveDownloadImpl(KLiveDownloadEntity entity) {
        return KLiveDownloadFactory.getInstance(mContext).getKLiveDownloadImpl(entity);
    }

    /**
     * 获取单个下载实体
     *
     * @param downId
     * @return
     */
    @Override
    public KLiveDownloadEntity getDownEntityByDownId(String downId) {
        return KLiveDaoHelper.getInstance(mContext).getDownEntityByDownId(downId, ownerId);
    }

    /**
     * 获取单个下载实体状态
     *
     * @param downId
     * @return
     */
    @Override
    public int getDownStatusByDownId(String downId) {
        KLiveDownloadEntity entity = getDownEntityByDownId(downId);
        // When no stored row exists, this returns DOWN_STATUS_READY (0), so an unknown downId
        // reads as not started instead of failing.
        return entity != null ? entity.getDownStatus() : KLiveDownloadParam.DOWN_STATUS_READY;
    }

    /**
     * 查询下载中列表
     *
     * @return
     */
    @Override
    public List<KLiveDownloadEntity> queryDownloadingList() {
        return KLiveDaoHelper.getInstance(mContext).queryDownloadingList(ownerId);
    }

    /**
     * 查询已下载列表
     *
     * @return
     */
    @Override
    public List<KLiveDownloadEntity> queryDownloadedList() {
        return KLiveDaoHelper.getInstance(mContext).queryDownloadedList(ownerId);
    }

    /**
     * 删除直播
     *
     * @param liveIds
     */
    @Override
    public void removeAllByDownIds(List<String> liveIds) {
        // Only entities of the current ownerId are matched, so ids that belong to another owner
        // are left untouched.
        List<KLiveDownloadEntity> entities = KLiveDaoHelper.getInstance(mContext).queryEntitiesByDownIds(liveIds, ownerId);
        removeAll(entities);
    }

    /**
     * 插入或更新下载实体
     *
     * @param entity
     */
    @Override
    public void insertOrUpdate(KLiveDownloadEntity entity) {
        KLiveDaoHelper.getInstance(mContext).insertOrUpdate(entity);
    }

    /**
     * 查询单个班次下载
     *
     * @param productId
     * @return
     */
    @Override
    public KLiveDownloadProduct getKooelarnHunPaiLiveDownLoadedCount(long productId) {
        return KLiveDaoHelper.getInstance(mContext).getKooelarnHunPaiLiveDownLoadedCount(ownerId, productId);
    }

    /**
     * 查询已经下载的班次列表
     *
     * @return
     */
    @Override
    public List<KLiveDownloadProduct> getAllDownLoadedProduct() {
        return KLiveDaoHelper.getInstance(mContext).getAllDownLoadedProduct(ownerId);
    }

    /**
     * 查询所有下载
     *
     * @return
     */
    @Override
    public List<KLiveDownloadProduct> getKooelarnHunPaiLiveDownLoadedCount() {
        return KLiveDaoHelper.getInstance(mContext).getKooelarnHunPaiLiveDownLoadedCount(ownerId);
    }

    /**
     * 查询班次下载列表
     *
     * @param productId
     * @param downStatus
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @Override
    public List<KLiveDownloadProduct> queryDownloadListByProductId(long productId, int downStatus, int pageIndex, int pageSize) {
        return KLiveDaoHelper.getInstance(mContext).queryDownloadListByProductId(ownerId, productId, downStatus, pageIndex, pageSize);
    }

    /**
     * 删除班次
     *
     * @param productId
     */
    @Override
    public void removeHunPaiLive(long productId) {
        // Goes through removeAll, so each entity's impl is cleaned before its row is deleted.
        List<KLiveDownloadEntity> entities = KLiveDaoHelper.getInstance(mContext).getKooelarnHunPaiDownLoadedLive(ownerId, productId);
        removeAll(entities);
    }

    /**
     * 删除某个下载状态班次
     * @param productId
     * @param status
     * @param pageIndex
     * @param pageSize
     */
    @Override
    public void removeProduct(long productId, int status, int pageIndex, int pageSize) {
        // Removes only the page selected by pageIndex and pageSize, not every entity of that
        // product and status.
        List<KLiveDownloadEntity> entities = KLiveDaoHelper.getInstance(mContext).getProducts(ownerId, productId, status, pageIndex, pageSize);
        removeAll(entities);
    }


    /**
     * 获取所有下载直播大小
     *
     * @return
     */
    @Override
    public long getDownLoadedLiveSize() {
        return KLiveDaoHelper.getInstance(mContext).getDownLoadedLiveSize(ownerId);
    }

    /**
     * 开始下载
     *
     * @param downLoadEntity
     */
    @Override
    public void start(Boolean resume, KLiveDownloadEntity downLoadEntity) {
        Log.d(TAG, "start: entity.getTitle() = " + downLoadEntity.getTitle());
        // Status and start time are persisted before the impl starts, so the stored row already
        // reads STARTED (1) when the download begins. resume is passed to the impl unchanged.
        downLoadEntity.setDownStatus(KLiveDownloadParam.DOWN_STATUS_STARTED);
        downLoadEntity.setStartDownLoadTime(System.currentTimeMillis());
        insertOrUpdate(downLoadEntity);
        getKLiveDownloadImpl(downLoadEntity).start(resume);
    }

    /**
     * 停止下载
     *
     * @param downLoadEntity
     */
    @Override
    public void stop(KLiveDownloadEntity downLoadEntity) {
        Log.d(TAG, "stop: entity.getTitle() = " + downLoadEntity.getTitle());
        // Unlike start and enqueue, this method neither sets nor saves any status.
        getKLiveDownloadImpl(downLoadEntity).stop();
    }

    /**
     * 等待下载
     *
     * @param downLoadEntity
     */
    @Override
    public void enqueue(KLiveDownloadEntity downLoadEntity) {
        Log.d(TAG, "enqueue: entity.getTitle() = " + downLoadEntity.getTitle());
        downLoadEntity.setDownStatus(KLiveDownloadParam.DOWN_STATUS_WAIT);
        downLoadEntity.setStartDownLoadTime(System.currentTimeMillis());
        // Only the listener held by this entity's impl hears onWaiting. The static listeners in
        // KLiveOnDownLoadListenerManager are not told, and its notifyAll has no case for
        // DOWN_STATUS_WAIT (3).
        IKLiveOnDownloadListener downloadListener = getKLiveDownloadImpl(downLoadEntity).getDownloadListener();
        if (null != downloadListener) {
            // The callback runs before insertOrUpdate, so a listener that reads the database here
            // still sees the previous status.
            downloadListener.onWaiting(downLoadEntity);
        }
        insertOrUpdate(downLoadEntity);
    }

    /**
     * 删除下载实体
     *
     * @param downLoadEntity
     */
    @Override
    public void remove(KLiveDownloadEntity downLoadEntity) {
        Log.d(TAG, "remove: entity.getTitle() = " + downLoadEntity.getTitle());
        // The impl is cleaned first and then the row is deleted; removeAll repeats the same two
        // steps for each entity.
        getKLiveDownloadImpl(downLoadEntity).clean();
        KLiveDaoHelper.getInstance(mContext).remove(downLoadEntity);
    }

    /**
     * 删除所有下载
     *
     * @param entities
     */
    @Override
    public void removeAll(List<KLiveDownloadEntity> entities) {
        // An empty list does nothing and a null list throws NullPointerException. Entities are
        // handled one by one with no transaction, so a failure part way through leaves the earlier
        // ones removed.
        for (KLiveDownloadEntity entity : entities) {
            Log.d(TAG, "removeAll: entity.getTitle() = " + entity.getTitle());
            getKLiveDownloadImpl(entity).clean();
            KLiveDaoHelper.getInstance(mContext).remove(entity);
        }
    }

    /**
     * 注册监听
     *
     * @param downLoadEntity
     * @param listener
     */
    @Override
    public void registerDownloadListener(KLiveDownloadEntity downLoadEntity, IKLiveOnDownloadListener listener) {
        getKLiveDownloadImpl(downLoadEntity).registerDownloadListener(listener);
    }

    /**
     * 批量插入
     *
     * @param entities
     */
    @Override
    public void batchInsert(List<KLiveDownloadEntity> entities) {
        KLiveDaoHelper.getInstance(mContext).batchInsert(entities);
    }


    /**
     * 更新下载状态
     *
     * @param entity
     */
    @Override
    public void updateDownStatus(KLiveDownloadEntity entity) {
        // Uses the entity's own ownerId rather than the one set by init, so it can update a row of
        // a different owner.
        KLiveDaoHelper.getInstance(mContext).updateDownStatus(entity.getDownId(), entity.getOwnerId(), entity.getDownStatus());
    }

    /**
     * 暂停所有下载
     */
    @Override
    public void pauseAll() {
        Log.d(TAG, "pauseAll() called with: ownerId = [" + ownerId + "]");
        // Stops, one after another, each entity the DAO reports as downloading for the current
        // owner.
        List<KLiveDownloadEntity> downloadEntities = queryDownloadingList();
        for (KLiveDownloadEntity downloadingEntity : downloadEntities) {
            stop(downloadingEntity);
        }
    }

    /**
     * 查询所有混排
     */
    @Override
    public List<KLiveDownloadEntity> getIxleriaHunPaiLive() {
        return KLiveDaoHelper.getInstance(mContext).getIxleriaHunPaiLive(ownerId);
    }

    /**
     * 查询所有混排本地已下载直播
     */
    @Override
    public List<KLiveDownloadEntity> getIxleriaHunPaiLive(long productId) {
        return KLiveDaoHelper.getInstance(mContext).getIxleriaHunPaiLive(productId, ownerId);
    }

    /**
     * 根据产品id查询班次下载列表
     *
     * @param userProductId
     * @return
     */
    @Override
    public List<KLiveDownloadEntity> queryDownloadListByUserProduct(long userProductId) {
        return KLiveDaoHelper.getInstance(mContext).queryDownloadListByUserProduct(userProductId, ownerId);
    }

    /**
     * 删除班次
     * @param products
     */
    @Override
    public void removeHunPaiLive(List<KLiveDownloadEntity> products) {
        for (KLiveDownloadEntity product : products) {
            // Each element serves only as a key. Its userProductId and subjectId select the
            // downloaded entities to remove, so one element can remove many rows.
            List<KLiveDownloadEntity> hunPaiDownLoadedLive = KLiveDaoHelper.getInstance(mContext).getKooelarnHunPaiDownLoadedLive(ownerId, product.getUserProductId(), product.getSubjectId());
            removeAll(hunPaiDownLoadedLive);
        }
    }
}
