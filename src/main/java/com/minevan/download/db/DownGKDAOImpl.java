/*
 * Stores and reads per-item download records in SQLite through a DatabaseManager, which gives each
 * method a database handle and takes it back at the end. Writes come in as DownloadGKEntity
 * objects and run as execSQL statements. Row reads become String-keyed maps via cursorToMap, and
 * the grouped product reads become DownLoadedGKProduct objects. Most lookups filter on
 * down_own_id, and many also filter on down_status: value 5 is what queryAllDownloadedList,
 * removeProduct and the grouped queries select, and what queryDownGKByOwnId excludes. Only some
 * methods are synchronized, so only calls among those run one at a time on a given instance.
 */
package com.minevan.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talteto.DownLoadedGKProduct;
import com.talteto.DownloadGKEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All SQL in this class targets the downgk_info table. Rows are keyed by the pair
 * (down_id, down_own_id). Every method pairs one get*Database call with one closeDatabase call.
 * Keep that pairing on any new path.
 */
public class DownGKDAOImpl implements DownGKDAO {
    /**
     * Within this class it is read only in the constructor, where it builds mDatabaseManager.
     */
    private DBHelper mHelper = null;
    /**
     * Source of every handle used below, each returned through closeDatabase once the statement or
     * cursor loop has run.
     */
    private DatabaseManager mDatabaseManager;
    private static final String TAG = "DownGKDAOImpl";

    public DownGKDAOImpl(Context context) {
        mHelper = DBHelper.getInstance(context);
        mDatabaseManager = DatabaseManager.getInstance(mHelper);
    }


