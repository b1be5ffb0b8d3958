/*
 * Stores per-user progress records in a separate greenDAO database named progress_updata, which is
 * opened once when the singleton is built. A record is identified by its liveId together with its
 * userId. The insert, update and delete paths first look the record up by that pair and then act
 * through the single ProgressUpdataDao. Upload state lives in UpStatus with the UNUPLOAD,
 * UPLOADDING and UPLOADED values, and queryUnUploadingList returns the records still at UNUPLOAD.
 */
package com.ixleria.klivedownloadlib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixleria.klivedownloadlib.greendao.DaoMaster;
import com.ixleria.klivedownloadlib.greendao.DaoSession;
import com.ixleria.klivedownloadlib.greendao.ProgressUpdataDao;
import com.ixleria.klivedownloadlib.model.ProgressUpdata;

import org.greenrobot.greendao.database.Database;

import java.util.List;

public class ProgressUpadtaDaoHelper {
    private static final String TAG = "@@@";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * helper.
     */
    private static volatile ProgressUpadtaDaoHelper instance;
    private DaoMaster.DevOpenHelper mHelper;
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private ProgressUpdataDao mDao;
    private Context mContext;

    /**
     * The database is opened in the constructor, so the first getInstance call opens it on the
     * calling thread and keeps that Context for the life of the process.
     */
    private ProgressUpadtaDaoHelper(Context context) {
        mContext = context;
        init(context, "progress_updata");
    }


