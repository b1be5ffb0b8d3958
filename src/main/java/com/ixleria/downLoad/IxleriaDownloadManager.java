/*
 * Serves as the single entry point of the download module: one process-wide instance, created
 * lazily from the application context, forwards two kinds of calls. Task control (init, service
 * binding, start, pause, remove, listener registration and the is-downloading queries) goes to the
 * download service proxy, which is looked up again through its own getInstance on every call.
 * Record queries and updates go to a DAO obtained from IxleriaKnowledgeDaoFactory, chosen either
 * by the caller's product type or by passing null to the factory. A static helper turns a product,
 * course and knowledge id triple into a short string key, and a static map holds per-lesson task
 * states shared by every caller in the process. init configures both the proxy and the HTTP client
 * in a single call.
 */
package com.ixleria.downLoad;

import android.content.Context;
import android.util.Log;

import com.ixleria.downLoad.db.IxleriaKnowledgeDaoFactory;
import com.ixleria.downLoad.db.sqlinterface.IOutsideSql;
import com.ixleria.downLoad.model.DownLoadedProduct;
import com.ixleria.downLoad.service.IxleriaDownloadServiceProxy;
import com.ixleria.downLoad.utils.IxleriaHttpClient;

import java.util.HashMap;
import java.util.List;

/**
 * IxleriaDownloadManager是下载模块的入口类，下载操作交给下载服务代理，数据操作交给数据库Dao
 */
public class IxleriaDownloadManager implements IIxleriaDownLoadCallBackWatched, IOutsideSql {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile IxleriaDownloadManager ixleriaDownloadManager;

    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep an Activity or Service alive. Every proxy lookup and every mContext-based DAO lookup
     * below uses it.
     */
    private Context mContext;

    /**
     * Public and static, so any code in the process can read or set it, and its value is not tied
     * to the singleton instance.
     */
    public static boolean isPauseAll =false;

    /**每课时下载状态*/
    public static HashMap<String, DownLoadTaskState> map = new HashMap<String, DownLoadTaskState>();

    /**
     * 构造函数，由单例调用
     *
     * @param context
     */
    public IxleriaDownloadManager(Context context) {
        // getApplicationContext is called on the argument, so a null context fails here with a
        // NullPointerException.
        this.mContext = context.getApplicationContext();
    } 

    /**
     * 获取每课时下载状态key值
     */
    private static String createKey(String key) {
        // Rejects null up front with a descriptive message instead of letting the hashCode call
        // fail without one.
        if (key == null) {
            throw new NullPointerException("Tag can't be null!");
        }
        // The key is the decimal text of String.hashCode, so it can be negative with a leading
        // minus sign and is at most eleven characters long. Equal input strings always give equal
        // keys.
        return String.valueOf(key.hashCode());
    }

    /**
     * 获取每课时下载状态key值
     */
    public static String getKey(IxleriaDownLoadInfo downLoadInfo) {
        String key = "";
        // A null info yields the empty string instead of a hashed key, and that empty value is
        // logged under the tag key---get.
        if (downLoadInfo == null) {
            Log.i("key---get", key);
            return "";
        }
        // The ids are joined with underscores before hashing; for example, product 12, course 34
        // and knowledge 56 give the string 12_34_56. A getter that returns a null object is
        // concatenated as the text null, so createKey never receives null from here.
        key = createKey(downLoadInfo.getProduct_id() + "_" + downLoadInfo.getCourse_id() + "_" + downLoadInfo.getKnowledge_id());
        return key;
    }

    /**
     * 获取KoolearnDownloadManager实例对象
     *
     * @param context
     * @return IxleriaDownloadManager实例对象
     */
    public static IxleriaDownloadManager getInstance(Context context) {
        // The first unsynchronized check skips the lock on every call after the instance exists.
        if(ixleriaDownloadManager==null){
            synchronized(IxleriaDownloadManager.class){
                // Re-checked under the class lock so that two threads racing past the first check
                // create only one instance.
                if(ixleriaDownloadManager==null){
                    // Only the first call's context is used. Contexts passed to later getInstance
                    // calls are ignored.
                    ixleriaDownloadManager=new IxleriaDownloadManager(context);
                }
            }
        }
        return ixleriaDownloadManager;
    }


