/*
 * Declares storage operations for per-item download progress, where each record is addressed by a
 * class id string.
 */
package com.minevan.download.db;

import java.util.Map;

public interface DownDAO {
    /* 保存下载的具体信息 */
    void insertDown(String classId, int progeress , long allSize);
    /* 更新下载的具体信息 */
    void updateDown(String classId, int progeress);
    /* 删除下载的具体信息 */
    void deleteDown(String classId);
    /* 查询下载的具体信息*/
    Map<String,Object> queryDown(String classId);
    /* 是否存在下载的具体信息*/
    boolean isExists(String classId);

}
