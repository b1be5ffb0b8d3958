/*
 * Defines the contract for a live-course download manager. It covers starting, stopping and
 * removing downloads, registering progress listeners and a live-parameter provider, saving
 * download records, and querying them by state, product or knowledge id. Entities and product
 * groupings are passed in and out as model objects.
 */
package com.ixleria.klivedownloadlib.Interface;

import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.ixleria.klivedownloadlib.model.KLiveDownloadProduct;

import java.util.List;

public interface IKLiveDownloadManager {


    /**
     * resume is a boxed Boolean, so callers can pass null; the interface leaves its meaning to the
     * implementation.
     */
    void start(final Boolean resume, final KLiveDownloadEntity entity);

    void stop(final KLiveDownloadEntity entity);

    void pauseAll();

    void remove(final KLiveDownloadEntity entity);

    void removeAll(final List<KLiveDownloadEntity> entitys);

    /**
     * Global listener registration, paired with the unregister method below; callers that register
     * should unregister to drop the reference.
     */
    void registerKLiveDownloadingListener(final IKLiveOnDownloadListener mDispatchingListener);

    void unregisterKLiveDownloadingListener(final IKLiveOnDownloadListener mDispatchingListener);

    /**
     * Registers a listener tied to one entity, unlike the global registration above.
     */
    void registerDownloadListener(final KLiveDownloadEntity entity, final IKLiveOnDownloadListener mDispatchingListener);

    void registerGetLiveParamHelper(final IKLiveGetLiveParamHelper getLiveParamHelper);

    void init(final String liveId, final String session);

    void updateDownStatus(final KLiveDownloadEntity entity);

    /**
     * 保存或更新
     *
     * @param liveDownloadEntity
     */
    void insertOrUpdate(final KLiveDownloadEntity liveDownloadEntity);

    /**
     * 加入下载列表
     *
     * @param entity
     */
    void enqueue(final KLiveDownloadEntity entity);


    //查询当前正在下载列表
    List<KLiveDownloadEntity> queryDownloadingList();

    //查询当前已完成的下载列表
    List<KLiveDownloadEntity> queryDownloadedList();

    //根据UserProductId查询下载列表
    List<KLiveDownloadEntity> queryDownloadListByUserProduct(long userProductId);


    //返回已经下载的混拍课程总大小
    long getDownLoadedLiveSize();

    //返回所有下载完毕的课节
    List<KLiveDownloadProduct> getAllDownLoadedProduct();

    //根据商品获取混拍课程下载完毕的数目
    KLiveDownloadProduct getKooelarnHunPaiLiveDownLoadedCount(long userProductId);
    //获取 "混拍"下载的课程分组
    List<KLiveDownloadProduct> getKooelarnHunPaiLiveDownLoadedCount();
    //获取 "混拍"下载的课程
    List<KLiveDownloadEntity> getIxleriaHunPaiLive();


    //获取 "混拍"下载的关联课程
    List<KLiveDownloadEntity> getIxleriaHunPaiLive(long knowledgeId);
    //批量插入下载实体
    void batchInsert(List<KLiveDownloadEntity> list);

    //删除某一类所有的多拍课程
    void removeHunPaiLive(long knowledgeId);
    //删除指定的混拍直播课程
    void removeHunPaiLive(List<KLiveDownloadEntity> list);
    //根据商品id 删除 下载好的混拍直播课程
    void removeProduct(long userProductId,int state,int downStatus,int per);
    //根据下载id获取当前下载状态
    int getDownStatusByDownId(String downId);

    /**
     * Returns the full record for a download id, whereas getDownStatusByDownId returns only its
     * status.
     */
    KLiveDownloadEntity getDownEntityByDownId(String downId);
    //根据下载ids 删除下载的课节
    void removeAllByDownIds(List<String> downIds);

    //根据状态获取课程列表
    List<KLiveDownloadProduct> queryDownloadListByProductId(long userProductId, int state, int downStatus, int per);
}
