/*
 * Declares the queries and writes a knowledge DAO must provide; KnowledgeDownLoadBaseDao takes it
 * on and leaves the bodies to subclasses. Reads return either IxleriaDownLoadInfo rows or
 * DownLoadedProduct summaries. Inserts and removals mostly take one IxleriaDownLoadInfo or a list
 * of them and return a boolean. Updates rewrite state, ids, product type, expiry, ts counts or the
 * auto-pause flag. Most methods take the user key first and narrow by product_id, course_id,
 * learningSubjectId, knowledge_id or spare_id.
 */
package com.ixleria.downLoad.db.sqlinterface;

import android.content.Context;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.model.DownLoadedProduct;

import java.util.List;

/**
 * Queries and updates over ixleria_knowledge_table. The cookie and userId parameters correspond
 * to the user_id column.
 */
public interface IKnowledgeSqlOperation {

    /**
     * 查询tsNums
     *
     * @param info
     * @return
     */
    public IxleriaDownLoadInfo queryTsNums(IxleriaDownLoadInfo info);

    /**
     * 获取全部课程视频回放的缓存文件 供给产品列表中获取视频总缓存数
     *
     * @param cookie
     * @return
     */
    public List<DownLoadedProduct> getAllDownLoadedCount(String cookie);


    /**
     * 获取所有正在下载的数据
     *
     * @param cookie
     * @return
     */
    public List<DownLoadedProduct> getAllDownLoadedProductCount(String cookie);


    /**
     * 获取小专题所有下载完成的数据
     *
     * @param cookie
     * @return
     */
    public List<DownLoadedProduct> getAllXuanXiuDownLoadedCount(String cookie);

    /**
     * These two summaries share the user-only signature of the summary reads above and return
     * DownLoadedProduct lists.
     */
    public List<DownLoadedProduct> getAllJuHeZiLiaoDownLoadedCount(String cookie);
    public List<DownLoadedProduct> getAllZiLiaoDownLoadedCount(String cookie);

    /**
     * 获取全部课程视频回放的缓存文件 供给产品列表中获取视频总缓存数
     *
     * @param cookie
     * @return
     */
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan(String cookie, long product_id);

    /**
     * Overload keyed by the spare_id string instead of the numeric product_id; spare_id is a CHAR
     * column in the create SQL.
     */
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan(String cookie, String spare_id);

    /**
     * Returns one long total for the user instead of a list; the per-product form follows.
     */
    public long getDownLoadedVideoSize(String cookie);

    /**
     * Takes a DownLoadedProduct list, the same type the summary reads above return, together with
     * the user key.
     */
    public long getDownLoadedVideoSizeByProduct(String cookie, List<DownLoadedProduct> data);


    /**
     * 根据给出的产品和子课程查找所有的video文件的信息
     *
     * @param cookie
     * @param product_id
     * @param course_id
     * @return
     */
    public List<IxleriaDownLoadInfo> getAllDownLoadList(String cookie, long product_id, long course_id);

    /**
     * 根据给出的产品查找所有的video文件的信息
     *
     * @param cookie
     * @param product_id
     * @return
     */
    public List<IxleriaDownLoadInfo> getAllDownLoadList(String cookie, long product_id);

    /**
     * @param cookie
     * @param product_id
     * @param course_id
     * @param learningSubjectId
     * @return
     */
    public List<IxleriaDownLoadInfo> getAllDownLoadListForTongYong(String cookie, long product_id, long course_id, long learningSubjectId);

    /**
     * Takes only the user key, with no product or course to narrow it.
     */
    public void deleteGaoKaoCourse(String cookie);

    /**
     * 获取全部下载过的数据
     *
     * @return
     */
    public List<IxleriaDownLoadInfo> getAllDownLoadInfo();

    /**
     * Filters by the IxleriaDownLoadProductType enum, whereas updateProductType and
     * updateXuanXiuProductType take a raw int for the product type.
     */
    public List<IxleriaDownLoadInfo> getAllDownLoadInfoByType(String cookie, IxleriaDownLoadProductType product_type);

    /**
     * Takes no user key; getAllDownLoadInfo above likewise has no parameters.
     */
    public List<IxleriaDownLoadInfo> getAll();




    /**
     * 根据视频的状态获取对应的视频文件信息
     *
     * @param cookie
     * @param product_id
     * @param course_id
     * @return
     */
    public List<IxleriaDownLoadInfo> getDownloadListByDownLoadStatus(String cookie, long product_id, long course_id, DownLoadTaskState state);


    /**
     * 根据给出的产品和子课程查找下载的文件
     *
     * @param cookie
     * @param product_id
     * @param course_id
     * @return
     */
    public List<IxleriaDownLoadInfo> getDownLoadedList(String cookie, long product_id, long course_id);

