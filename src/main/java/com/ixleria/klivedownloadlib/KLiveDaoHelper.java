/*
 * Stores and queries download records in a local SQLite database through greenDAO, as a
 * process-wide singleton. init opens the writable database once and builds a DAO session on it.
 * Entity reads and writes go through that generated DAO, while the grouped counts and size totals
 * run hand-written SQL on the same database handle. Most filters combine the owner id with user
 * product, season, product line, course type and download status. Package-private methods serve
 * the rest of the library, and the public ones below the divider serve outside callers.
 */
package com.ixleria.klivedownloadlib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixleria.klivedownloadlib.greendao.DaoMaster;
import com.ixleria.klivedownloadlib.greendao.DaoSession;
import com.ixleria.klivedownloadlib.greendao.KLiveDownloadEntityDao;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.ixleria.klivedownloadlib.model.KLiveDownloadProduct;

import java.util.ArrayList;
import java.util.List;

public class KLiveDaoHelper {

    private static final String TAG = "@@@";

    /**
     * Generated DAO for the KLIVE_DOWNLOAD_ENTITY table. Query builders and entity writes use it,
     * and chained where calls on its builder are combined with AND.
     */
    private KLiveDownloadEntityDao mDao;
    private MyOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    /**
     * The same writable connection the DAO runs on, kept for the raw SQL methods. Those methods
     * skip their query when it is null and return empty or default results.
     */
    private SQLiteDatabase db;

    // 单例模式
    private volatile static KLiveDaoHelper instance;

    /**
     * The database name is fixed here, so every caller of getInstance shares one database file.
     */
    private KLiveDaoHelper(Context context) {
        init(context, "klivedownload");
    }

