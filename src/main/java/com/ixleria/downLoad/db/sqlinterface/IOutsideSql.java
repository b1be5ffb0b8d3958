/*
 * Gathers the reads and writes that callers outside the db package use on the download table. Many
 * signatures match IKnowledgeSqlOperation exactly, so an implementation can pass them straight to
 * a DAO. Others add a product type or Context, drop an argument, or use a different name, as noted
 * at each.
 */
package com.ixleria.downLoad.db.sqlinterface;

import android.content.Context;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.model.DownLoadedProduct;

import java.util.List;

/**
 * Caller-facing counterpart of IKnowledgeSqlOperation. Several methods here add a
 * IxleriaDownLoadProductType and a Context, the same pair that IxleriaKnowledgeDaoFactory.getDao
 * accepts.
 */
public interface IOutsideSql {


    /**
     * 获得所有下载完成的课程列表
     */
    public List<IxleriaDownLoadInfo> getDownLoadedList(String cookie, long product_id);

    /**
     * The same two overloads as in IKnowledgeSqlOperation: numeric product_id or spare_id string.
     */
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan(String cookie, long product_id);
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan(String cookie, String spare_id);
    /**
     * 获得所有下载完成的课程列表
     */
    public List<IxleriaDownLoadInfo> getDownLoadedList(String cookie, long product_id, long course_id);


    /**
     * 获得所有下载完成的课程列表
     */
    public List<IxleriaDownLoadInfo> getDownLoadedList(String cookie, long product_id, long course_id, long learningSubjectId);


    /**
     * 根据给出的产品和子课程查找所有的video文件的信息
     *
     * @param cookie
     * @param product_id
     * @param course_id
     * @return
     */
    public List<IxleriaDownLoadInfo> getAllDownLoadList(String cookie, long product_id, long course_id, IxleriaDownLoadProductType product_type, Context context);

    /**
     * 根据给出的产品和子课程查找所有的video文件的信息
     *
     * @param cookie
     * @param product_id
     * @return
     */
    public List<IxleriaDownLoadInfo> getAllDownLoadList(String cookie, long product_id, Context context);

    /**
     * 获取某个产品下的全部下载过的数据
     *
     * @param context
     * @return
     */
    public List<IxleriaDownLoadInfo> getAllDownLoadInfo(IxleriaDownLoadProductType product_type, Context context);

    /**
     * Takes the user key and the enum type with no Context, unlike getAllDownLoadInfo above, which
     * takes the type and a Context but no user key.
     */
    public List<IxleriaDownLoadInfo> getAllDownLoadInfoByType(String cookie, IxleriaDownLoadProductType product_type);

    /**
     * 根据给出的产品和子课程查找所有的video文件的信息
     *
     * @param cookie
     * @param product_id
     * @param course_id
     * @return
     */
    public List<IxleriaDownLoadInfo> getDownLoadList(String cookie, long product_id, long course_id);

    /**
     * 根据给出的产品和子课程查找所有的video文件的信息
     *
     * @param cookie           传入的用户名
     * @param product_id       产品ID
     * @param course_id        子课程ID
     * @param learningSubjectId
     * @return
     */
    public List<IxleriaDownLoadInfo> getAllDownLoadListForTongYong(String cookie, long product_id, long course_id, long learningSubjectId);

    /**
     * Takes no user key and no Context, as in IKnowledgeSqlOperation.getAll.
     */
    public List<IxleriaDownLoadInfo> getAll();

    /**
     * 获得所有正在下载的课程列表 无产品 无courseID
     */
    public List<IxleriaDownLoadInfo> getDownLoadingList(String cookie, Context context);

    /**
     * Returns a long for the user and, unlike getDownLoadingList above, takes no Context.
     */
    public long getDownLoadingCount(String cookie);

    /**
     * 获得所有下载过期的课程列表
     */
    public List<IxleriaDownLoadInfo> getOverExpiredDownLoadInfo(String cookie, Context context);