    /**
     * 注册下载地址监听器
     *
     * @param downLoadUrlListener
     */
    public void registerJoinDownLoadUrlListener(IxleriaJoinDownLoadUrlListener downLoadUrlListener) {
        // The proxy is fetched through its own getInstance on each call rather than cached in a
        // field, here and in every task-control method below.
        IxleriaDownloadServiceProxy.getInstance(mContext).registerJoinDownLoadUrlListener(downLoadUrlListener);
    }

    /**
     * 注销下载地址监听器
     */
    public void unRegisterJoinDownLoadUrlListener() {
        IxleriaDownloadServiceProxy.getInstance(mContext).unRegisterJoinDownloadUrlListerer();
    }

    /**
     * 初始化方法。
     *
     * @param downloadConfiguration
     */
    public void init(IxleriaDownloadConfiguration downloadConfiguration, IxleriaJoinDownLoadUrlListener downLoadUrlListener, HashMap<String, String> params) {
        // The proxy receives the configuration and listener first, then the HTTP client is
        // initialised with params. init does not bind the service; bindService is a separate call.
        IxleriaDownloadServiceProxy.getInstance(mContext).init(downloadConfiguration, downLoadUrlListener);
        IxleriaHttpClient.initOkHttpClient(params);
    }

    /**
     * 绑定service方法
     */
    public void bindService() {
        IxleriaDownloadServiceProxy.getInstance(mContext).bindService();
    }

    /**
     * 开始下载单个任务
     */
    public void startDownload(IxleriaDownLoadInfo ixleriaDownloadInfo) {
        // The single-item overload hands one info to the proxy. The decision to queue or start it
        // immediately is made there, not here.
        IxleriaDownloadServiceProxy.getInstance(mContext).startDownload(ixleriaDownloadInfo);
    }

    /**
     * The list overload passes the whole batch to the proxy in one call instead of looping over
     * the single-item overload.
     */
    public void startDownload(List<IxleriaDownLoadInfo> ixleriaDownLoadInfoList) {
        IxleriaDownloadServiceProxy.getInstance(mContext).startDownload(ixleriaDownLoadInfoList);
    }

    /**
     * 更新下载任务列表状态
     */
    public void upDateDownLoadListState(List<IxleriaDownLoadInfo> ixleriaDownLoadInfoList, DownLoadTaskState ixleriaDownLoadTaskState) {
        // A single DownLoadTaskState is passed together with the whole list to the proxy.
        IxleriaDownloadServiceProxy.getInstance(mContext).upDateDownLoadListState(ixleriaDownLoadInfoList, ixleriaDownLoadTaskState);
    }

    /**
     * 暂停下载单个任务
     */
    public void pauseDownload(IxleriaDownLoadInfo ixleriaDownloadInfo) {
        IxleriaDownloadServiceProxy.getInstance(mContext).pauseDownload(ixleriaDownloadInfo);
    }

    /**
     * 暂停下载任务
     */
    public void pauseDownload(List<IxleriaDownLoadInfo> ixleriaDownLoadInfoList) {
        IxleriaDownloadServiceProxy.getInstance(mContext).pauseDownload(ixleriaDownLoadInfoList);
    }

    /**
     * 一键暂停下载
     */
    public void pauseAll() {
        // Forwards with no arguments; the proxy decides which tasks count as all.
        IxleriaDownloadServiceProxy.getInstance(mContext).pauseAll();
    }

    /**
     * 删除单个下载任务
     */
    public void removeDownload(IxleriaDownLoadInfo ixleriaDownloadInfo, IxleriaDownLoadProductType productType) {
        // productType goes to the proxy along with the item, unlike removeDownLoadingZiLiaoList
        // below, which passes null.
        IxleriaDownloadServiceProxy.getInstance(mContext).removeDownload(ixleriaDownloadInfo, productType);
    }

