/*
 * Declares the storage contract for richer download records built from DownloadGKEntity: inserting
 * and updating them, deleting them by download, class or product keys, and looking them up by
 * owner, status or class. Some lookups group results into DownLoadedGKProduct lists. Most methods
 * take an owner or user id, so records are scoped per user, and the list queries return untyped
 * Object elements that callers must cast.
 */
package com.minevan.download.db;

import com.talteto.DownLoadedGKProduct;
import com.talteto.DownloadGKEntity;

import java.util.List;
import java.util.Map;

/**
 * 操作download数据目录接口
 */
public interface DownGKDAO {

    /**
     * 插入数据库-下载信息
     */
    void insertDownGK(DownloadGKEntity value);

    /**
     * 更新数据库-下载信息
     */
    void updateDownGK(DownloadGKEntity value);
    
    /**
     * 删除数据库中的下载信息
     */
    void deleteDownGK(String downID, String downOwnerID);
    
    /**
     * 删除数据库中的下载信息
     *
     */
    void deleteDownGKByClassId(String classId, String downOwnerID);
    
    /**
     * 查询下载信息
     * @param classID 课程ID
     * @param downOwnerID 所有者ID
     */
    Map<String, Object> queryDownGK(String classID, String downOwnerID);

    /**
     * 查询下载信息
     * @param downOwnerID 所有者ID
     */
    List<Object> queryDownGKByOwnId(String downOwnerID);
    
    /**
     * 查询下载信息
     *
     */
    List<Object> queryDownGKByStatus(int downStatus, String downOwnId);
    
    /**
     * 判断该下载信息是否存在
     * @param downID 下载ID
     * @param downOwnerID 所有者ID
     * @return 是否存在
     */
    boolean isExists(String downID, String downOwnerID);
    
    /**
     * 判断该课程是否正在下载
     * @param classID 课程ID
     * @return 是否正在下载
     */
    boolean isDownloading(String classID);
    
    /**
     * Unlike most lookups it takes no owner id, so results are not limited to one user.
     */
    List<Object> queryAllDown();

    //已经下载完成的课程信息列表
    List<Object> queryAllDownloadedList(String userId);

    List<Object> queryDownloadList(int downloadStatus, String userId);

    /**
     * Takes only a class id, with no user scope.
     */
    List<Object> queryIsDownloadByClassId(String classId);

    //所有已经下载过得班级
    List<DownLoadedGKProduct> getAllDownLoadedProduct(String downOwnId);

    List<DownLoadedGKProduct> getQiuJiBanDownLoadedProduct(String userId);
    List<DownLoadedGKProduct> getQiuJiBanXuanXiuLiveDownLoadedProduct(String userId);
    /**
     * Narrows one user's products by both a subject id and a product id.
     */
    List<DownLoadedGKProduct> getQiuJiBanCurrentSubjectDownLoadedProduct(String userId, long subjectId, long productId);

    /**
     * Returns a single long for one user rather than a list.
     */
    long getDownLoadedLiveSize(String userId);

    /**
     * Uses the same five keys as removeProduct, so both identify one product group for a user.
     */
    List<Object> getRemoveProduct(String userId,long userProductId,int productLine,int groupId,int liveId);
    //删除这个班级下所有的下载信息
    void deleteDownGK(List<DownloadGKEntity> loadGKEntityList, String ownerId);

    /**
     * Answers for one user and class id with a yes or no and does not delete anything itself.
     */
    boolean canDelete(String userId,String classId);
    
    //删除这个班级下所有的下载信息
    void removeProduct(String userId,long userProductId,int productLine,int groupId,int liveId);

}