    public static ProgressUpadtaDaoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ProgressUpadtaDaoHelper.class) {
                if (instance == null) {
                    instance = new ProgressUpadtaDaoHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化数据库
     *
     * @param context
     * @param dbName
     */
    private void init(Context context, String dbName) {
        // greenDAO's DevOpenHelper drops and recreates all tables on a schema upgrade, so progress
        // records are not migrated the way MyOpenHelper migrates downloads.
        mHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
        mDao = mDaoSession.getProgressUpdataDao();
    }


    public ProgressUpdataDao getDao() {
        return mDao;
    }

    /**
     * 插入或替换进度记录
     *
     * @param entity
     */
    public void insertOrReplace(ProgressUpdata entity) {
        Log.d(TAG, "insertOrUpdate: >>>>>>>>>>>00>>>" + entity.getLiveId());
        // A matching row is deleted and the entity inserted as new, replacing a row of another user
        // with the same live id. The two steps share no transaction, so a failed insert leaves no row.
        ProgressUpdata downEntityByDownId = getDownEntityByDownId(entity.getLiveId(), entity.getUserId());
        if (downEntityByDownId != null) {
            mDao.delete(downEntityByDownId);
        }
        mDao.insertOrReplace(entity);
    }

    /**
     * 插入或更新进度记录
     *
     * @param entity
     */
    public void insertOrUpdate(ProgressUpdata entity) {
        Log.d(TAG, "insertOrUpdate: >>>>>>>>>>>00>>>" + entity.getLiveId());
        // The lookup matches on liveId and userId, but update then writes by the passed entity's
        // own primary key, not by the row that was found.
        ProgressUpdata upload = getDownEntityByDownId(entity.getLiveId(), entity.getUserId());
        if (upload == null) {
            mDao.insert(entity);
        } else {
            Log.d(TAG, "insertOrUpdate: >>>>>>>>>>>22>>>" + entity.getLiveId());
            mDao.update(entity);
        }
    }

    /**
     * 插入数据
     *
     * @param updata
     */
    public void insert(ProgressUpdata updata) {
        mDao.insert(updata);
    }

    /**
     * 获取单个进度记录
     *
     * @param downId
     * @param userId
     * @return
     */
    public ProgressUpdata getDownEntityByDownId(String downId, String userId) {
        // greenDAO's unique() returns null when nothing matches and throws when more than one row
        // matches the liveId and userId pair.
        return mDao.queryBuilder()
                .where(ProgressUpdataDao.Properties.LiveId.eq(downId))
                .where(ProgressUpdataDao.Properties.UserId.eq(userId))
                .unique();
    }

    public void deleteEntityByDownId(String downId, String userId) {
        // Uses the same lookup as getDownEntityByDownId; a pair with no record is ignored.
        ProgressUpdata unique = mDao.queryBuilder()
                .where(ProgressUpdataDao.Properties.LiveId.eq(downId))
                .where(ProgressUpdataDao.Properties.UserId.eq(userId))
                .unique();
        if (unique!=null) {
            mDao.delete(unique);
        }


    }


    /**
     * 查询未上传列表
     * @param ownerId
     * @return
     */
    public List<ProgressUpdata> queryUnUploadingList(String ownerId) {
        // in() with the single value UNUPLOAD (0) matches exactly as eq would, so records at
        // UPLOADDING or UPLOADED are left out.
        List<ProgressUpdata> list = mDao.queryBuilder().where(ProgressUpdataDao.Properties.UserId.eq(ownerId))
                .where(ProgressUpdataDao.Properties.UpStatus.in(KLiveDownloadParam.UNUPLOAD)).build().list();
        Log.d(TAG, "queryUploadingList() size: " + list.size());
        for (ProgressUpdata progressUpdata : list) {
            Log.d(TAG, "queryUploadingList: liveId = " + progressUpdata.getLiveId());
        }
        return list;
    }


    /**
     * 批量删除记录
     *
     * @param entities
     */
    void removeAll(List<ProgressUpdata> entities) {
        Log.d(TAG, "removeAll() called with: entities = [" + entities + "]");
        // deleteInTx removes all the given records in one transaction.
        mDao.deleteInTx(entities);
    }

    /**
     * 删除单条记录
     *
     * @param entity
     */
    void remove(ProgressUpdata entity) {
        Log.d(TAG, "remove() called with: entity = [" + entity + "]");
        mDao.delete(entity);
    }

    /**
     * 获取所有下载直播大小
     *
     * @return
     */
    long getDownLoadedLiveSize(String ownerId) {
        // Sums FINISHED_SIZE over the owner's rows at DOWN_STATUS_COMPLETE (5); two such rows of
        // 100 and 250 give 350. An exception in the loop is printed and the partial sum gathered
        // so far is returned, and a null database gives 0.
        long size = 0;
        // The downloads are kept in KLiveDaoHelper's database, not in this progress database.
        Database db = KLiveDaoHelper.getInstance(mContext).getDao().getDatabase();
        if (db != null) {
            db.beginTransaction();
            Cursor cursor = null;
            try {
                // 开始查询
                cursor = db.rawQuery("select FINISHED_SIZE,DOWN_STATUS,OWNER_ID from KLIVE_DOWNLOAD_ENTITY where DOWN_STATUS="
                        + KLiveDownloadParam.DOWN_STATUS_COMPLETE + " AND OWNER_ID=?", new String[]{ownerId});
                while (cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndex("FINISHED_SIZE");
                    long finishSize = cursor.getLong(columnIndex);
                    size += finishSize;
                }
                // The transaction is marked successful only when the whole loop completes.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction(); // 处理完成
                if (cursor != null) {
                    cursor.close();
                }
            }
            Log.d(TAG, "getDownLoadedLiveSize() returned: " + size);
        }

        return size;
    }


    /**
     * 根据liveID查询实体集
     *
     * @param downIds
     * @return
     */
    public List<ProgressUpdata> queryEntitiesByDownIds(List<String> downIds, String ownerId) {
        // Restricted to ownerId, so liveIds of other users in downIds are not returned.
        return mDao.queryBuilder()
                .where(ProgressUpdataDao.Properties.UserId.eq(ownerId))
                .where(ProgressUpdataDao.Properties.LiveId.in(downIds))
                .build().list();
    }

    /**
     * 批量插入
     *
     * @param entities
     */
    public void batchInsert(List<ProgressUpdata> entities) {
        Log.d(TAG, "batchInsert() called with: entities = [" + entities + "]");
        // insertInTx inserts the whole list in one transaction.
        mDao.insertInTx(entities);
    }


    /**
     * 更改上传状态
     *
     * @param downId
     * @param ownerId
     * @param downStatus
     */
    public void updateDownStatus(String downId, String ownerId, int downStatus) {
        Log.d(TAG, "updateDownStatus() called with: downId = [" + downId + "], userId = [" + ownerId + "], status = [" + downStatus + "]");
        // The downStatus argument goes into UpStatus, so pass UNUPLOAD, UPLOADDING or UPLOADED. A
        // pair with no record changes nothing.
        ProgressUpdata downLoadEntity = getDownEntityByDownId(downId, ownerId);
        if (downLoadEntity != null) {
            downLoadEntity.setUpStatus(downStatus);
            mDao.update(downLoadEntity);
        }
    }

    public List<ProgressUpdata> getProgressList(String userId) {
        // Returns every record of the user, whatever its UpStatus.
        return mDao.queryBuilder().where(ProgressUpdataDao.Properties.UserId.eq(userId)).build().list();
    }
}