    /**
     * start_time is set from System.currentTimeMillis() at insert time, not from the entity. No
     * existence check is made here, so isExists can be called first when a second row for the same
     * key would matter.
     */
    @Override
    public synchronized void insertDownGK(DownloadGKEntity info) {
        try {
            SQLiteDatabase database = mDatabaseManager.getWritableDatabase();
            try {
            // The column list and the value array must stay in the same order, 18 entries each.
            // Any exception is logged and not rethrown, so callers cannot tell whether the row was written.
            database.execSQL("insert into downgk_info(down_id ," +
                            "down_own_id,class_id ,down_status,path,all_size,finished_size,progress_status,extra,live_id,group_id,user_product_id,season_id,product_line,course_type,name,start_time,subject_id) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{info.getDownId(),info.getOwnId(), info.getClassId(), info.getDownStatus(), info.getDownPath(),
                            info.getAllSize(), info.getFinishedSize(), info.getProgressStatus(),info.getExtra(),info.getLiveId(),info.getGroupId(),info.getUserProductId(),
                            info.getSeasonId(),info.getProductLine(),info.getCourseType(),info.getName(),System.currentTimeMillis(),info.getSubjectId()});
            } finally {
                // Placed in finally so the handle goes back to the manager even when execSQL
                // throws; the outer catch only sees the exception after that.
                mDatabaseManager.closeDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every listed column is overwritten from the entity, so a field the caller never set replaces
     * the stored value with whatever its getter returns. The key values come last in the array
     * because their placeholders are last, in the WHERE clause.
     */
    @Override
    public synchronized void updateDownGK(DownloadGKEntity info) {
        try {
            SQLiteDatabase database = mDatabaseManager.getWritableDatabase();
            try {
            // Matches on (down_id, down_own_id). If no row matches, nothing changes and no row is
            // inserted. start_time and subject_id are never changed here. Exceptions are
            // logged, not rethrown.
            database.execSQL("update downgk_info set class_id = ?, down_status = ?, path = ?, all_size = ?, finished_size = ?, progress_status = ?, extra = ?, live_id = ?, group_id = ?, user_product_id = ?, season_id = ?, product_line = ?, course_type = ?, name = ? where down_id = ? and down_own_id = ?",
                    new Object[]{info.getClassId(), info.getDownStatus(), info.getDownPath(),
                            info.getAllSize(), info.getFinishedSize(), info.getProgressStatus(),info.getExtra(),info.getLiveId(),info.getGroupId(),
                            info.getUserProductId(),info.getSeasonId(),info.getProductLine(),info.getCourseType(),info.getName(),info.getDownId(), info.getOwnId()});

            } finally {
                mDatabaseManager.closeDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row of the table, whatever its owner or status, each as a cursorToMap map
     * inside a List<Object>. An empty table yields an empty list, never null.
     */
    @Override
    public synchronized List<Object> queryAllDown() {
        SQLiteDatabase database = mDatabaseManager.getReadableDatabase();
        List<Object> list = new ArrayList<Object>();
        // The empty argument array matches the query having no placeholders.
        Cursor cursor = database.rawQuery("select * from downgk_info", new String[]{});
        while (cursor.moveToNext()) {
            Map<String,Object> map = cursorToMap(cursor);
            list.add(map);
        }
        mDatabaseManager.closeDatabase();
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes whatever matches both keys; no match deletes nothing and raises nothing. Unlike
     * insertDownGK and updateDownGK, a failure here is not caught and reaches the caller.
     */
    @Override
    public synchronized void deleteDownGK(String downId, String ownId) {
        SQLiteDatabase database = mDatabaseManager.getWritableDatabase();
        database.execSQL("delete from downgk_info where down_id = ? and down_own_id = ?",
                new Object[] {downId,ownId});
        mDatabaseManager.closeDatabase();
    }

    /**
     * Can remove many rows at once: every row of this owner that carries the given class_id,
     * whatever its down_id or status.
     */
    @Override
    public void deleteDownGKByClassId(String classId ,String downOwnId) {
        SQLiteDatabase database = mDatabaseManager.getWritableDatabase();
        database.execSQL("delete from downgk_info where class_id = ? and down_own_id = ?",
                new Object[] {classId,downOwnId});
        mDatabaseManager.closeDatabase();
    }

    /**
     * Runs one DELETE per entity, keyed by that entity's downId but by the downOwnId argument
     * rather than the entity's own id. No transaction is opened, so each statement commits on its
     * own and a failure partway leaves the earlier deletes done. An empty list takes and returns a
     * handle and runs nothing.
     */
    @Override
    public void deleteDownGK(List<DownloadGKEntity> deleteGKEntities,String downOwnId) {
        SQLiteDatabase database = mDatabaseManager.getWritableDatabase();
        for (DownloadGKEntity downloadGKEntity : deleteGKEntities){
            database.execSQL("delete from downgk_info where down_id = ? and down_own_id = ?",
                    new Object[] {downloadGKEntity.getDownId(),downOwnId});
        }
        mDatabaseManager.closeDatabase();
    }

    /**
     * True when at least one row matches; moveToNext only steps onto the first row and none of its
     * columns are read.
     */
    @Override
    public synchronized boolean isExists(String downId, String ownId) {
        SQLiteDatabase database = mDatabaseManager.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from downgk_info where down_id = ? and down_own_id = ?",
                new String[]{downId, ownId});
        boolean isExists = cursor.moveToNext();
        cursor.close();
        mDatabaseManager.closeDatabase();
        return isExists;
    }

    @Override
    public synchronized Map<String, Object> queryDownGK(String downId, String downOwnId) {
        SQLiteDatabase database = mDatabaseManager.getReadableDatabase();
        Map<String,Object> map = null;
        Cursor cursor = database.rawQuery("select * from downgk_info where down_id = ? and  down_own_id = ?",
                new String[]{downId, downOwnId});
        while (cursor.moveToNext()) {
            map = cursorToMap(cursor);
        }
        mDatabaseManager.closeDatabase();
        if (cursor != null) {
            cursor.close();
        }
        return map;
    }

    /**
     * With this owner's rows at statuses 1, 3 and 5, only the 1 and 3 rows come back. A row whose
     * down_status is NULL is left out too, since NULL != 5 is not true in SQL.
     */
    @Override
    public List<Object> queryDownGKByOwnId(String mDownOwnId) {
        SQLiteDatabase database = mDatabaseManager.getReadableDatabase();
        List<Object> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from downgk_info where down_own_id = ? and down_status != 5",
                new String[]{mDownOwnId});
        while (cursor.moveToNext()) {
            Map<String,Object> map = cursorToMap(cursor);
            list.add(map);
        }
        mDatabaseManager.closeDatabase();
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }


    /**
     * rawQuery only takes String arguments, so downStatus is bound as its decimal text: 3 becomes
     * "3".
     */
    @Override
    public List<Object> queryDownGKByStatus(int downStatus,String mDownOwnId) {
        SQLiteDatabase database = mDatabaseManager.getReadableDatabase();
        List<Object> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from downgk_info where down_own_id = ? and down_status = ?",
                new String[]{mDownOwnId,downStatus + ""});


        while (cursor.moveToNext()) {
            Map<String,Object> map = cursorToMap(cursor);
            list.add(map);
        }
        mDatabaseManager.closeDatabase();
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Same filter as queryDownGKByOwnId but with a caller-chosen status to exclude;
     * queryDownloadList(5, id) selects the same rows as queryDownGKByOwnId(id).
     */
    @Override
    public List<Object> queryDownloadList(int downStatus,String mDownOwnId) {
        SQLiteDatabase database = mDatabaseManager.getReadableDatabase();
        List<Object> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from downgk_info where down_own_id = ? and down_status != ?",
                new String[]{mDownOwnId,downStatus + ""});
        while (cursor.moveToNext()) {
            Map<String,Object> map = cursorToMap(cursor);
            list.add(map);
        }
        mDatabaseManager.closeDatabase();
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * SQLite accepts == as equality. For rows with a non-null status, this and queryDownGKByOwnId
     * split an owner's rows into two disjoint lists.
     */
    @Override
    public List<Object> queryAllDownloadedList(String mDownOwnId) {
        SQLiteDatabase database = mDatabaseManager.getReadableDatabase();
        List<Object> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from downgk_info where down_own_id = ? and down_status == 5",
                new String[]{mDownOwnId});
        while (cursor.moveToNext()) {
            Map<String,Object> map = cursorToMap(cursor);
            list.add(map);
        }
        mDatabaseManager.closeDatabase();
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * True when this owner has at least one row at status 1 or 3. The maps are built only so the
     * list can be counted.
     */
    @Override
    public boolean isDownloading(String mDownOwnId) {
        SQLiteDatabase database = mDatabaseManager.getReadableDatabase();
        List<Object> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from downgk_info where down_own_id = ? and (down_status = 1 or down_status = 3)",
                new String[]{mDownOwnId});
        while (cursor.moveToNext()) {
            Map<String,Object> map = cursorToMap(cursor);
            list.add(map);
        }
        mDatabaseManager.closeDatabase();
        if (cursor != null) {
            cursor.close();
        }
        // For example, one row at status 3 and two at 5 give a list of size 1, so the result is
        // true.
        if(list.size()>0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Matches on class_id alone, so rows of every owner count; the downOwnId argument takes no
     * part in the query. Returns true exactly when no row carries downloadTaskId as its class_id.
     */
    @Override
    public boolean canDelete(String downloadTaskId,String downOwnId) {
        SQLiteDatabase database = mDatabaseManager.getReadableDatabase();
        List<Object> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from downgk_info where class_id =?",
                new String[]{downloadTaskId});
        while (cursor.moveToNext()) {
            Map<String,Object> map = cursorToMap(cursor);
            list.add(map);
        }
        mDatabaseManager.closeDatabase();
        if (cursor != null) {
            cursor.close();
        }
        if(list.size() == 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same query as canDelete, but it hands back the matching rows, across all owners and
     * statuses, instead of testing for none.
     */
    @Override
    public List<Object> queryIsDownloadByClassId(String classId) {
        SQLiteDatabase database = mDatabaseManager.getReadableDatabase();
        List<Object> list = new ArrayList<Object>();
        Cursor cursor = database.rawQuery("select * from downgk_info where class_id =?",
                new String[]{classId});
        while (cursor.moveToNext()) {
            Map<String,Object> map = cursorToMap(cursor);
            list.add(map);
        }
        mDatabaseManager.closeDatabase();
        if (cursor != null) {
            cursor.close();
        }
        return list;
}

    /**
     * Only this owner's rows at status 5 for the exact product (user_product_id, season_id,
     * product_line, course_type) are removed; rows of that product at other statuses stay.
     * getRemoveProduct selects the same set, so calling it first lists what this will delete if
     * nothing is written in between.
     */
    @Override
    public void removeProduct(String downOwnId, long userProductId, int seasonId, int productLine, int courseType) {
        SQLiteDatabase database = mDatabaseManager.getWritableDatabase();
        database.execSQL("delete from downgk_info where down_own_id = ? and user_product_id = ? and season_id = ? and product_line = ? and course_type = ? and down_status = 5",
                new Object[] { downOwnId,userProductId,seasonId,productLine,courseType});
        mDatabaseManager.closeDatabase();
    }

    /**
     * The numeric filters are bound as text through String.valueOf, for example seasonId 12
     * becomes "12".
     */
    @Override
    public List<Object> getRemoveProduct(String downOwnId, long userProductId, int seasonId, int productLine, int courseType) {
        SQLiteDatabase database = mDatabaseManager.getReadableDatabase();
        List<Object> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from downgk_info where down_own_id = ? and user_product_id = ? and season_id = ? and product_line = ? and course_type = ? and down_status = 5",
                new String[]{downOwnId,String.valueOf(userProductId),String.valueOf(seasonId),String.valueOf(productLine),String.valueOf(courseType)});
        while (cursor.moveToNext()) {
            Map<String,Object> map = cursorToMap(cursor);
            list.add(map);
        }
        mDatabaseManager.closeDatabase();
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Sums finished_size over all of this owner's rows at any status: rows holding 100 and 250
     * give 350. No rows or a null handle give 0. An exception partway through is logged and the
     * sum read so far is returned.
     */
    @Override
    public long getDownLoadedLiveSize(String downOwnId) {
        long trueSize = 0;
        SQLiteDatabase database = mDatabaseManager.getReadableDatabase();
        if (database != null) {
            // Begun before the try, so the endTransaction in finally always pairs with a begun
            // transaction. The transaction only wraps a read, so marking it successful commits no
            // change.
            database.beginTransaction();
            Cursor cursor = null;
            String sql = "select finished_size from downgk_info where down_own_id =?";
            try {
                cursor = database.rawQuery(sql, new String[]{downOwnId});
                while (cursor.moveToNext()) {
                    // finished_size is the only selected column, so its index is looked up by name
                    // on each row.
                    long fileSize = cursor.getLong(cursor.getColumnIndex("finished_size"));
                    trueSize += fileSize;
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                mDatabaseManager.closeDatabase();
                if (null != cursor) cursor.close();
            }
        }
        return trueSize;
    }

    /**
     * Groups this owner's status-5 rows by the four product columns, leaving out course types 1010
     * and 1011, which the QiuJiBan methods below select. Each group gives one object with
     * downloadedCount set to the number of rows in it, and subjectId is not set. For example,
     * three rows for (7, 2, 1, 100) and one for (7, 3, 1, 100) give two objects with counts 3 and
     * 1.
     */
    @Override
    public List<DownLoadedGKProduct> getAllDownLoadedProduct(String downOwnId) {
        SQLiteDatabase database = mDatabaseManager.getWritableDatabase();
        ArrayList<DownLoadedGKProduct> downLoadedProductList = new ArrayList<>();
        if (database != null) {
            // count(*) is aliased downloadedCount so getColumnIndex can find it by name below.
            String sql = "select count(*) downloadedCount,user_product_id,season_id,product_line,course_type from downgk_info where down_status =5 and " +
                    "down_own_id=? and course_type!=1010 and course_type!=1011 group by user_product_id,season_id,product_line,course_type";
            Cursor cursor = null;
            try {
                database.beginTransaction();
                cursor = database.rawQuery(sql,new String[]{downOwnId});
                while (cursor.moveToNext()) {
                    DownLoadedGKProduct downLoadedGKProduct = new DownLoadedGKProduct();
                    downLoadedGKProduct.userProductId = cursor.getLong(cursor.getColumnIndex("user_product_id"));
                    downLoadedGKProduct.seasonId = cursor.getInt(cursor.getColumnIndex("season_id"));
                    downLoadedGKProduct.productLine = cursor.getInt(cursor.getColumnIndex("product_line"));
                    downLoadedGKProduct.courseType = cursor.getInt(cursor.getColumnIndex("course_type"));
                    downLoadedGKProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
                    downLoadedProductList.add(downLoadedGKProduct);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                mDatabaseManager.closeDatabase();
                if (null != cursor) cursor.close();
            }
        }
        return downLoadedProductList;
    }

    @Override
    public List<DownLoadedGKProduct> getQiuJiBanDownLoadedProduct(String downOwnId) {
        SQLiteDatabase database = mDatabaseManager.getWritableDatabase();
        ArrayList<DownLoadedGKProduct> downLoadedProductList = new ArrayList<>();


        if (database != null) {
            String sql = "select count(*) downloadedCount,user_product_id,season_id,product_line,course_type ,start_time ,subject_id  from downgk_info where down_status =5 and  "+
                    "down_own_id=? and course_type=1011  group by user_product_id";
            Cursor cursor = null;
            try {
                database.beginTransaction();
                cursor = database.rawQuery(sql,new String[]{downOwnId});
                while (cursor.moveToNext()) {
                    DownLoadedGKProduct downLoadedGKProduct = new DownLoadedGKProduct();
                    downLoadedGKProduct.userProductId = cursor.getLong(cursor.getColumnIndex("user_product_id"));
                    downLoadedGKProduct.subjectId = cursor.getLong(cursor.getColumnIndex("subject_id"));
                    downLoadedGKProduct.seasonId = cursor.getInt(cursor.getColumnIndex("season_id"));
                    downLoadedGKProduct.productLine = cursor.getInt(cursor.getColumnIndex("product_line"));
                    downLoadedGKProduct.courseType = cursor.getInt(cursor.getColumnIndex("course_type"));
                    downLoadedGKProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
                    downLoadedProductList.add(downLoadedGKProduct);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                mDatabaseManager.closeDatabase();
                if (null != cursor) cursor.close();
            }
        }
        return downLoadedProductList;
    }

    @Override
    public List<DownLoadedGKProduct> getQiuJiBanCurrentSubjectDownLoadedProduct(String downOwnId,long subject_id,long user_product_id) {
        SQLiteDatabase database = mDatabaseManager.getWritableDatabase();
        ArrayList<DownLoadedGKProduct> downLoadedProductList = new ArrayList<>();
        if (database != null) {
            // The two long arguments are written into the SQL text as decimals while downOwnId is
            // bound. user_product_id 7 and subject_id 4 give "user_product_id=7 and subject_id
            // !=4".
            String sql = "select user_product_id,season_id,product_line,course_type ,start_time ,subject_id  from downgk_info where  "+
                    "down_own_id=? and course_type=1011 and subject_id !=0 and user_product_id="+user_product_id+" and subject_id !="+subject_id;
            Cursor cursor = null;
            try {
                database.beginTransaction();
                cursor = database.rawQuery(sql,new String[]{downOwnId});
                while (cursor.moveToNext()) {
                    DownLoadedGKProduct downLoadedGKProduct = new DownLoadedGKProduct();
                    downLoadedGKProduct.userProductId = cursor.getLong(cursor.getColumnIndex("user_product_id"));
                    downLoadedGKProduct.subjectId = cursor.getLong(cursor.getColumnIndex("subject_id"));
                    downLoadedGKProduct.seasonId = cursor.getInt(cursor.getColumnIndex("season_id"));
                    downLoadedGKProduct.productLine = cursor.getInt(cursor.getColumnIndex("product_line"));
                    downLoadedGKProduct.courseType = cursor.getInt(cursor.getColumnIndex("course_type"));
                    downLoadedProductList.add(downLoadedGKProduct);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                mDatabaseManager.closeDatabase();
                if (null != cursor) cursor.close();
            }
        }
        return downLoadedProductList;
    }

    @Override
    public List<DownLoadedGKProduct> getQiuJiBanXuanXiuLiveDownLoadedProduct(String downOwnId) {
        SQLiteDatabase database = mDatabaseManager.getWritableDatabase();
        ArrayList<DownLoadedGKProduct> downLoadedProductList = new ArrayList<>();
        if (database != null) {
            String sql = "select count(*) downloadedCount,user_product_id,season_id,product_line,course_type ,subject_id from downgk_info where down_status =5 and  "+
                    "down_own_id=? and course_type=1010  group by user_product_id,subject_id";
            Cursor cursor = null;
            try {
                database.beginTransaction();
                cursor = database.rawQuery(sql,new String[]{downOwnId});
                while (cursor.moveToNext()) {
                    DownLoadedGKProduct downLoadedGKProduct = new DownLoadedGKProduct();
                    downLoadedGKProduct.userProductId = cursor.getLong(cursor.getColumnIndex("user_product_id"));
                    downLoadedGKProduct.subjectId = cursor.getLong(cursor.getColumnIndex("subject_id"));
                    downLoadedGKProduct.seasonId = cursor.getInt(cursor.getColumnIndex("season_id"));
                    downLoadedGKProduct.productLine = cursor.getInt(cursor.getColumnIndex("product_line"));
                    downLoadedGKProduct.courseType = cursor.getInt(cursor.getColumnIndex("course_type"));
                    downLoadedGKProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
                    downLoadedProductList.add(downLoadedGKProduct);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                mDatabaseManager.closeDatabase();
                if (null != cursor) cursor.close();
            }
        }
        return downLoadedProductList;
    }

    /**
     * Reads the row the cursor currently sits on, so the caller must have moved onto a row. It
     * needs all 17 listed columns in the cursor, which every caller's select * provides;
     * getColumnIndex returns -1 for an absent column, and the getter then fails. start_time and
     * subject_id are not copied, so readers of these maps never see them. Ids and counters come
     * back as Integer, and user_product_id and the two sizes as Long.
     */
    private Map<String,Object> cursorToMap(Cursor cursor) {
        Map<String,Object> map = new HashMap<>();
        map.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
        map.put("down_id", cursor.getString(cursor.getColumnIndex("down_id")));
        map.put("class_id", cursor.getString(cursor.getColumnIndex("class_id")));
        map.put("down_status", cursor.getInt(cursor.getColumnIndex("down_status")));
        map.put("path", cursor.getString(cursor.getColumnIndex("path")));
        map.put("all_size", cursor.getLong(cursor.getColumnIndex("all_size")));
        map.put("finished_size", cursor.getLong(cursor.getColumnIndex("finished_size")));
        map.put("progress_status", cursor.getInt(cursor.getColumnIndex("progress_status")));
        map.put("down_own_id", cursor.getString(cursor.getColumnIndex("down_own_id")));
        map.put("extra", cursor.getString(cursor.getColumnIndex("extra")));
        map.put("live_id", cursor.getInt(cursor.getColumnIndex("live_id")));
        map.put("group_id", cursor.getInt(cursor.getColumnIndex("group_id")));
        map.put("user_product_id", cursor.getLong(cursor.getColumnIndex("user_product_id")));
        map.put("season_id", cursor.getInt(cursor.getColumnIndex("season_id")));
        map.put("product_line", cursor.getInt(cursor.getColumnIndex("product_line")));
        map.put("course_type", cursor.getInt(cursor.getColumnIndex("course_type")));
        map.put("name", cursor.getString(cursor.getColumnIndex("name")));
        return map;
    }
}