    /**
     * 根据给出的产品和子课程查找下载的文件
     *
     * @param cookie
     * @param product_id
     * @param course_id
     * @param learningSubjectId
     * @return
     */
    public List<IxleriaDownLoadInfo> getDownLoadedList(String cookie, long product_id, long course_id, long learningSubjectId);

    /**
     * 获得所有下载完成的课程列表
     */
    public List<IxleriaDownLoadInfo> getDownLoadedList(String cookie, long productId);


    /**
     * 通过给出的条件获得所有正在下载的列表
     *
     * @param cookie
     * @param product_id
     * @param course_id
     * @return
     */
    public List<IxleriaDownLoadInfo> getDownLoadingList(String cookie, long product_id, long course_id);


    /**
     * 获得属于某个产品的全部课程的下载列表
     *
     * @param cookie
     * @return
     */
    public List<IxleriaDownLoadInfo> getDownLoadListByProduct(String cookie, long product_id);


    /**
     * 获得所有正在下载的课程列表
     */
    public List<IxleriaDownLoadInfo> getDownLoadingList(String cookie);


    /**
     * Returns a long for the user rather than a list, alongside getDownLoadingList(cookie) above.
     */
    public long getDownLoadingCount(String cookie);

    /**
     * 获得所有下载过期的课程列表
     */
    public List<IxleriaDownLoadInfo> getOverExpiredDownLoadInfo(String cookie, Context context);

    /**
     * Single-result overload narrowed to one product and course; unlike the list form, it needs no
     * Context.
     */
    public IxleriaDownLoadInfo getOverExpiredDownLoadInfo(String cookie, long product_id, long course_id);


    /**
     * 根据给出的产品和子课程查找所有的video文件的信息
     *
     * @param cookie
     * @param product_id
     * @param course_id
     * @return
     */
    public List<IxleriaDownLoadInfo> getDownLoadListBy(String cookie, long product_id, long course_id);


    /**
     * 获得单个需要下载的课程视频
     */
    public IxleriaDownLoadInfo getDownLoadInfo(String cookie, long product_id, long course_id, long knowledge_id);


    /**
     * 根据产品类型和子课程获取ty视频下载根路径
     *
     * @param product_id
     * @param course_id
     * @param video_id
     * @return
     */
    public String getKnowledgeSaveRootPath( String cookie, long product_id, long course_id, long video_id);

    /**
     * 插入一个新的下载信息
     */
    public boolean saveKnowledgeList(List<IxleriaDownLoadInfo> infos);

    /**
     * Single-row overload of the list insert above; both return a boolean.
     */
    public boolean saveKnowledgeList(IxleriaDownLoadInfo info);

    /**
     * 插入已下载完成的信息
     */
    public boolean insertDownloadedInfo(List<IxleriaDownLoadInfo> infos, Context context);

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
     * Takes the list of rows to remove and returns a boolean, like the other remove methods above.
     */
    public boolean removeDownLoadedZiLiaoByProduct(List<IxleriaDownLoadInfo> infos);

    /**
     * updateChuGuo and updateIxleria share one signature: the row to change plus a product_id and
     * course_id pair.
     */
    public void updateChuGuo(IxleriaDownLoadInfo info, long product_id, long course_id);

    public void updateIxleria(IxleriaDownLoadInfo info, long product_id, long course_id);

    /**
     * product_type is a raw int here, not the enum, and corresponds to the download_product_type
     * Integer column.
     */
    public void updateProductType(String cookie, long product_id, int product_type);

    /**
     * Adds learningSubjectId to the updateChuGuo shape, matching the learningSubjectId column.
     */
    public void updateTongYong(IxleriaDownLoadInfo info, long product_id, long course_id, long learningSubjectId);

    //新考研 同用产品点击已购买时 将下载该产品的类型更新为考研类型
    //根据<<考研产品ID>>将<<回放表中同用产品的同用课程已下载视频>>更新为对应的<<考研产品ID导入的回放缓存视频>>
    public void updateTongYongProductType(String cookie);


    //2019新考研 已缓存视频 老生回答时子课程ID会改变,需要更新一下course_id和product_id.
    public void updateKaoYan2019(IxleriaDownLoadInfo info, long old_product_id, long old_course_id, long new_course_id);

    //2018新考研 已下载视频 同用产品购买点播时  productType = IXLERIA_DOWNLOAD_PRODUCT_TYPE_XINKAOYAN2018(8代表新考研)时将回放产品切换  并将spareId更新
    public void updateKaoYan2018(IxleriaDownLoadInfo info, long product_id, String spareId, long course_id);

    //考研2018系列，实际是 2018和2017 并用的。
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan2018(String cookie);