    /**
     * 批量删除下载任务
     */
    public void removeDownload(List<IxleriaDownLoadInfo> ixleriaDownLoadInfoList, IxleriaDownLoadProductType productType) {
        IxleriaDownloadServiceProxy.getInstance(mContext).removeDownload(ixleriaDownLoadInfoList, productType);
    }

    /**
     * 删除未下载完的资料
     */
    @Override
    public boolean removeDownLoadingZiLiaoList(List<IxleriaDownLoadInfo> ixleriaDownLoadInfoList) {
        // Delegates to the proxy's ZiLiao removal with a null second argument. It always returns
        // true, whatever the proxy does with the list.
        IxleriaDownloadServiceProxy.getInstance(mContext).removeDownloadZiLiao(ixleriaDownLoadInfoList, null);
        return true;
    }


    /**
     * 注册下载状态监听器
     */
    @Override
    public void registerDownLoadCallBack(IxleriaDownLoadCallBack ixleriaDownLoadCallBack) {
        // Status listeners are held by the proxy, not by this manager; this class only forwards
        // registration and removal.
        IxleriaDownloadServiceProxy.getInstance(mContext).registerDownLoadCallBack(ixleriaDownLoadCallBack);
    }

    /**
     * 注销下载状态监听器
     */
    @Override
    public void unRegisterDownLoadCallBack(IxleriaDownLoadCallBack ixleriaDownLoadCallBack) {
        IxleriaDownloadServiceProxy.getInstance(mContext).unRegisterDownLoadCallBack(ixleriaDownLoadCallBack);
    }


    /**
     * 是否有正在下载任务
     */
    public boolean isDownLoading() {
        // Reports the proxy's live state rather than a database query; contrast
        // getDownLoadingCount, which counts stored records through the DAO.
        return IxleriaDownloadServiceProxy.getInstance(mContext).isDownLoading();
    }

    /**
     * 是否有正在下载视频任务
     */
    public boolean isVideoDownLoading() {
        return IxleriaDownloadServiceProxy.getInstance(mContext).isVideoDownLoading();
    }


    @Override
    public void updateKnowledgeExpiresTime(List<IxleriaDownLoadInfo> ixleriaDownloadInfoList) {
        // Expiry data always goes through the DAO for the IXLERIA product type, whatever type the
        // given items carry.
        IxleriaKnowledgeDaoFactory.getDao(IxleriaDownLoadProductType.IXLERIA, mContext).updateKnowledgeExpiresTime(ixleriaDownloadInfoList);
    }

    @Override
    public List<IxleriaDownLoadInfo> getOverExpiredDownLoadInfo(String userId, Context context) {
        // Uses the caller's context both to obtain the DAO and as a query argument, instead of
        // mContext. The DAO is again fixed to the IXLERIA type.
        return IxleriaKnowledgeDaoFactory.getDao(IxleriaDownLoadProductType.IXLERIA, context).getOverExpiredDownLoadInfo(userId, context);
    }

    @Override
    public IxleriaDownLoadInfo getOverExpiredDownLoadInfo(String knowledgeId, long productId, long courseId) {
        // Looks up a single record by knowledge, product and course id through the same IXLERIA
        // DAO, using the stored application context.
        return IxleriaKnowledgeDaoFactory.getDao(IxleriaDownLoadProductType.IXLERIA, mContext).getOverExpiredDownLoadInfo(knowledgeId, productId, courseId);
    }

    @Override
    public boolean saveKnowledgeList(List<IxleriaDownLoadInfo> ixleriaDownloadInfoList, IxleriaDownLoadProductType productType, Context context) {
        // Unlike the single-item overload below, the DAO here is selected by the caller's
        // productType.
        return IxleriaKnowledgeDaoFactory.getDao(productType, context).saveKnowledgeList(ixleriaDownloadInfoList);
    }

