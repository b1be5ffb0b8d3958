/*
 * Static facade over a single DAO for download rows. init must run first, because every other
 * method dereferences dao.
 */
package unnamed;

import android.content.Context;

import com.dramevel.downloadcommon.greendao.DownLoadInfoDao;

import java.util.List;

/**
 * 数据库的插入、删除、更新等操作
 */
public class DownloadInfoStore {
    private static DownLoadInfoDao dao = null;

    public static void init(Context context, String dbName){
        // Only the first call opens the DAO; later calls with another dbName keep the original
        // one.
        if (dao == null)
            dao = DaoProvider.getInstance().openDao(context, dbName);
    }
    /**
     * 插入
     */
    public static void insert(DownloadInfo downloadInfo) {
        dao.insert(downloadInfo);
    }

    /**
     * 插入或更新
     */
    public static void saveOrUpdate(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            // The url is matched against the DownId column and the path against the ClassId
            // column.
            List<DownloadInfo> existTaskList = DownloadInfoStore.queryByUrlAndPath(downloadInfo.getUrl(),downloadInfo.getPath());
            if (existTaskList != null && existTaskList.size() > 0) {
                //存在就更新
                if (dao.getKey(downloadInfo) == null) {
                    // An object without a primary key cannot be updated, so the first matching row
                    // is deleted and the object is inserted as a new row; any further matches
                    // stay. A keyed object instead updates the row with its own key.
                    dao.delete(existTaskList.get(0));
                    dao.insert(downloadInfo);
                } else {
                    DownloadInfoStore.update(downloadInfo);
                }
            } else {
                //否则插入
                dao.insert(downloadInfo);
            }
        }
    }

    /**
     * 删除
     */
    public static void deleteByUrl(String id) {
        List<DownloadInfo> existTaskList = DownloadInfoStore.queryByUrl(id);
        // Deletes every row whose DownId equals the argument; an empty result deletes nothing.
        for (int i = 0; i < existTaskList.size(); i++) {
            DownloadInfo downloadInfo = existTaskList.get(i);
            dao.delete(downloadInfo);
        }
    }

    /**
     * 更新
     */
    public static void update(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            dao.update(downloadInfo);
        }
    }

    /**
     * 按url查询
     */
    public static List<DownloadInfo> queryByUrl(String id) {
        // Compares the argument with the DownId column, the same column queryByUrlAndPath matches
        // urls against.
        return dao.queryBuilder().where(DownLoadInfoDao.Properties.DownId.eq(id)).list();
    }

    /**
     * 按url和路径查询
     */
    public static List<DownloadInfo> queryByUrlAndPath(String url,String path) {
        return dao.queryBuilder().where(DownLoadInfoDao.Properties.DownId.eq(url),
                DownLoadInfoDao.Properties.ClassId.eq(path)).list();
    }
}