    /**
     * Takes a user, a new product id and a spare_id string rather than a single row.
     */
    public void updateKaoYan2019ProductType(String userId, long newProductId, String spareId);

    /**
     * Has the same user-only signature as the 2018 and 2020 summaries nearby.
     */
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan2019(String userId);

    //得到2020考研产品
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan2020(String userId);

    //得到考研2020 缓存中数据 将回放类型更新为考研 2020  -- 显示缓存中不显示其他2019和2018数据
    public void updateKaoYan2020Type(String userId, String spareId);

    //2020 已缓存视频中，当老生回答时，变更租赁产品id
    public void updateKaoYan2020SpareId(String userId, String oldSpareId, String newSpareId);

    /**
     * Takes only the user key, like updateTongYongProductType.
     */
    public void updateChuGuoProductType(String cookie);
    public List<DownLoadedProduct> getAllDownLoadedCountForKaoYanQiuJiBan(String cookie);
    /**
     * getDownLoadedZiLiaoList and getZiLiaoList share the user plus product_id shape;
     * getDownLoadedZiLiaoSize returns a long total instead.
     */
    public List<IxleriaDownLoadInfo> getDownLoadedZiLiaoList(String cookie, long product_id);
    public long getDownLoadedZiLiaoSize(String cookie);
    /**
     * Takes only the user key; the IOutsideSql form of this read also takes a Context.
     */
    public List<IxleriaDownLoadInfo> getZiLiaoDownLoadingList(String cookie);
    public List<IxleriaDownLoadInfo> getZiLiaoList(String cookie, long product_id);
    /**
     * Single-row and list overloads of the same removal; both return a boolean.
     */
    public boolean removeDownLoadedZiLiaoList(IxleriaDownLoadInfo infos);
    public boolean removeDownLoadedZiLiaoList(List<IxleriaDownLoadInfo> infos);
    /**
     * Removal for rows still downloading, separate from the two downloaded-row removals above.
     */
    public boolean removeDownLoadingZiLiaoList(List<IxleriaDownLoadInfo> infos);

    /**
     * 更新某个课程的缓存状态
     *
     * @param cookie
     * @param product_id
     * @param course_id
     * @param knowledge_id
     * @param state
     */
    public void updateDownLoadKnowledgeState(String cookie, long product_id, long course_id, long knowledge_id, DownLoadTaskState state);


    /**
     * 更新指定的一批数据的缓存状态
     */
    public void updateDownLoadKnowledgeListState(List<IxleriaDownLoadInfo> infos, DownLoadTaskState state);


    /**
     * 更新某个用户所有课程的下载状态
     *
     * @param cookie
     * @param state
     */
    public void updateDownLoadKnowledgeState(String cookie, DownLoadTaskState state);

    /**
     * 根据某个id删除某个下载列表里面的内容
     */
    public void deleteDownload(List<IxleriaDownLoadInfo> infos, Context context);


    /**
     * 根据某个id删除某个下载列表里面的内容
     */
    public void deleteDownload(IxleriaDownLoadInfo infos, Context context);

    /**
     * 根据用户名删除所有下载中的视频缓存
     *
     * @param cookie
     */
    public void removeAllDownLoading(String cookie);

    /**
     * 更新下载数据的m3u8文件的tsNums
     */
    public void updateDownloadedTsNums(IxleriaDownLoadInfo info);

    /**
     * 更新下载文件的过期时间
     */
    public void updateKnowledgeExpiresTime(List<IxleriaDownLoadInfo> infos);

    /**
     * 更新下载文件的过期时间
     */
    public void updateKnowledgeExpiresTime(IxleriaDownLoadInfo info);


    /**
     * 更新下载文件的m3u8版本号
     */
    public void updateM3u8Version(IxleriaDownLoadInfo info);

    /**
     * 更新下载文件的alltsnums
     */
    public void updateAllTsNums(IxleriaDownLoadInfo info);


    /**
     * Same raw-int shape as updateProductType: user, product_id and an int type.
     */
    public void updateXuanXiuProductType(String cookie, long product_id, int product_type);


    /**
     * Takes no user key, only product_id and course_id.
     */
    public void updateXuanXiukeStatus(long product_id, long course_id);

    /**
     * Two overloads: this one has only the user key, and the next names a single knowledge item by
     * product, course and knowledge id.
     */
    public void setAutoPauseState(String cookie);

    public void setAutoPauseState(String cookie, long product_id, long courseId, long knowledgeId);

    /**
     * User-only read paired with setAutoPauseState; per its column comment, is_auto_pause holds 0
     * or 1.
     */
    public List<IxleriaDownLoadInfo> getAutoPauseList(String cookie);
}