    @Override
    public boolean saveKnowledgeList(IxleriaDownLoadInfo ixleriaDownloadInfo, Context context) {
        // Passes null as the product type, so the single item is saved through whatever DAO the
        // factory returns for null, regardless of the item's own type.
        return IxleriaKnowledgeDaoFactory.getDao(null,context).saveKnowledgeList(ixleriaDownloadInfo);

    }

    @Override
    public List<IxleriaDownLoadInfo> getDownloadListByDownLoadStatus(String userId, long productId, long courseId, DownLoadTaskState downLoadTaskState, IxleriaDownLoadProductType productType, Context context) {
        // Filters by user, product, course and one task state. productType only selects the DAO
        // and is not passed on as a filter.
        return IxleriaKnowledgeDaoFactory.getDao(productType, context).getDownloadListByDownLoadStatus(userId, productId, courseId, downLoadTaskState);
    }

    @Override
    public List<IxleriaDownLoadInfo> getDownLoadingList(String userId, long productId, long courseId, IxleriaDownLoadProductType productType, Context context) {
        return IxleriaKnowledgeDaoFactory.getDao(productType, context).getDownLoadingList(userId, productId, courseId);
    }

    @Override
    public List<IxleriaDownLoadInfo> getDownLoadingList(String userId, Context context) {
        // This overload narrows by user alone and always uses the null-type DAO with the caller's
        // context.
        return IxleriaKnowledgeDaoFactory.getDao(null,context).getDownLoadingList(userId);
    }

    @Override
    public List<IxleriaDownLoadInfo> getZiLiaoDownLoadingList(String userId, Context context) {
        return IxleriaKnowledgeDaoFactory.getDao(null, context).getZiLiaoDownLoadingList(userId);
    }

    @Override
    public List<IxleriaDownLoadInfo> getAll() {
        // Uses mContext rather than a caller-supplied context. Most of the methods from here on
        // pass null and mContext to the factory.
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAll();
    }

    @Override
    public List<IxleriaDownLoadInfo> getAutoPauseList(String userId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAutoPauseList(userId);
    }

    @Override
    public void setAutoPauseState(String userId) {
        IxleriaKnowledgeDaoFactory.getDao(null, mContext).setAutoPauseState(userId);
    }

    /**
     * Counts records in storage, so the result can differ from isDownLoading, which asks the
     * running proxy.
     */
    @Override
    public long getDownLoadingCount(String userId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getDownLoadingCount(userId);
    }

    @Override
    public List<IxleriaDownLoadInfo> getAllDownLoadList(String userId, long productId, long courseId, IxleriaDownLoadProductType productType, Context context) {
        return IxleriaKnowledgeDaoFactory.getDao(productType, context).getAllDownLoadList(userId, productId, courseId);
    }

    @Override
    public List<IxleriaDownLoadInfo> getAllDownLoadList(String userId, long courseId, Context context) {
        // The shorter overload drops productId and productType and goes through the null-type DAO
        // with the caller's context.
        return IxleriaKnowledgeDaoFactory.getDao(null, context).getAllDownLoadList(userId, courseId);
    }

    @Override
    public IxleriaDownLoadInfo getDownLoadInfo(String userId, long productId, long courseId, long knowledgeId, IxleriaDownLoadProductType productType, Context context) {
        return IxleriaKnowledgeDaoFactory.getDao(productType, context).getDownLoadInfo(userId, productId, courseId, knowledgeId);
    }

    @Override
    public List<IxleriaDownLoadInfo> getAllDownLoadInfo(IxleriaDownLoadProductType productType, Context context) {
        return IxleriaKnowledgeDaoFactory.getDao(productType, context).getAllDownLoadInfo();
    }

    @Override
    public List<IxleriaDownLoadInfo> getDownLoadList(String userId, long productId, long courseId) {
        // Despite its name, this calls the DAO's getAllDownLoadList with the same three ids,
        // through the null-type DAO and mContext. getAllDownLoadList above does the same through a
        // caller-chosen type and Context.
        return IxleriaKnowledgeDaoFactory.getDao(null,mContext).getAllDownLoadList(userId, productId, courseId);
    }