    /**
     * Single-result overload for one product and course; the list form above takes a Context
     * instead.
     */
    public IxleriaDownLoadInfo getOverExpiredDownLoadInfo(String cookie, long product_id, long course_id);

    /**
     * 保存下载信息
     */
    public boolean saveKnowledgeList(List<IxleriaDownLoadInfo> infos, IxleriaDownLoadProductType product_type, Context context);

    /**
     * Single-row save with a Context but no product type, unlike the list form above.
     */
    public boolean saveKnowledgeList(IxleriaDownLoadInfo info, Context context);

    /**
     * 删除完成下载的视频信息
     */
    public boolean removeDownLoaded(List<IxleriaDownLoadInfo> infos);

    /**
     * 删除指定的某个产品下完成下载的视频信息
     */
    public boolean removeDownLoadedByProduct(List<IxleriaDownLoadInfo> infos);


    /**
     * 删除指定的某个产品下完成下载的视频信息
     */
    public boolean removeByProductAndCourseId(List<IxleriaDownLoadInfo> infos);

    //根据下载页面删除同用课程中的视频
    public boolean removeDownLoadedByProductAndCourseIdAndLearningSubjectId(List<IxleriaDownLoadInfo> infos);

    /**
     * 删除指定的某个产品下完成下载的视频信息
     */
    public boolean removeDownLoadedZiLiaoByProduct(List<IxleriaDownLoadInfo> infos);

    /**
     * Single-row ZiLiao removal; IKnowledgeSqlOperation names its counterpart
     * removeDownLoadedZiLiaoList.
     */
    public boolean removeDownLoadedZiLiao(IxleriaDownLoadInfo info);

    /**
     * List removal matching IKnowledgeSqlOperation's list overload of the same name.
     */
    public boolean removeDownLoadedZiLiaoList(List<IxleriaDownLoadInfo> infos);

    public boolean removeDownLoadingZiLiaoList(List<IxleriaDownLoadInfo> infos);

    /**
     * These three KaoYan updates take a userId and spare_id strings rather than a row, with
     * signatures identical to IKnowledgeSqlOperation.
     */
    public void updateKaoYan2019ProductType(String userId, long newProductId, String spareId);

    public void updateKaoYan2020Type(String userId, String spareId);

    public void updateKaoYan2020SpareId(String userId, String oldSpareId, String newSpareId);

    /**
     * Both take only the user key.
     */
    public void updateChuGuoProductType(String cookie);

    public void updateTongYongProductType(String cookie);


    //2019新考研 已缓存视频 老生回答时子课程ID会改变,需要更新一下course_id和product_id.
    public void updateKaoYan2019(IxleriaDownLoadInfo info, long old_product_id, long old_course_id, long new_course_id);

    /**
     * updateChuGuo and updateIxleria keep IKnowledgeSqlOperation's signature of a row plus
     * product_id and course_id.
     */
    public void updateChuGuo(IxleriaDownLoadInfo info, long product_id, long course_id);

    public void updateIxleria(IxleriaDownLoadInfo info, long product_id, long course_id);

    /**
     * 更新某个用户所有课程的缓存状态
     *
     * @param cookie
     * @param state
     */
    public void updateDownLoadKnowledgeState(String cookie, DownLoadTaskState state);

    /**
     * 根据某个id删除某个下载列表里面的内容
     */
    public void deleteDownload(List<IxleriaDownLoadInfo> infos, Context context, IxleriaDownLoadProductType product_type);

    /**
     * Single-row overload; like the list form, it carries the product type beside the Context.
     */
    public void deleteDownload(IxleriaDownLoadInfo infos, Context context, IxleriaDownLoadProductType product_type);

    /**
     * Takes only the user key, with no product or course to narrow it.
     */
    public void deleteGaoKaoCourse(String cookie);

    /**
     * 根据用户名删除所有下载中的视频缓存
     *
     * @param cookie
     */
    public void removeAllDownLoading(String cookie);