    /**
     * Double-checked locking on the volatile field builds a single instance. Only the context from
     * the first call is used; contexts passed later are ignored.
     */
    public static KLiveDaoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (KLiveDaoHelper.class) {
                if (instance == null) {
                    instance = new KLiveDaoHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: the database must be open before DaoMaster wraps it, and the session must
     * exist before the DAO can be taken from it. This work runs on the thread of the first
     * getInstance call.
     */
    private void init(Context context, String dbName) {
        mHelper = new MyOpenHelper(context, dbName, null);
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
        mDao = mDaoSession.getKLiveDownloadEntityDao();
    }

    public KLiveDownloadEntityDao getDao() {
        return mDao;
    }

    /**
     * Looks for an existing row with the same downId and ownerId, then inserts when there is none
     * and updates otherwise. The update is issued for the passed entity, not the row found, and
     * greenDAO updates by primary key, so the stored row changes only when the passed entity
     * carries that row's key.
     */
    void insertOrUpdate(KLiveDownloadEntity entity) {
        KLiveDownloadEntity temp = getDownEntityByDownId(entity.getDownId(), entity.getOwnerId());
        if (temp == null) {
            mDao.insert(entity);
        } else { // 已存在, 更新
            mDao.update(entity);
        }
    }

    /**
     * unique returns null when nothing matches and throws when more than one row matches. The pair
     * of downId and ownerId is therefore expected to identify at most one record.
     */
    KLiveDownloadEntity getDownEntityByDownId(String downId, String ownerId) {
        return mDao.queryBuilder().where(KLiveDownloadEntityDao.Properties.DownId.eq(downId)).
                where(KLiveDownloadEntityDao.Properties.OwnerId.eq(ownerId)).unique();
    }

    /**
     * Returns the owner's records whose status is neither 0 nor 5, so every other status value,
     * including ones not listed anywhere here, is included.
     */
    List<KLiveDownloadEntity> queryDownloadingList(String ownerId) {

        return mDao.queryBuilder().where(KLiveDownloadEntityDao.Properties.OwnerId.eq(ownerId))
                .where(KLiveDownloadEntityDao.Properties.DownStatus.notIn
                        (0, 5)).build().list();
    }

    /**
     * deleteInTx removes all the given entities in one transaction, matching them by key.
     */
    void removeAll(List<KLiveDownloadEntity> entities) {
        Log.d(TAG, "removeAll() called with: entities = [" + entities + "]");
        mDao.deleteInTx(entities);
    }

    void remove(KLiveDownloadEntity entity) {
        Log.d(TAG, "remove() called with: entity = [" + entity + "]");
        mDao.delete(entity);
    }

    /**
     * Groups the owner's status-5 records by user product, season, product line and course type,
     * leaving out course types 1010, 1011 and 1014, and returns one product per group with its row
     * count. For example, three matching rows that share all four values yield a single product
     * with downloadedCount 3. On any exception the stack trace is printed and the products read so
     * far are returned.
     */
    List<KLiveDownloadProduct> getAllDownLoadedProduct(String ownerId) {
        Log.d(TAG, "getAllDownLoadedProduct() called with: ownerId = [" + ownerId + "]");
        List<KLiveDownloadProduct> mLiveProducts = new ArrayList<>();
        Cursor cursor = null;
        if (db != null) {
            StringBuffer sb = new StringBuffer();
            // The owner id is bound as a query argument through the placeholder, while the
            // excluded course type values are written into the SQL text.
            sb.append("select count(*) DOWNLOADED_COUNT," +
                    "USER_PRODUCT_ID," +
                    "SEASON_ID," +
                    "PRODUCT_LINE," +
                    "COURSE_TYPE from " +
                    "KLIVE_DOWNLOAD_ENTITY where " +
                    "DOWN_STATUS =5 and " +
                    "OWNER_ID=").
                    append("?").append(" and " +
                    "COURSE_TYPE!=1010 and " +
                    "COURSE_TYPE!=1014 and " +
                    "COURSE_TYPE!=1011 " +
                    "group by " +
                    "USER_PRODUCT_ID," +
                    "SEASON_ID," +
                    "PRODUCT_LINE," +
                    "COURSE_TYPE");
            try {
                // The transaction wraps only a read. If an exception skips
                // setTransactionSuccessful, endTransaction in finally still ends it, and the
                // cursor is closed either way.
                db.beginTransaction();
                cursor = db.rawQuery(sb.toString(), new String[]{ownerId});
                while (cursor.moveToNext()) {
                    KLiveDownloadProduct mLiveDownload = new KLiveDownloadProduct();
                    mLiveDownload.userProductId = cursor.getLong(cursor.getColumnIndex("USER_PRODUCT_ID"));
                    mLiveDownload.seasonId = cursor.getInt(cursor.getColumnIndex("SEASON_ID"));
                    mLiveDownload.productLine = cursor.getInt(cursor.getColumnIndex("PRODUCT_LINE"));
                    mLiveDownload.courseType = cursor.getInt(cursor.getColumnIndex("COURSE_TYPE"));
                    mLiveDownload.downloadedCount = cursor.getInt(cursor.getColumnIndex("DOWNLOADED_COUNT"));
                    mLiveProducts.add(mLiveDownload);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return mLiveProducts;
    }

    /**
     * Counts the owner's status-5 records with course type 1014 under one user product and fills a
     * single product with that count and the other selected columns, storing GROUP_ID as courseId.
     * The aggregate has no GROUP BY, so SQLite returns exactly one row. The bare columns come from
     * one of the matching rows, and when none match the count is 0 and those columns are NULL.
     */
    KLiveDownloadProduct getKooelarnHunPaiLiveDownLoadedCount(String ownerId, long useId) {
        Log.d(TAG, "getKooelarnHunPaiLiveDownLoadedCount() called with: ownerId = [" + ownerId + "], userProductId = [" + useId + "]");
        KLiveDownloadProduct entity = new KLiveDownloadProduct();
        Cursor cursor = null;
        if (db != null) {
            StringBuffer sb = new StringBuffer();
            // useId is a long appended directly into the SQL text, while ownerId is bound through
            // the placeholder.
            sb.append("select count(*) DOWNLOADED_COUNT," +
                    "GROUP_ID," +
                    "USER_PRODUCT_ID," +
                    "SEASON_ID," +
                    "PRODUCT_LINE," +
                    "COURSE_TYPE ," +
                    "SUBJECT_ID from " +
                    "KLIVE_DOWNLOAD_ENTITY " +
                    "where DOWN_STATUS =5 and  " +
                    "OWNER_ID=").
                    append("?").append(" " +
                    "and COURSE_TYPE=1014 and " +
                    "USER_PRODUCT_ID=").append(useId);

            try {
                db.beginTransaction();
                cursor = db.rawQuery(sb.toString(), new String[]{ownerId});
                // The return value of moveToFirst is not checked, because the ungrouped aggregate
                // always yields one row.
                cursor.moveToFirst();
                entity.userProductId = cursor.getLong(cursor.getColumnIndex("USER_PRODUCT_ID"));
                entity.subjectId = cursor.getLong(cursor.getColumnIndex("SUBJECT_ID"));
                entity.seasonId = cursor.getInt(cursor.getColumnIndex("SEASON_ID"));
                entity.productLine = cursor.getInt(cursor.getColumnIndex("PRODUCT_LINE"));
                entity.courseType = cursor.getInt(cursor.getColumnIndex("COURSE_TYPE"));
                entity.downloadedCount = cursor.getInt(cursor.getColumnIndex("DOWNLOADED_COUNT"));
                entity.courseId = cursor.getInt(cursor.getColumnIndex("GROUP_ID"));
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return entity;
    }

    /**
     * The useId argument is bound to OWNER_ID. Because the count over all the owner's status-5
     * records has no GROUP BY, the query yields a single row, so the returned list holds at most
     * one product.
     */
    List<KLiveDownloadProduct> getKooelarnHunPaiLiveDownLoadedCount(String useId) {
        List<KLiveDownloadProduct> mLiveProducts = new ArrayList<>();
        Cursor cursor = null;
        if (db != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("select count(*) " +
                    "DOWNLOADED_COUNT," +
                    "USER_PRODUCT_ID," +
                    "SEASON_ID," +
                    "PRODUCT_LINE," +
                    "COURSE_TYPE," +
                    "SUBJECT_ID," +
                    "FINISHED_SIZE from " +
                    "KLIVE_DOWNLOAD_ENTITY " +
                    "where DOWN_STATUS=5 AND" +
                    " OWNER_ID=?");
            try {
                db.beginTransaction();
                cursor = db.rawQuery(sb.toString(), new String[]{useId});
                while (cursor.moveToNext()) {
                    KLiveDownloadProduct mLiveDownload = new KLiveDownloadProduct();
                    mLiveDownload.userProductId = cursor.getLong(cursor.getColumnIndex("USER_PRODUCT_ID"));
                    mLiveDownload.seasonId = cursor.getInt(cursor.getColumnIndex("SEASON_ID"));
                    mLiveDownload.productLine = cursor.getInt(cursor.getColumnIndex("PRODUCT_LINE"));
                    mLiveDownload.courseType = cursor.getInt(cursor.getColumnIndex("COURSE_TYPE"));
                    mLiveDownload.downloadedCount = cursor.getInt(cursor.getColumnIndex("DOWNLOADED_COUNT"));
                    mLiveDownload.subjectId = cursor.getLong(cursor.getColumnIndex("SUBJECT_ID"));
                    mLiveDownload.finishedSize = cursor.getLong(cursor.getColumnIndex("FINISHED_SIZE"));
                    // Keeps the row only when the FINISHED_SIZE read from one matching row is
                    // nonzero. With no matching rows the column is NULL, which the cursor reads as
                    // 0, so the list stays empty.
                    if (mLiveDownload.finishedSize != 0) {
                        mLiveProducts.add(mLiveDownload);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return mLiveProducts;
    }

    /**
     * Returns status-5 records with course type 1014 for one owner and user product. The overload
     * below narrows the same filter further by subject id.
     */
    List<KLiveDownloadEntity> getKooelarnHunPaiDownLoadedLive(String userId, long userProductId) {
        return mDao.queryBuilder().where(KLiveDownloadEntityDao.Properties.OwnerId.eq(userId))
                .where(KLiveDownloadEntityDao.Properties.UserProductId.eq(userProductId))
                .where(KLiveDownloadEntityDao.Properties.CourseType.eq(1014))
                .where(KLiveDownloadEntityDao.Properties.DownStatus.eq(5)).list();
    }

    List<KLiveDownloadEntity> getKooelarnHunPaiDownLoadedLive(String userId, long userProductId, long subjectId) {
        return mDao.queryBuilder().where(KLiveDownloadEntityDao.Properties.OwnerId.eq(userId))
                .where(KLiveDownloadEntityDao.Properties.UserProductId.eq(userProductId))
                .where(KLiveDownloadEntityDao.Properties.SubjectId.eq(subjectId))
                .where(KLiveDownloadEntityDao.Properties.CourseType.eq(1014))
                .where(KLiveDownloadEntityDao.Properties.DownStatus.eq(5)).list();
    }

    /**
     * Uses the same filter as queryDownloadListByProductId but returns the matching entities
     * themselves instead of mapping them to products.
     */
    List<KLiveDownloadEntity> getProducts(String userId, long userProductId, int seasonId, int productLine, int courseType) {
        return mDao.queryBuilder().where(KLiveDownloadEntityDao.Properties.OwnerId.eq(userId))
                .where(KLiveDownloadEntityDao.Properties.UserProductId.eq(userProductId))
                .where(KLiveDownloadEntityDao.Properties.SeasonId.eq(seasonId))
                .where(KLiveDownloadEntityDao.Properties.ProductLine.eq(productLine))
                .where(KLiveDownloadEntityDao.Properties.CourseType.eq(courseType))
                .where(KLiveDownloadEntityDao.Properties.DownStatus.eq(5)).build().list();
    }

    /**
     * Sums FINISHED_SIZE over the owner's status-5 records. Returns 0 when db is null or nothing
     * matches, and the partial sum if reading fails. beginTransaction is called outside the try,
     * so an exception there reaches the caller.
     */
    long getDownLoadedLiveSize(String userId) {
        long size = 0;
        if (db != null) {
            db.beginTransaction();

            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select " +
                        "FINISHED_SIZE,DOWN_STATUS," +
                        "OWNER_ID from " +
                        "KLIVE_DOWNLOAD_ENTITY where " +
                        "DOWN_STATUS=5 AND" +
                        " OWNER_ID=?", new String[]{userId});
                while (cursor.moveToNext()) {
                    size += cursor.getLong(cursor.getColumnIndex("FINISHED_SIZE"));
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }

            Log.d(TAG, "getDownLoadedLiveSize() returned: " + size);
        }

        return size;
    }

    /**
     * Returns the owner's records whose downId is in the given list. As with SQL IN, a downId
     * repeated in the list still matches its record only once.
     */
    List<KLiveDownloadEntity> queryEntitiesByDownIds(List<String> downIds, String ownerId) {
        return mDao.queryBuilder()
                .where(KLiveDownloadEntityDao.Properties.OwnerId.eq(ownerId))
                .where(KLiveDownloadEntityDao.Properties.DownId.in(downIds))
                .build()
                .list();
    }

    // ==================================== 下面供外部使用 ====================================

    public void batchInsert(List<KLiveDownloadEntity> entities) {
        // insertInTx writes every entity in one transaction. Unlike insertOrUpdate, it does not
        // first check for an existing record with the same downId.
        Log.d(TAG, "batchInsert() called with: entities = [" + entities +  "]");
        mDao.insertInTx(entities);
    }

    /**
     * Reads the record, changes only its status and writes it back. Does nothing when no record
     * matches downId and ownerId.
     */
    public void updateDownStatus(String downId, String ownerId, int downStatus) {
        Log.d(TAG, "updateDownStatus() called with: downId = [" + downId + "], ownerId = [" + ownerId + "], status = [" + downStatus + "]");
        KLiveDownloadEntity entity = getDownEntityByDownId(downId, ownerId);
        if (entity != null) {
            entity.setDownStatus(downStatus);
            mDao.update(entity);
        }
    }

    /**
     * 当前用户所有 courseType 为 1014 的记录
     *
     * @param ownerId
     */
    public List<KLiveDownloadEntity> getIxleriaHunPaiLive(String ownerId) {
        // There is no status filter, so records in every download status are returned.
        return mDao.queryBuilder()
                .where(KLiveDownloadEntityDao.Properties.OwnerId.eq(ownerId))
                .where(KLiveDownloadEntityDao.Properties.CourseType.eq(1014))
                .build()
                .list();
    }

    /**
     * 当前用户指定 userProductId 下 courseType 为 1014 的记录
     *
     * @param userProductId
     */
    public List<KLiveDownloadEntity> getIxleriaHunPaiLive(long userProductId, String ownerId) {
        return mDao.queryBuilder()
                .where(KLiveDownloadEntityDao.Properties.OwnerId.eq(ownerId))
                .where(KLiveDownloadEntityDao.Properties.UserProductId.eq(userProductId))
                .where(KLiveDownloadEntityDao.Properties.CourseType.eq(1014))
                .build()
                .list();
    }

    /**
     * 当前用户指定 userProductId 下的所有下载记录
     *
     * @param userProductId
     */
    public List<KLiveDownloadEntity> queryDownloadListByUserProduct(long userProductId, String ownerId) {
        // There is no status or course type filter, so every record under the user product is
        // returned.
        return mDao.queryBuilder()
                .where(KLiveDownloadEntityDao.Properties.OwnerId.eq(ownerId))
                .where(KLiveDownloadEntityDao.Properties.UserProductId.eq(userProductId))
                .build()
                .list();
    }

    /**
     * 指定产品、学季、产品线、课程类型下所有已下载的课程
     *
     * @param courseId userProductId
     */
    public List<KLiveDownloadProduct> queryDownloadListByProductId(String ownerId, long courseId, int seasonId, int productLine, int ccourseType) {
        // The courseId argument is matched against UserProductId, and each product's courseId is
        // then filled from the entity's groupId. userProductId and downloadedCount are not copied,
        // so they keep their defaults.
        List<KLiveDownloadEntity> entities = mDao.queryBuilder()
                .where(KLiveDownloadEntityDao.Properties.OwnerId.eq(ownerId))
                .where(KLiveDownloadEntityDao.Properties.UserProductId.eq(courseId))
                .where(KLiveDownloadEntityDao.Properties.SeasonId.eq(seasonId))
                .where(KLiveDownloadEntityDao.Properties.ProductLine.eq(productLine))
                .where(KLiveDownloadEntityDao.Properties.CourseType.eq(ccourseType))
                .where(KLiveDownloadEntityDao.Properties.DownStatus.eq(5))
                .build()
                .list();
        List<KLiveDownloadProduct> entitiesFinal = new ArrayList<>();
        for (KLiveDownloadEntity mKLiveDownloadEntity : entities) {
            KLiveDownloadProduct mLiveProduct = new KLiveDownloadProduct();
            mLiveProduct.finishedSize = mKLiveDownloadEntity.getFinishedSize();
            mLiveProduct.courseId = mKLiveDownloadEntity.getGroupId();
            mLiveProduct.courseType = mKLiveDownloadEntity.getCourseType();
            mLiveProduct.productLine = mKLiveDownloadEntity.getProductLine();
            mLiveProduct.seasonId = mKLiveDownloadEntity.getSeasonId();
            entitiesFinal.add(mLiveProduct);
        }
        return entitiesFinal;
    }

    /**
     * 查询当前用户所有已下载的视频
     *
     * @param ownerId
     */
    public List<KLiveDownloadEntity> queryDownloadedList(String ownerId) {
        List<KLiveDownloadEntity> list = mDao.queryBuilder()
                .where(KLiveDownloadEntityDao.Properties.OwnerId.eq(ownerId))
                .where(KLiveDownloadEntityDao.Properties.DownStatus.eq(5))
                .build()
                .list();
        // Logging walks the whole list once, so its cost grows with the number of matching
        // records.
        Log.d(TAG, "queryDownloadedList() size: " + list.size());
        for (KLiveDownloadEntity entity : list) {
            Log.d(TAG, "queryDownloadedList: title = " + entity.getTitle());
        }
        return list;
    }


}