    @Override
    public List<IxleriaDownLoadInfo> getAllDownLoadListForTongYong(String userId, long productId, long courseId,long knowledgeId) {
        // Adds a knowledge id to the product and course filter, unlike getDownLoadList just above.
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAllDownLoadListForTongYong(userId, productId, courseId, knowledgeId);
    }

    @Override
    public void deleteDownload(IxleriaDownLoadInfo ixleriaDownloadInfo, Context context, IxleriaDownLoadProductType productType) {
        // Deletion goes through the DAO selected by the caller's productType, and the caller's
        // context, not mContext, is also passed into the DAO.
        IxleriaKnowledgeDaoFactory.getDao(productType, context).deleteDownload(ixleriaDownloadInfo, context);

    }

    @Override
    public void deleteDownload(List<IxleriaDownLoadInfo> ixleriaDownLoadInfoList, Context context, IxleriaDownLoadProductType productType) {
        IxleriaKnowledgeDaoFactory.getDao(productType, context).deleteDownload(ixleriaDownLoadInfoList, context);
    }

    @Override
    public List<DownLoadedProduct> getAllJuHeZiLiaoDownLoadedCount(String userId) {
        // Each downloaded-count query from here through getAllDownLoadedCountForKaoYan returns a
        // list of DownLoadedProduct entries rather than a single number, and all of them go
        // through the null-type DAO.
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAllJuHeZiLiaoDownLoadedCount(userId);
    }

    @Override
    public List<DownLoadedProduct> getAllZiLiaoDownLoadedCount(String userId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAllZiLiaoDownLoadedCount(userId);
    }

    @Override
    public List<DownLoadedProduct> getAllDownLoadedCount(String userId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAllDownLoadedCount(userId);
    }

    @Override
    public List<DownLoadedProduct> getAllDownLoadedProductCount(String userId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAllDownLoadedProductCount(userId);
    }

    @Override
    public List<DownLoadedProduct> getAllXuanXiuDownLoadedCount(String userId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAllXuanXiuDownLoadedCount(userId);
    }

    @Override
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan2018(String userId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAllDownLoadedCountForKaoYan2018(userId);
    }

    @Override
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan2019(String userId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAllDownLoadedCountForKaoYan2019(userId);
    }

    @Override
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan2020(String userId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAllDownLoadedCountForKaoYan2020(userId);
    }

    @Override
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYanQiuJiBan(String userId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAllDownLoadedCountForKaoYanQiuJiBan(userId);
    }

    @Override
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan(String userId, long productId) {
        // Of the two overloads, this one filters by a numeric productId. The other hands
        // listString straight to the DAO without parsing it here.
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAllDownLoadedCountForKaoYan(userId, productId);
    }