    //2018新考研 已下载视频 同用产品购买点播时 productType = IXLERIA_DOWNLOAD_PRODUCT_TYPE_OTHER时将回放产品切换到新考研2018
    public void updateKaoYan2018(IxleriaDownLoadInfo info, long product_id, String spareId, long course_id);
    /**
     * product_type is the raw int stored in download_product_type, not the
     * IxleriaDownLoadProductType enum.
     */
    public void updateProductType(String cookie, long product_id, int product_type);

    /**
     * Uses the same raw-int product type as updateProductType above.
     */
    public void updateXuanXiuProductType(String cookie, long product_id, int product_type);

    /**
     * Only the list form of the expiry update is offered here.
     */
    public void updateKnowledgeExpiresTime(List<IxleriaDownLoadInfo> infos);


    /**
     * for 知识果园搭建框架 test
     */
    public List<DownLoadedProduct> getAllDownLoadedProductCount(String cookie);

    /**
     * Both summary reads take only the user key and return DownLoadedProduct lists.
     */
    public List<DownLoadedProduct> getAllDownLoadedCount(String cookie);

    public List<IxleriaDownLoadInfo> getDownLoadedZiLiaoList(String cookie, long product_id);
    public long getDownLoadedZiLiaoSize(String cookie);
    public List<IxleriaDownLoadInfo> getZiLiaoList(String cookie, long product_id);
    /**
     * Unlike the other ZiLiao reads nearby, this one takes a Context as well as the user key.
     */
    public List<IxleriaDownLoadInfo> getZiLiaoDownLoadingList(String cookie, Context context);
    public List<DownLoadedProduct> getAllZiLiaoDownLoadedCount(String cookie);
    public List<DownLoadedProduct> getAllJuHeZiLiaoDownLoadedCount(String cookie);

    /**
     * 获取小专题所有下载完成的数据
     *
     * @param cookie
     * @return
     */
    public List<DownLoadedProduct> getAllXuanXiuDownLoadedCount(String cookie);

    /**
     * Summary reads for each KaoYan variant, each keyed only by the user.
     */
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan2018(String cookie);

    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan2019(String userId);

    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan2020(String userId);

    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYanQiuJiBan(String cookie);

    /**
     * Adds learningSubjectId to the updateChuGuo shape.
     */
    public void updateTongYong(IxleriaDownLoadInfo info, long product_id, long course_id, long learningSubjectId);


    /**
     * Adds the product type and a Context to IKnowledgeSqlOperation's form of this status read.
     */
    public List<IxleriaDownLoadInfo> getDownloadListByDownLoadStatus(String cookie, long product_id, long course_id, DownLoadTaskState state, IxleriaDownLoadProductType product_type, Context context);


    public void updateXuanXiukeStatus(long product_id, long course_id);


    /**
     * Total for the user as one long; the next form also takes a DownLoadedProduct list.
     */
    public long getDownLoadedVideoSize(String cookie);
    public long getDownLoadedVideoSizeByProduct(String cookie, List<DownLoadedProduct> data);


    /**
     * Has the same argument shape as the five-argument getAllDownLoadList above: ids, then product
     * type and Context.
     */
    public List<IxleriaDownLoadInfo> getDownLoadingList(String userId, long product_id, long course_id, IxleriaDownLoadProductType product_type, Context context);

    /**
     * Single-row read by product, course and knowledge id, with a product type and Context added
     * to IKnowledgeSqlOperation's form.
     */
    public IxleriaDownLoadInfo getDownLoadInfo(String cookie, long product_id, long course_id, long knowledge_id, IxleriaDownLoadProductType product_type, Context context);

    public List<IxleriaDownLoadInfo> getAutoPauseList(String cookie);

    /**
     * Only the user-only form of setAutoPauseState appears here; the per-knowledge overload is in
     * IKnowledgeSqlOperation alone.
     */
    public void setAutoPauseState(String cookie);
}