    @Override
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan(String userId, String listString) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAllDownLoadedCountForKaoYan(userId, listString);
    }

    @Override
    public List<IxleriaDownLoadInfo> getDownLoadedZiLiaoList(String userId, long productId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getDownLoadedZiLiaoList(userId, productId);
    }

    @Override
    public List<IxleriaDownLoadInfo> getZiLiaoList(String userId, long productId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getZiLiaoList(userId, productId);
    }

    @Override
    public List<IxleriaDownLoadInfo> getDownLoadedList(String userId, long productId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getDownLoadedList(userId, productId);
    }

    @Override
    public List<IxleriaDownLoadInfo> getDownLoadedList(String userId, long productId, long courseId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getDownLoadedList(userId, productId, courseId);
    }

    @Override
    public List<IxleriaDownLoadInfo> getDownLoadedList(String userId, long productId, long courseId, long knowledgeId) {
        return IxleriaKnowledgeDaoFactory.getDao(null,mContext).getDownLoadedList(userId,productId,courseId,knowledgeId);
    }

    @Override
    public long getDownLoadedVideoSize(String userId) {
        // Sizes come back from the DAO as long totals per user; this manager adds no unit
        // conversion.
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getDownLoadedVideoSize(userId);
    }

    @Override
    public long getDownLoadedZiLiaoSize(String userId) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getDownLoadedZiLiaoSize(userId);
    }

    @Override
    public long getDownLoadedVideoSizeByProduct(String userId, List<DownLoadedProduct> list) {
        // The list of DownLoadedProduct, such as one returned by the count queries above, scopes
        // the size sum.
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getDownLoadedVideoSizeByProduct(userId, list);
    }

    @Override
    public boolean removeDownLoadedByProduct(List<IxleriaDownLoadInfo> list) {
        // The boolean result comes straight from the DAO. This method and the other remove methods
        // below add no checks of their own.
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).removeDownLoadedByProduct(list);
    }
    @Override
    public boolean removeDownLoadedZiLiaoByProduct(List<IxleriaDownLoadInfo> list) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).removeDownLoadedZiLiaoByProduct(list);
    }
    @Override
    public boolean removeDownLoadedZiLiaoList(List<IxleriaDownLoadInfo> list) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).removeDownLoadedZiLiaoList(list);
    }
    @Override
    public boolean removeDownLoadedZiLiao(IxleriaDownLoadInfo downLoadInfo) {
        // Single-item removal calls the DAO's removeDownLoadedZiLiaoList overload that takes one
        // info, not a separate single-item method.
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).removeDownLoadedZiLiaoList(downLoadInfo);
    }

    @Override
    public boolean removeByProductAndCourseId(List<IxleriaDownLoadInfo> list) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).removeByProductAndCourseId(list);
    }

    @Override
    public boolean removeDownLoaded(List<IxleriaDownLoadInfo> list) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).removeDownLoaded(list);
    }

    @Override
    public boolean removeDownLoadedByProductAndCourseIdAndLearningSubjectId(List<IxleriaDownLoadInfo> list) {
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).removeDownLoadedByProductAndCourseIdAndLearningSubjectId(list);
    }

    @Override
    public void removeAllDownLoading(String userId) {
        // Removes by user id alone through the database; it does not pass through the proxy, so
        // running tasks are not paused by this call.
        IxleriaKnowledgeDaoFactory.getDao(null, mContext).removeAllDownLoading(userId);
    }

    @Override
    public List<IxleriaDownLoadInfo> getAllDownLoadInfoByType(String productId, IxleriaDownLoadProductType productType) {
        // productType is passed as a query argument while the DAO itself is obtained with null. In
        // the lookups above, the type selects the DAO instead.
        return IxleriaKnowledgeDaoFactory.getDao(null, mContext).getAllDownLoadInfoByType(productId, productType);
    }

    @Override
    public void updateIxleria(IxleriaDownLoadInfo ixleriaDownloadInfo, long productId, long courseId) {
        IxleriaKnowledgeDaoFactory.getDao(null, mContext).updateIxleria(ixleriaDownloadInfo, productId, courseId);
    }

    /**
     * Like updateIxleria, this writes through the default DAO keyed by product and course ids.
     */
    @Override
    public void updateChuGuo(IxleriaDownLoadInfo ixleriaDownloadInfo, long productId, long courseId) {
        IxleriaKnowledgeDaoFactory.getDao(null,mContext).updateChuGuo(ixleriaDownloadInfo,productId,courseId);
    }

    @Override
    public void updateChuGuoProductType(String id) {
        // Only an id string is passed; the DAO decides which rows it matches.
        IxleriaKnowledgeDaoFactory.getDao(null,mContext).updateChuGuoProductType(id);
    }

    @Override
    public void updateTongYongProductType(String id) {
        IxleriaKnowledgeDaoFactory.getDao(null,mContext).updateTongYongProductType(id);
    }
    @Override
    public void updateTongYong(IxleriaDownLoadInfo ixleriaDownloadInfo, long productId, long courseId,long knowId) {
        // Unlike updateIxleria and updateChuGuo, the target is identified by a knowledge id as
        // well as the product and course ids.
        IxleriaKnowledgeDaoFactory.getDao(null,mContext).updateTongYong(ixleriaDownloadInfo,productId,courseId,knowId);
    }

    @Override
    public void deleteGaoKaoCourse(String courseId) {
        // courseId is a String here, while most course ids elsewhere in this class are longs.
        IxleriaKnowledgeDaoFactory.getDao(null,mContext).deleteGaoKaoCourse(courseId);
    }

    @Override
    public void updateKaoYan2018(IxleriaDownLoadInfo ixleriaDownloadInfo, long productId, String chapterId, long knowledgeId) {
        // The chapter id is a String while the product and knowledge ids are longs, matching the
        // DAO signature it forwards to.
        IxleriaKnowledgeDaoFactory.getDao(null, mContext).updateKaoYan2018(ixleriaDownloadInfo, productId, chapterId, knowledgeId);
    }

    /**
     * 更新选修课下载任务状态
     * @param productId
     * @param kindleId
     */
    @Override
    public void updateXuanXiukeStatus(long productId, long kindleId) {
        IxleriaKnowledgeDaoFactory.getDao(null, mContext).updateXuanXiukeStatus(productId, kindleId);
    }

    /**
     * 更新考研2019任务产品类型
     * @param userId
     * @param userName
     * @param learningSubject
     */
    @Override
    public void updateKaoYan2019ProductType(String userId, long userName, String learningSubject) {
        // userName is a long and is forwarded unchanged in the second position.
        IxleriaKnowledgeDaoFactory.getDao(null, mContext).updateKaoYan2019ProductType(userId, userName,learningSubject);
    }

    /**
     * 更新考研2019任务状态
     * @param ixleriaDownloadInfo
     * @param knowledgeId
     * @param learningSubjectId
     * @param courseId
     */
    @Override
    public void updateKaoYan2019(IxleriaDownLoadInfo ixleriaDownloadInfo, long knowledgeId, long learningSubjectId, long courseId) {
        IxleriaKnowledgeDaoFactory.getDao(null, mContext).updateKaoYan2019(ixleriaDownloadInfo, knowledgeId,learningSubjectId,courseId);
    }

    /**
     * 更新某下载任务productType
     * @param productId
     * @param courseId
     */
    @Override
    public void updateProductType(String productId, long courseId, int productType) {
        // productType here is a raw int rather than an IxleriaDownLoadProductType, and productId
        // is a String; both are forwarded as they are.
        IxleriaKnowledgeDaoFactory.getDao(null, mContext).updateProductType(productId, courseId, productType);
    }

    @Override
    public void updateXuanXiuProductType(String userId, long courseId, int productId) {
        // The int third argument, named productId, is forwarded unchanged as the DAO's third
        // parameter.
        IxleriaKnowledgeDaoFactory.getDao(null, mContext).updateXuanXiuProductType(userId, courseId, productId);
    }


    @Override
    public void updateKaoYan2020Type(String userId, String courseId) {
        IxleriaKnowledgeDaoFactory.getDao(null, mContext).updateKaoYan2020Type(userId, courseId);
    }

    @Override
    public void updateKaoYan2020SpareId(String userId, String courseId, String spareId) {
        // All three ids are strings here, unlike the long ids used by the 2018 and 2019 updates.
        IxleriaKnowledgeDaoFactory.getDao(null, mContext).updateKaoYan2020SpareId(userId, courseId, spareId);
    }

    @Override
    public void updateDownLoadKnowledgeState(String knowledgeId, DownLoadTaskState downLoadTaskState) {
        // Sets one state by knowledge id alone, with no user, product or course id passed to
        // narrow it.
        IxleriaKnowledgeDaoFactory.getDao(null, mContext).updateDownLoadKnowledgeState(knowledgeId, downLoadTaskState);
    }
}
