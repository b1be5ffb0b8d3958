/*
 * Stores one download record per user, product, course and knowledge id in a single SQLite table,
 * and keeps the download directories on disk in step with those rows. One shared instance, reached
 * through getInstance, opens a writable handle into db once; most methods test db for null and
 * then do nothing or return an empty list, zero, null or false. Saves insert new rows in the WAIT
 * state or reset stored ones to WAIT; progress and expiry updates then write single columns, and
 * the list and grouped-count queries read rows back as IxleriaDownLoadInfo or DownLoadedProduct
 * objects. Removal methods first read the row data or directory paths they need, then delete the
 * rows, then hand the paths to FileUtil.recursionDeleteFile; the product-migration updates rewrite
 * ids and then move or rename the matching directory through FileUtil. Download state and product
 * type are kept as the int values of DownLoadTaskState and IxleriaDownLoadProductType.
 */
package com.ixleria.downLoad.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.model.DownLoadedProduct;
import com.ixleria.downLoad.utils.FileUtil;
import com.ixleria.downLoad.utils.IxleriaDownPreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for ixleria_knowledge_table, one row per user, product, course and knowledge id.
 * The table has no unique constraint on those four ids; the save and insert methods check for an
 * existing row before inserting. Reads mostly wrap a single query in a transaction that is
 * committed only after the whole cursor is read.
 */
public class IxleriaKnowledgeDao extends KnowledgeDownLoadBaseDao {

  /**
   * Shared instance handed out by getInstance; it is created on the first call and reused
   * afterwards, so every caller works through the same db handle.
   */
  private static IxleriaKnowledgeDao instance;
  /**
   * Writable handle opened once by the constructor and used by every query and update. It stays
   * null if getWritableDatabase threw, which is what the db != null checks throughout the class
   * guard against.
   */
  private SQLiteDatabase db;

  /**
   * Opens the database through the base helper right away; a failure to open is swallowed, so
   * construction does not throw for that reason and db is simply left null.
   */
  public IxleriaKnowledgeDao(Context context) {
    super(context);
    try {
      db = getWritableDatabase();
    } catch (Exception e) {

    }
  }

  /**
   * Builds the instance on first use from the application context rather than the context passed
   * in, so the shared DAO does not keep a short-lived component such as an Activity alive.
   */
  public static IxleriaKnowledgeDao getInstance(Context context) {
    if (instance == null) {
      instance = new IxleriaKnowledgeDao(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * Creates the table and one index each on user_id, product_id, course_id and knowledge_id. Only
   * the table statement has IF NOT EXISTS, so this must run on a database that does not yet hold
   * these index names, such as a new one or one just passed through dropTable. Columns declared
   * Long get NUMERIC affinity in SQLite, so ids later bound as strings such as "12" are converted
   * and still compare equal to the stored integers.
   */
  public static void createTable(SQLiteDatabase db) {
    String sql = "CREATE TABLE IF NOT EXISTS ixleria_knowledge_table( _id INTEGER PRIMARY KEY AUTOINCREMENT, user_id CHAR, product_id Long, course_id Long, learningSubjectId Long, knowledge_id Long, knowledge_name CHAR, download_state INTEGER ,downloadedTsNums Long ,allTsNums Long ,download_root_path CHAR, video_request_time Long ,video_expires_time Long  ,download_product_type Integer ,video_id Long , m3u8_version CHAR ,video_size Long ,isXuanXiuKe Integer ,start_download_time Long ,finish_download_time Long ,is_auto_pause Integer ,spare_id CHAR ,download_url CHAR ,obj BLOB )";
    db.execSQL(sql);
    sql = "create index idx_user_id on ixleria_knowledge_table(user_id)";
    db.execSQL(sql);
    sql = "create index idx_product_id on ixleria_knowledge_table(product_id)";
    db.execSQL(sql);
    sql = "create index idx_course_id on ixleria_knowledge_table(course_id)";
    db.execSQL(sql);
    sql = "create index idx_knowledge_id on ixleria_knowledge_table(knowledge_id)";
    db.execSQL(sql);
  }

  /**
   * Drops the table; SQLite removes a table's indexes together with it, so createTable can
   * afterwards recreate all four index names without a name clash.
   */
  public static void dropTable(SQLiteDatabase db) {
    String sql =
        "drop table if exists ixleria_knowledge_table";
    db.execSQL(sql);
  }

  /**
   * Returns the user's rows whose elapsed share of the period from video_request_time to
   * video_expires_time is above the threshold from IxleriaDownPreferenceHelper. The SQL already
   * drops rows where either time is zero, negative or NULL, and Java computes (now - request) /
   * (expires - request) as a double for the rest. Each selected row becomes an info with the ids,
   * root directory, video id, m3u8 version and product type. On an exception the rows gathered so
   * far are still returned.
   */
  @Override public List<IxleriaDownLoadInfo> getOverExpiredDownLoadInfo(String userId, Context context) {
    List<IxleriaDownLoadInfo> ixleriaDownLoadInfos = new ArrayList<>();
    if (db != null) {
      // The transaction only wraps a read; it is ended in finally, and setTransactionSuccessful is
      // reached only when the whole cursor was read without error.
      db.beginTransaction();
      Cursor cursor = null;
      try {
        cursor = db.rawQuery(
            "select * from ixleria_knowledge_table where   user_id =? and video_expires_time>0 and video_request_time>0",
            new String[] { userId });
        while( cursor.moveToNext() ){
          // Example: request time 1,000 ms, expiry 11,000 ms and now 9,000 ms give (9,000 - 1,000)
          // / (11,000 - 1,000) = 0.8, so the row is taken with a threshold of 0.7 and skipped with
          // 0.9. Equal request and expiry times make the divisor zero; the double division then
          // yields infinity, which is above any finite threshold, or NaN when now equals both,
          // which compares false.
          long video_expires_time = cursor.getLong(cursor.getColumnIndex("video_expires_time"));
          long video_request_time = cursor.getLong(cursor.getColumnIndex("video_request_time"));
          //已用时长占有效期的比例超过阈值即视为将过期
          if(video_expires_time!=0 && video_request_time!=0 && ((double) (System.currentTimeMillis() - video_request_time) / (double) (video_expires_time - video_request_time)) >   IxleriaDownPreferenceHelper.getInstance(context).getVideoThreshold()){
            IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
            info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
            info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
            info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
            info.setVideo_id(cursor.getLong(cursor.getColumnIndex("video_id")));
            info.setM3u8Verson(cursor.getString(cursor.getColumnIndex("m3u8_version")));
            info.setDownLoadProductType(IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type"))));
            info.setUser_id(userId);
            ixleriaDownLoadInfos.add(info);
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
    return ixleriaDownLoadInfos;
  }

  /**
   * Looks up one row by product, knowledge and user id and copies its fields into a new info that
   * already holds knowledgeId. The result is never null: if no row matches or the query throws,
   * the info carries only the knowledge id. Course id is not part of the match, so when several
   * courses hold the same knowledge id the first row the cursor returns is used. Unlike the list
   * overload it opens no transaction and applies no threshold.
   */
  @Override
  public IxleriaDownLoadInfo getOverExpiredDownLoadInfo(String userId, long mProductId, long knowledgeId) {
    IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(knowledgeId);
    Cursor cursor = null;
    try {
      //按userId+productId+knowledgeId查询
      cursor = db.rawQuery(
              "select * from ixleria_knowledge_table where product_id =? and knowledge_id =? and user_id =? ",
              new String[] { mProductId + "", knowledgeId + "", userId });
      // getCount makes the query run; only the first matching row is read.
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
        info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
        //保存路径
        info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
        info.setVideo_id(cursor.getLong(cursor.getColumnIndex("video_id")));
        info.setM3u8Verson(cursor.getString(cursor.getColumnIndex("m3u8_version")));
        info.setDownLoadProductType(
            IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type"))));
        info.setUser_id(userId);
      }
    } catch (Exception e) {} finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return info;
  }

  /**
   * Registers a batch of downloads, all taken to share the user and product of the first element.
   * It loads the keys of rows already stored for that user and product, then, in one transaction,
   * resets each matching row to WAIT and inserts every other element as a new WAIT row stamped
   * with the current time. Returns false for a null or empty list, a null db or any exception; the
   * exception path returns before setTransactionSuccessful, so the whole batch is rolled back.
   */
  @Override
  public synchronized boolean saveKnowledgeList(List<IxleriaDownLoadInfo> KnowledgeList) {
    if (KnowledgeList        == null 
        || KnowledgeList.size() == 0 
        || (db == null)) {
      return false;
    }

    //已存在的记录只更新状态，其余插入
    List<IxleriaDownLoadInfo> downLoadListByProduct = getDownLoadListByProduct(KnowledgeList.get(0).getUser_id(),KnowledgeList.get(0).getProduct_id());
    List<String>toDelete = new ArrayList<>();

    for(IxleriaDownLoadInfo info:downLoadListByProduct){
      // Key format is user_product_course_knowledge: user u1, product 5, course 12 and knowledge
      // 300 give "u1_5_12_300". All four ids must match for a record to count as already stored.
      toDelete.add(info.getUser_id()+"_"+info.getProduct_id()+"_"+info.getCourse_id()+"_"+info.getKnowledge_id());
    }

    try {
      db.beginTransaction();
      for (IxleriaDownLoadInfo info : KnowledgeList) {

        // toDelete is built once before the loop and is not updated by the inserts, so two
        // elements with the same four ids in one call are both inserted. The state update is a
        // synchronized method called from this synchronized one on the same instance; Java
        // monitors are reentrant, so the call does not block.
        if (toDelete.contains(info.getUser_id()+"_"+info.getProduct_id()+"_"+info.getCourse_id()+"_"+info.getKnowledge_id())) {
          updateDownLoadKnowledgeState(info.getUser_id(), info.getProduct_id(), info.getCourse_id(), info.getKnowledge_id(), DownLoadTaskState.WAIT);
        } else {
          // Eighteen columns are written. video_request_time, video_expires_time, m3u8_version,
          // finish_download_time and is_auto_pause stay NULL until the matching update methods set
          // them, and NULL times keep the row out of getOverExpiredDownLoadInfo, whose > 0 tests
          // are not true for NULL.
          db.execSQL(
                  "insert into ixleria_knowledge_table ( user_id,product_id,course_id,learningSubjectId,knowledge_id,knowledge_name,download_state,downloadedTsNums,allTsNums,download_root_path,download_product_type,video_id,video_size,spare_id,isXuanXiuKe,start_download_time,download_url,obj) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                  new Object[] { info.getUser_id(),
                          info.getProduct_id(),
                          info.getCourse_id(),
                          info.getLearningSubjectId(),
                          info.getKnowledge_id(),
                          info.getKnowledge_name(),
                          DownLoadTaskState.WAIT.value,
                          info.getDownloadedTsNums(),
                          info.getAllTsNums(),
                          info.getDownload_root_dir(),
                          info.getDownLoadProductType().value,
                          info.getVideo_id(),
                          info.getVideoSize(),
                          info.getSpare_id(),
                          info.isXuanXiuKe() ? 1 : 0,
                          System.currentTimeMillis(),
                          info.getKnowledge_url(),
                          info.obj});
        }
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      // Returning here still runs the finally block, which ends the transaction without the
      // success mark and so undoes every insert and state reset made in this call.
      return false;
    } finally {
      if (db != null) {
        db.endTransaction();
      }
    }
    return true;
  }

  /**
   * Single-record form of the batch save: it loads every stored key for the record's user and
   * product just to test this one key, then either resets the stored row to WAIT or inserts a new
   * WAIT row with the current time as start_download_time. Returns false for null input, a null db
   * or any exception, in which case the transaction is rolled back.
   */
  @Override
  public synchronized boolean saveKnowledgeList(IxleriaDownLoadInfo info) {
    if (info            == null 
        || db == null) {
      return false;
    }
    //已存在的记录只更新状态，否则插入
    List<IxleriaDownLoadInfo> downLoadListByProduct = getDownLoadListByProduct(info.getUser_id(),info.getProduct_id());
    List<String>toDelete = new ArrayList<>();

    for(IxleriaDownLoadInfo downInfo:downLoadListByProduct){
      toDelete.add(downInfo.getUser_id()+"_"+downInfo.getProduct_id()+"_"+downInfo.getCourse_id()+"_"+downInfo.getKnowledge_id());
    }

    try {
      db.beginTransaction();

      // The match needs all four ids, so a record already stored under another course id is
      // inserted as a separate row.
      if (toDelete.contains(info.getUser_id()+"_"+info.getProduct_id()+"_"+info.getCourse_id()+"_"+info.getKnowledge_id())) {
        updateDownLoadKnowledgeState(info.getUser_id(), info.getProduct_id(), info.getCourse_id(), info.getKnowledge_id(), DownLoadTaskState.WAIT);
      } else {
        db.execSQL(
                "insert into ixleria_knowledge_table ( user_id,product_id,course_id,learningSubjectId,knowledge_id,knowledge_name,download_state,downloadedTsNums,allTsNums,download_root_path,download_product_type,video_id,video_size,spare_id,isXuanXiuKe,start_download_time,download_url,obj) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[] { info.getUser_id(),
                        info.getProduct_id(),
                        info.getCourse_id(),
                        info.getLearningSubjectId(),
                        info.getKnowledge_id(),
                        info.getKnowledge_name(),
                        DownLoadTaskState.WAIT.value,
                        info.getDownloadedTsNums(),
                        info.getAllTsNums(),
                        info.getDownload_root_dir(),
                        info.getDownLoadProductType().value,
                        info.getVideo_id(),
                        info.getVideoSize(),
                        info.getSpare_id(),
                        info.isXuanXiuKe() ? 1 : 0,
                        System.currentTimeMillis(),
                        info.getKnowledge_url(),
                        info.obj});
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      return false;
    } finally {
      if (db != null) {
        db.endTransaction();
      }
    }
    return true;
  }

  /**
   * Sets download_state on the row or rows matching all four ids; when none matches nothing
   * changes and no error is raised. The finish time written for COMPLETE is what
   * getAllDownLoadedProductCount sorts by and what getDownLoadedList(userId, productId) returns.
   * SQL errors are swallowed.
   */
  @Override public synchronized void updateDownLoadKnowledgeState(String userId, long productId, long courseId,
      long knowledgeId, DownLoadTaskState state) {
    if (db != null) {
      try {
        //更新下载状态，完成时同时记录完成时间
        if (state == DownLoadTaskState.COMPLETE) {
          // Every value, the time included, is bound as a string; the NUMERIC affinity of the Long
          // columns turns the time text back into an integer when it is stored and lets the id
          // texts match.
          db.execSQL(
              "update ixleria_knowledge_table set download_state=?, finish_download_time=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
              new String[] { state.value + "", System.currentTimeMillis() + "", knowledgeId + "", userId,
                  productId + "", courseId + "" });
        } else {
          db.execSQL(
              "update ixleria_knowledge_table set download_state=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
              new String[] { state.value + "", knowledgeId + "", userId, productId + "", courseId + "" });
        }
      } catch (Exception e) {}
    }
  }

  /**
   * Bulk form of the state update over all of the user's rows in one statement. Unlike the four-id
   * overload it never writes finish_download_time, even for COMPLETE, and it is not synchronized.
   */
  @Override public void updateDownLoadKnowledgeState(String userId, DownLoadTaskState state) {
    if (db != null) {
      try {
        //state = 10 的记录不修改
        db.execSQL("update ixleria_knowledge_table set download_state=? where   user_id=?  and  download_state !=10",
            new String[] { state.value + "", userId });
      } catch (Exception e) {}
    }
  }

  /**
   * Flags one row with is_auto_pause = 1, which getAutoPauseList uses to find flagged downloads
   * that are not COMPLETE. Only disk-full and disk I/O exceptions are caught here; any other
   * exception from execSQL reaches the caller.
   */
  @Override public synchronized void setAutoPauseState(String userId, long productId, long courseId, long knowledgeId) {
    if (db != null) {
      try {
        db.execSQL("update ixleria_knowledge_table set is_auto_pause=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
            new Object[] { 1, knowledgeId, userId, productId, courseId });
      }catch (SQLiteFullException | SQLiteDiskIOException e){

      }
    }
  }

  /**
   * Clears the flag on all of the user's rows, undoing every per-row setAutoPauseState call for
   * that user in one statement; the same two exception types are caught as in the per-row
   * overload.
   */
  @Override
  public synchronized void setAutoPauseState(String userId) {
    if (db != null) {
      try {
        db.execSQL("update ixleria_knowledge_table set is_auto_pause=? where user_id=?", new Object[] { 0, userId });
      }catch (SQLiteFullException | SQLiteDiskIOException e){

      }
    }
  }

  /**
   * Writes one state to each listed record in a single transaction, matching each on its own four
   * ids, so the list may span users and products. Any failure rolls back the updates already made
   * in this call and is swallowed, so callers cannot tell it happened. Unlike the single-row
   * overload it never stamps finish_download_time.
   */
  @Override
  public synchronized void updateDownLoadKnowledgeListState(List<IxleriaDownLoadInfo> list, DownLoadTaskState state) {
    if (list != null && list.size() != 0 && db != null) {
      db.beginTransaction();
      try {
        for (IxleriaDownLoadInfo info : list) {
          db.execSQL("update ixleria_knowledge_table set download_state=? where user_id=? and product_id=? and course_id=? and   knowledge_id=? ",
                  new String[] { state.value + "", info.getUser_id(), info.getProduct_id() + "", info.getCourse_id() + "", info.getKnowledge_id() + "" });
        }
        db.setTransactionSuccessful();
      } catch (Exception e) {
      } finally {
        db.endTransaction();
      }
    }
  }

  /**
   * Stores the record's allTsNums on its four-id row; together with updateDownloadedTsNums it
   * keeps the two counters that queryTsNums and the list readers return. Errors are swallowed.
   */
  @Override public synchronized void updateAllTsNums(IxleriaDownLoadInfo info) {
    try {
      if (db != null) {
        db.execSQL(
            "update ixleria_knowledge_table set allTsNums=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
            new String[] { info.getAllTsNums() + "", info.getKnowledge_id() + "", info.getUser_id(), info.getProduct_id() + "",
                info.getCourse_id() + "" });
      }
    } catch (Exception e) {
    }
  }

  /**
   * Stores only downloadedTsNums, leaving allTsNums as set earlier, so progress can be written
   * repeatedly during a download without touching the total.
   */
  @Override public synchronized void updateDownloadedTsNums(IxleriaDownLoadInfo info) {
    try {
      if (db != null) {
        db.execSQL(
            "update ixleria_knowledge_table set downloadedTsNums=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
            new String[] { info.getDownloadedTsNums() + "", info.getKnowledge_id() + "", info.getUser_id(), info.getProduct_id() + "",
                info.getCourse_id() + "" });
      }
    } catch (Exception e) {
    }
  }

  /**
   * Writes the expiry and request times from the record in one statement, so the pair that
   * getOverExpiredDownLoadInfo divides comes from the same call. The values are bound as Objects,
   * so the longs are stored as integers.
   */
  @Override public synchronized void updateKnowledgeExpiresTime(IxleriaDownLoadInfo info) {
    try {
      if (db != null) {
        db.execSQL(
            "update ixleria_knowledge_table set video_expires_time=?,video_request_time =? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
            new Object[] { info.getVideo_expires_time(), info.getVideo_start_request_time(), info.getKnowledge_id(), info.getUser_id(),
                info.getProduct_id(), info.getCourse_id() });
      }
    } catch (Exception e) {
    }
  }

  /**
   * Batch form of the expiry update run in one transaction: an error rolls back every row changed
   * in this call and is swallowed. This overload is not synchronized, unlike the single-record
   * one.
   */
  @Override
  public void updateKnowledgeExpiresTime(List<IxleriaDownLoadInfo> list) {
    if (list != null && list.size() != 0 && db != null) {
      db.beginTransaction();
      try {
        for (IxleriaDownLoadInfo info : list) {
          db.execSQL(
                  "update ixleria_knowledge_table set video_expires_time=?,video_request_time =? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
                  new Object[] { info.getVideo_expires_time(), info.getVideo_start_request_time(), info.getKnowledge_id(), info.getUser_id(),
                          info.getProduct_id(), info.getCourse_id() });
        }
        db.setTransactionSuccessful();
      } catch (Exception e) {
      } finally {
        db.endTransaction();
      }
    }
  }

  /**
   * Records the m3u8 version that getOverExpiredDownLoadInfo later hands back with each row; not
   * synchronized, and errors are swallowed.
   */
  @Override public void updateM3u8Version(IxleriaDownLoadInfo info) {
    if (db != null) {
      try {
        db.execSQL(
            "update ixleria_knowledge_table set m3u8_version=?  where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
            new Object[] { info.getM3u8Verson(), info.getKnowledge_id(), info.getUser_id(), info.getProduct_id(), info.getCourse_id() });
      } catch (Exception e) {}
    }
  }

  /**
   * Copies the two counters from the stored row into the caller's own info object and returns that
   * same object, so the caller's instance is changed. If no row matches, db is null or the query
   * fails, info comes back untouched.
   */
  @Override public synchronized IxleriaDownLoadInfo queryTsNums(IxleriaDownLoadInfo info) {
    Cursor cursor = null;
    try {
      if (db != null) {
        cursor = db.rawQuery(
            "select allTsNums,downloadedTsNums from ixleria_knowledge_table where knowledge_id =? and course_id=?  and  product_id=? and user_id=?",
            new String[] { info.getKnowledge_id() + "", info.getCourse_id() + "", info.getProduct_id() + "", info.getUser_id() });
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
          info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
        }
      }
    } catch (Exception e) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return info;
  }

  /**
   * Returns the stored download_root_path of the four-id row, or an empty string when db is null
   * or no row matches. When several rows match, the first one read is used.
   */
  @Override public synchronized String getKnowledgeSaveRootPath(String userId, long productId, long courseId, long knowledgeId) {
    String root_path = "";
    if (db == null) {
      return root_path;
    }
    Cursor cursor = db.rawQuery(
        "select download_root_path from ixleria_knowledge_table where product_id =? and course_id=? and knowledge_id =? and user_id =? ",
        new String[] { productId + "", courseId + "", knowledgeId + "", userId });
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      root_path = cursor.getString(cursor.getColumnIndex("download_root_path"));
    }
    cursor.close();
    return root_path;
  }

  /** 判断下载内容是否存在 */
  public boolean isKnowledgeExist(SQLiteDatabase db, String userId, long productId, long courseId, long knowledgeId) {
    Cursor cursor = null;
    try {
      cursor = db.rawQuery("select count(*) from ixleria_knowledge_table where  user_id=? and product_id=? and course_id=?  and knowledge_id = ?",
          new String[] { userId, productId + "", courseId + "", knowledgeId + "" });
      cursor.moveToFirst();
      return cursor.getLong(0) != 0;
    } catch (Exception e) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return false;
  }

  /** 根据下载状态获得 */
  @Override
  public List<IxleriaDownLoadInfo> getDownloadListByDownLoadStatus(String userId, long productId, long courseId, DownLoadTaskState state) {

    // Returns the course's rows in the given state, each carrying only the knowledge id, state and
    // root directory; product, course and user ids are not set on the results.
    List<IxleriaDownLoadInfo> list = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();
      Cursor cursor = null;
      try {
        String sql = "select * from ixleria_knowledge_table where product_id =? and course_id=? and download_state =? and user_id =? ";
        cursor = db.rawQuery(sql, new String[] { productId + "", courseId + "", state.value + "", userId });
        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
          info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
          list.add(info);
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
    return list;
  }

  /**
   * Lists the course's rows that are not COMPLETE with their counters and root directory.
   * COMPLETE's value is concatenated into the SQL text while the ids are bound.
   */
  @Override
  public List<IxleriaDownLoadInfo> getDownLoadingList(String userId, long productId, long courseId) {
    List<IxleriaDownLoadInfo> list = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();
      Cursor cursor = null;
      try {
        String sql =
                "select * from ixleria_knowledge_table where product_id =? and course_id=? and download_state !="
                        + DownLoadTaskState.COMPLETE.value + " and user_id =? ";
        cursor = db.rawQuery(sql, new String[]{productId + "", courseId + "", userId});
        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
          info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
          info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
          info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
          list.add(info);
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
    return list;
  }

  /**
   * Lists all of the user's rows that are not COMPLETE, across every product and course, leaving
   * out ZILIAO rows, with the ids, counters, size, name, type and start time of each.
   */
  @Override
  public List<IxleriaDownLoadInfo> getDownLoadingList(String userId) {
    List<IxleriaDownLoadInfo> list = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();
      Cursor cursor = null;
      try {
        String sql =
                        "select * from ixleria_knowledge_table where  download_state !="
                        + DownLoadTaskState.COMPLETE.value + " and user_id =? and download_product_type !=? ";
        // The ZILIAO value is bound as text and compared with the Integer-declared column, whose
        // INTEGER affinity converts the text so it matches the stored number.
        cursor = db.rawQuery(sql, new String[]{userId,IxleriaDownLoadProductType.ZILIAO.value+""});
        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
          info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
          info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
          info.setVideo_id(cursor.getLong(cursor.getColumnIndex("video_id")));
          info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
          info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
          info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
          info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
          info.setKnowledge_name(cursor.getString(cursor.getColumnIndex("knowledge_name")));
          info.setVideoSize(cursor.getLong(cursor.getColumnIndex("video_size")));
          info.startDownLoadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
          info.setDownLoadProductType(
                  IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type"))));
          list.add(info);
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
    return list;
  }

  /**
   * ZILIAO counterpart of the previous query; it also returns download_url as the knowledge url,
   * which saveKnowledgeList stored from getKnowledge_url.
   */
  @Override
  public List<IxleriaDownLoadInfo> getZiLiaoDownLoadingList(String userId) {
    List<IxleriaDownLoadInfo> list = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();
      Cursor cursor = null;
      try {
        String sql =
                "select * from ixleria_knowledge_table where  download_state !="
                        + DownLoadTaskState.COMPLETE.value + " and user_id =? and download_product_type =? ";
        cursor = db.rawQuery(sql, new String[]{userId,IxleriaDownLoadProductType.ZILIAO.value+""});
        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
          info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
          info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
          info.setVideo_id(cursor.getLong(cursor.getColumnIndex("video_id")));
          info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
          info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
          info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
          info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
          info.setKnowledge_name(cursor.getString(cursor.getColumnIndex("knowledge_name")));
          info.setVideoSize(cursor.getLong(cursor.getColumnIndex("video_size")));
          info.setDownLoadProductType(
                  IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type"))));
          info.setKnowledge_url(cursor.getString(cursor.getColumnIndex("download_url")));
          info.startDownLoadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
          list.add(info);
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
    return list;
  }

  /**
   * Reads every row of every user with no filter; the XuanXiuKe flag is rebuilt by comparing the
   * stored value with 1.
   */
  @Override public List<IxleriaDownLoadInfo> getAll() {

    List<IxleriaDownLoadInfo> list = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();

      Cursor cursor = null;
      try {
        String sql = "select * from ixleria_knowledge_table ";
        cursor = db.rawQuery(sql, new String[] {});
        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
          info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
          info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
          info.setVideo_id(cursor.getLong(cursor.getColumnIndex("video_id")));
          info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
          info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
          info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
          info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
          info.setKnowledge_name(cursor.getString(cursor.getColumnIndex("knowledge_name")));
          info.setVideoSize(cursor.getLong(cursor.getColumnIndex("video_size")));
          info.setXuanXiuKe(cursor.getInt(cursor.getColumnIndex("isXuanXiuKe")) == 1);
          info.setDownLoadProductType(
              IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type"))));
          list.add(info);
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
    return list;
  }

  /**
   * Returns the user's rows flagged by the per-row setAutoPauseState that have not reached
   * COMPLETE; rows cleared by setAutoPauseState(userId) or already complete are left out.
   */
  @Override
  public List<IxleriaDownLoadInfo> getAutoPauseList(String userId) {
    List<IxleriaDownLoadInfo> list = new ArrayList<>();
    if(db!=null){
      db.beginTransaction();
      Cursor cursor = null;
      try {
        String sql =
                "select * from ixleria_knowledge_table where  download_state !="
                        + DownLoadTaskState.COMPLETE.value + " and user_id =? and is_auto_pause=1";
        cursor = db.rawQuery(sql, new String[]{userId});
        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
          info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
          info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
          info.setVideo_id(cursor.getLong(cursor.getColumnIndex("video_id")));
          info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
          info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
          info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
          info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
          info.setKnowledge_name(cursor.getString(cursor.getColumnIndex("knowledge_name")));
          info.setVideoSize(cursor.getLong(cursor.getColumnIndex("video_size")));
          info.setDownLoadProductType(
                  IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type"))));
          list.add(info);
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
    return list;
  }

  /**
   * Counts the user's rows not in the COMPLETE state. count(*) always returns one row, and any
   * exception, including one from a null handle, leaves the count at 0.
   */
  @Override
  public long getDownLoadingCount(String userId) {
    long count = 0;
    Cursor cursor = null;
    try {
      String sql = "select count(*) from ixleria_knowledge_table where  download_state !="
          + DownLoadTaskState.COMPLETE.value + " and user_id = ?";
      cursor = db.rawQuery(sql, new String[] { userId });
      if (cursor != null) {
        cursor.moveToFirst();
        count = cursor.getLong(0);
      }
    } catch (Exception e) {

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return count;
  }

  /**
   * Returns all rows of one product for the user in any state, including the obj blob saved with
   * each record; product and user ids are set from the arguments rather than read back.
   */
  @Override public List<IxleriaDownLoadInfo> getAllDownLoadList(String userId, long productId) {
    List<IxleriaDownLoadInfo> list = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();

      Cursor cursor = null;
      try {
        String sql = "select * from ixleria_knowledge_table where product_id =?   and user_id =? ";
        cursor = db.rawQuery(sql, new String[] { productId + "", userId });
        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
          info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
          info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
          info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
          info.setProduct_id(productId);
          info.setUser_id(userId);
          info.obj = cursor.getBlob(cursor.getColumnIndex("obj"));
          list.add(info);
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
    return list;
  }

  /**
   * Same as the product overload narrowed to one course, but without the obj blob.
   */
  @Override public List<IxleriaDownLoadInfo> getAllDownLoadList(String userId, long productId, long courseId) {
    List<IxleriaDownLoadInfo> list = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();

      Cursor cursor = null;
      try {
        String sql = "select * from ixleria_knowledge_table where product_id =? and course_id=? and user_id =? ";
        cursor = db.rawQuery(sql, new String[] { productId + "", courseId + "", userId });
        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
          info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
          info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
          info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
          info.setProduct_id(productId);
          info.setCourse_id(courseId);
          info.setUser_id(userId);
          list.add(info);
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
    return list;
  }

  /**
   * Course query further narrowed by learningSubjectId, the column that saveKnowledgeList and the
   * TONGYONG and KAOYAN_2019 updates write.
   */
  @Override
  public List<IxleriaDownLoadInfo> getAllDownLoadListForTongYong(String userId, long productId, long courseId, long subjectId) {
      List<IxleriaDownLoadInfo> list = new ArrayList<>();
      if (db != null) {
          db.beginTransaction();

          Cursor cursor = null;
          try {
              String sql = "select * from ixleria_knowledge_table where product_id =? and course_id=? and user_id =? and learningSubjectId=?";
              cursor = db.rawQuery(sql, new String[] { productId + "", courseId + "", userId ,subjectId + ""});
              while (cursor.moveToNext()) {
                  IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
                  info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
                  info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
                  info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
                  info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
                  info.setProduct_id(productId);
                  info.setCourse_id(courseId);
                  info.setUser_id(userId);
                  list.add(info);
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
      return list;
  }

  /**
   * Returns the four-id row as a fully populated info, or null when none matches. There is no
   * catch, so an exception while reading reaches the caller, with the cursor still closed by the
   * finally block.
   */
  @Override public IxleriaDownLoadInfo getDownLoadInfo(String userId, long productId, long mCourseId, long knowledgeId) {
    IxleriaDownLoadInfo info = null;
    Cursor cursor = db.rawQuery(
        "select * from ixleria_knowledge_table where product_id =? and course_id=? and knowledge_id=? and user_id =? ",
        new String[] { productId + "", mCourseId + "", knowledgeId + "", userId });

    try {
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToNext();
        info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
        info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
        info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
        info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
        info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
        info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
        info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));

        info.setVideo_id(cursor.getLong(cursor.getColumnIndex("video_id")));
        info.setKnowledge_name(cursor.getString(cursor.getColumnIndex("knowledge_name")));
        info.setVideoSize(cursor.getLong(cursor.getColumnIndex("video_size")));
        info.setXuanXiuKe(cursor.getInt(cursor.getColumnIndex("isXuanXiuKe")) == 1);
        info.setSpare_id(cursor.getString(cursor.getColumnIndex("spare_id")));
        info.setLearningSubjectId(cursor.getLong(cursor.getColumnIndex("learningSubjectId")));
        info.setDownLoadProductType(
            IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type"))));
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return info;
  }

  /**
   * Every row of every user, with the ids, counters, name and root directory of each.
   */
  @Override
  public List<IxleriaDownLoadInfo> getAllDownLoadInfo() {
    List<IxleriaDownLoadInfo> list = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();

      Cursor cursor = null;
      try {
        String sql = "select * from ixleria_knowledge_table ";
        cursor = db.rawQuery(sql, new String[] { });
        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
          info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
          info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
          info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
          info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
          info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
          info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
          info.setKnowledge_name(cursor.getString(cursor.getColumnIndex("knowledge_name")));
          list.add(info);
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
    return list;
  }

  /**
   * Returns only the user, product, course and knowledge ids of each row of the product, which is
   * all saveKnowledgeList needs to build its match keys. userId + "" turns a null user id into the
   * text "null", so such a call matches rows stored with that text.
   */
  @Override
  public List<IxleriaDownLoadInfo> getDownLoadListByProduct(String userId, long productId) {

    List<IxleriaDownLoadInfo> list = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();

      Cursor cursor = null;
      try {
        String sql = "select * from ixleria_knowledge_table where user_id =? and product_id =?  ";
        cursor = db.rawQuery(sql, new String[] { userId + "", productId + "" });
        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
          info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
          info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
          list.add(info);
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
    return list;
  }

  /**
   * Like getDownLoadListByProduct narrowed to one course, and also reporting each row's
   * download_state.
   */
  @Override
  public List<IxleriaDownLoadInfo> getDownLoadListBy(String userId, long productId, long courseId) {
    List<IxleriaDownLoadInfo> list = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();

      Cursor cursor = null;
      try {
        String sql = "select * from ixleria_knowledge_table where user_id =? and product_id =? and course_id=?  ";
        cursor = db.rawQuery(sql, new String[] { userId + "", productId + "" ,courseId + ""});
        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
          info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
          info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
          info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
          list.add(info);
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
    return list;
  }


  /**
   * Groups the user's COMPLETE ZILIAO rows that have a spare_id by product, giving one
   * DownLoadedProduct per product with downloadedCount as its row count; three completed rows of
   * product 7 produce one entry with count 3. spare_id and start_download_time are plain columns
   * in an aggregate query, so SQLite takes them from one row of each group, and the ascending
   * order uses that row's start time.
   */
  @Override public List<DownLoadedProduct> getAllJuHeZiLiaoDownLoadedCount(String userId) {
    List<DownLoadedProduct> list = new ArrayList<>();
    Cursor cursor = null;
    if (db != null) {
      String
          sql =
          "select count(*) downloadedCount,product_id,spare_id,download_product_type ,start_download_time  from ixleria_knowledge_table where  spare_id IS NOT NULL and  download_state ="
              + DownLoadTaskState.COMPLETE.value
              + " and  user_id=?"
              + "  and download_product_type="+IxleriaDownLoadProductType.ZILIAO.value+" group by product_id  order by start_download_time ASC";
      try {
        db.beginTransaction();
        cursor = db.rawQuery(sql, new String[] { userId });
        while (cursor.moveToNext()) {
          DownLoadedProduct downLoadedProduct = new DownLoadedProduct();
          downLoadedProduct.productId = cursor.getLong(cursor.getColumnIndex("product_id"));
          downLoadedProduct.spareId = cursor.getString(cursor.getColumnIndex("spare_id"));
          downLoadedProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
          downLoadedProduct.startDownloadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
          downLoadedProduct.downLoadProductType = IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type")));

          list.add(downLoadedProduct);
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
    return list;
  }

  /**
   * Same grouping as the previous query without the spare_id IS NOT NULL filter, so products whose
   * rows have no spare_id are counted too.
   */
  @Override public List<DownLoadedProduct> getAllZiLiaoDownLoadedCount(String userId) {
    List<DownLoadedProduct> list = new ArrayList<>();
    Cursor cursor = null;
    if (db != null) {
      String
          sql =
          "select count(*) downloadedCount,product_id,spare_id,download_product_type ,start_download_time  from ixleria_knowledge_table where    download_state ="
              + DownLoadTaskState.COMPLETE.value
              + " and  user_id=?"
              + "  and download_product_type="+IxleriaDownLoadProductType.ZILIAO.value+" group by product_id  order by start_download_time ASC";
      try {
        db.beginTransaction();
        cursor = db.rawQuery(sql, new String[] { userId });
        while (cursor.moveToNext()) {
          DownLoadedProduct downLoadedProduct = new DownLoadedProduct();
          downLoadedProduct.productId = cursor.getLong(cursor.getColumnIndex("product_id"));
          downLoadedProduct.spareId = cursor.getString(cursor.getColumnIndex("spare_id"));
          downLoadedProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
          downLoadedProduct.startDownloadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
          downLoadedProduct.downLoadProductType = IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type")));
          list.add(downLoadedProduct);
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
    return list;
  }



  /**
   * Groups all of the user's COMPLETE rows by product, whatever their type, counting rows and
   * summing video_size; rows of sizes 100 and 250 give downloadedCount 2 and downloadedSize 350.
   * Course, spare id, finish time and flags come from one row of each group, and groups are sorted
   * by that finish time, newest first.
   */
  @Override public List<DownLoadedProduct> getAllDownLoadedProductCount(String userId) {
    List<DownLoadedProduct> list = new ArrayList<>();
    Cursor cursor = null;
    if (db != null) {
      String sql = "select count(*) downloadedCount,sum(video_size) downloadedSize,finish_download_time,product_id,spare_id, course_id,download_product_type ,isXuanXiuKe,start_download_time  from ixleria_knowledge_table where download_state ="
              + DownLoadTaskState.COMPLETE.value
              + " and  user_id=?"
              + " group by product_id  order by finish_download_time DESC";
      try {
        db.beginTransaction();
        cursor = db.rawQuery(sql, new String[] { userId });
        while (cursor.moveToNext()) {
          DownLoadedProduct downLoadedProduct = new DownLoadedProduct();
          downLoadedProduct.productId = cursor.getLong(cursor.getColumnIndex("product_id"));
          downLoadedProduct.courseId = cursor.getLong(cursor.getColumnIndex("course_id"));
          downLoadedProduct.latestDownloadTime = cursor.getLong(cursor.getColumnIndex("finish_download_time"));
          downLoadedProduct.spareId = cursor.getString(cursor.getColumnIndex("spare_id"));
          downLoadedProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
          downLoadedProduct.isXuanXiuKe = cursor.getInt(cursor.getColumnIndex("isXuanXiuKe")) == 1;
          downLoadedProduct.startDownloadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
          downLoadedProduct.downloadedSize = cursor.getLong(cursor.getColumnIndex("downloadedSize"));
          downLoadedProduct.downLoadProductType = IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type")));
          list.add(downLoadedProduct);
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
    return list;
  }

  /**
   * Counts COMPLETE rows per product, leaving out ZILIAO rows and XuanXiuKe rows. Both != tests
   * are not true for NULL, so rows with no isXuanXiuKe or product type, such as those written by
   * insertDownloadedInfo, are left out as well.
   */
  @Override public List<DownLoadedProduct> getAllDownLoadedCount(String userId) {
    List<DownLoadedProduct> list = new ArrayList<>();
    Cursor cursor = null;
    if (db != null) {
      String sql = "select count(*) downloadedCount,product_id,spare_id, course_id,download_product_type ,isXuanXiuKe,start_download_time  from ixleria_knowledge_table where isXuanXiuKe !=1 and download_state ="
              + DownLoadTaskState.COMPLETE.value
              + " and  user_id=?"
              + "  and download_product_type !="+IxleriaDownLoadProductType.ZILIAO.value+" group by product_id  order by start_download_time ASC";
      try {
        db.beginTransaction();
        cursor = db.rawQuery(sql, new String[] { userId });
        while (cursor.moveToNext()) {
          DownLoadedProduct downLoadedProduct = new DownLoadedProduct();
          downLoadedProduct.productId = cursor.getLong(cursor.getColumnIndex("product_id"));
          downLoadedProduct.courseId = cursor.getLong(cursor.getColumnIndex("course_id"));
          downLoadedProduct.spareId = cursor.getString(cursor.getColumnIndex("spare_id"));
          downLoadedProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
          downLoadedProduct.isXuanXiuKe = cursor.getInt(cursor.getColumnIndex("isXuanXiuKe")) == 1;
          downLoadedProduct.startDownloadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
          downLoadedProduct.downLoadProductType = IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type")));
          list.add(downLoadedProduct);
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
    return list;
  }

  /**
   * Only XuanXiuKe rows, grouped by product and course together, so each course of a product gets
   * its own entry.
   */
  @Override public List<DownLoadedProduct> getAllXuanXiuDownLoadedCount(String userId) {
    List<DownLoadedProduct> list = new ArrayList<>();
    Cursor cursor = null;
    if (db != null) {
      String sql = "select count(*) downloadedCount,product_id,spare_id, course_id,download_product_type ,isXuanXiuKe,start_download_time  from ixleria_knowledge_table where isXuanXiuKe =1 and download_state ="
              + DownLoadTaskState.COMPLETE.value
              + " and  user_id=?"
              + " group by product_id , course_id order by start_download_time ASC";
      try {
        db.beginTransaction();
        cursor = db.rawQuery(sql, new String[] { userId });
        while (cursor.moveToNext()) {
          DownLoadedProduct downLoadedProduct = new DownLoadedProduct();
          downLoadedProduct.productId = cursor.getLong(cursor.getColumnIndex("product_id"));
          downLoadedProduct.courseId = cursor.getLong(cursor.getColumnIndex("course_id"));
          downLoadedProduct.spareId = cursor.getString(cursor.getColumnIndex("spare_id"));
          downLoadedProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
          downLoadedProduct.isXuanXiuKe = cursor.getInt(cursor.getColumnIndex("isXuanXiuKe")) == 1;
          downLoadedProduct.startDownloadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
          downLoadedProduct.downLoadProductType = IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type")));
          list.add(downLoadedProduct);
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
    return list;
  }


  /**
   * COMPLETE non-XuanXiuKe KAOYAN_2018 rows grouped by course alone; product_id and the other
   * plain columns come from one row of each course group.
   */
  @Override public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan2018(String userId) {
    List<DownLoadedProduct> list = new ArrayList<>();
    Cursor cursor = null;
    if (db != null) {
      String sql =
          "select count(*) downloadedCount,product_id ,spare_id, course_id,download_product_type ,start_download_time  from ixleria_knowledge_table where isXuanXiuKe!=1 and download_state ="
              + DownLoadTaskState.COMPLETE.value
              + " and  user_id=?"
              + " and download_product_type="+IxleriaDownLoadProductType.KAOYAN_2018.value+" group by course_id";
      try {
        db.beginTransaction();
        cursor = db.rawQuery(sql, new String[] { userId });
        while (cursor.moveToNext()) {
          DownLoadedProduct downLoadedProduct = new DownLoadedProduct();
          downLoadedProduct.productId = cursor.getLong(cursor.getColumnIndex("product_id"));
          downLoadedProduct.courseId = cursor.getLong(cursor.getColumnIndex("course_id"));
          downLoadedProduct.spareId = cursor.getString(cursor.getColumnIndex("spare_id"));
          downLoadedProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
          downLoadedProduct.startDownloadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
          downLoadedProduct.downLoadProductType = IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type")));

          list.add(downLoadedProduct);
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
    return list;
  }

  /**
   * Same grouping as the KAOYAN_2018 query, for QIUJIBAN rows.
   */
  @Override
  public List<DownLoadedProduct> getAllDownLoadedCountForKaoYanQiuJiBan(String userId) {
      List<DownLoadedProduct> list = new ArrayList<>();
      Cursor cursor = null;
      if (db != null) {
          String sql =
                  "select count(*) downloadedCount,product_id ,spare_id, course_id,download_product_type ,start_download_time  from ixleria_knowledge_table where isXuanXiuKe!=1 and download_state ="
                          + DownLoadTaskState.COMPLETE.value
                          + " and  user_id=?"
                          + " and download_product_type="+IxleriaDownLoadProductType.QIUJIBAN.value+" group by course_id";
          try {
              db.beginTransaction();
              cursor = db.rawQuery(sql, new String[] { userId });
              while (cursor.moveToNext()) {
                  DownLoadedProduct downLoadedProduct = new DownLoadedProduct();
                  downLoadedProduct.productId = cursor.getLong(cursor.getColumnIndex("product_id"));
                  downLoadedProduct.courseId = cursor.getLong(cursor.getColumnIndex("course_id"));
                  downLoadedProduct.spareId = cursor.getString(cursor.getColumnIndex("spare_id"));
                  downLoadedProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
                  downLoadedProduct.startDownloadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
                  downLoadedProduct.downLoadProductType = IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type")));

                  list.add(downLoadedProduct);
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
      return list;
  }

  /**
   * Same grouping, for KAOYAN_2019 rows.
   */
  @Override
  public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan2019(String userId) {
      List<DownLoadedProduct> list = new ArrayList<>();
      Cursor cursor = null;
      if (db != null) {
          String sql =
                  "select count(*) downloadedCount,product_id ,spare_id, course_id,download_product_type ,start_download_time  from ixleria_knowledge_table where  isXuanXiuKe !=1 and download_state ="
                          + DownLoadTaskState.COMPLETE.value
                          + " and  user_id=?"
                          + " and download_product_type="+IxleriaDownLoadProductType.KAOYAN_2019.value+" group by course_id";
          try {
              db.beginTransaction();
              cursor = db.rawQuery(sql, new String[] { userId });
              while (cursor.moveToNext()) {
                  DownLoadedProduct downLoadedProduct = new DownLoadedProduct();
                  downLoadedProduct.productId = cursor.getLong(cursor.getColumnIndex("product_id"));
                  downLoadedProduct.courseId = cursor.getLong(cursor.getColumnIndex("course_id"));
                  downLoadedProduct.spareId = cursor.getString(cursor.getColumnIndex("spare_id"));
                  downLoadedProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
                  downLoadedProduct.startDownloadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
                  downLoadedProduct.downLoadProductType = IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type")));

                  list.add(downLoadedProduct);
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
      return list;
  }

  /**
   * Same grouping, for KAOYAN_2020 rows.
   */
  @Override
  public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan2020(String userId) {
      List<DownLoadedProduct> list = new ArrayList<>();
      Cursor cursor = null;
      if (db != null) {
          String sql =
                  "select count(*) downloadedCount,product_id ,spare_id, course_id,download_product_type ,start_download_time  from ixleria_knowledge_table where  isXuanXiuKe !=1 and download_state ="
                          + DownLoadTaskState.COMPLETE.value
                          + " and  user_id=?"
                          + " and download_product_type="+IxleriaDownLoadProductType.KAOYAN_2020.value+" group by course_id";
          try {
              db.beginTransaction();
              cursor = db.rawQuery(sql, new String[] { userId });
              while (cursor.moveToNext()) {
                  DownLoadedProduct downLoadedProduct = new DownLoadedProduct();
                  downLoadedProduct.productId = cursor.getLong(cursor.getColumnIndex("product_id"));
                  downLoadedProduct.courseId = cursor.getLong(cursor.getColumnIndex("course_id"));
                  downLoadedProduct.spareId = cursor.getString(cursor.getColumnIndex("spare_id"));
                  downLoadedProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
                  downLoadedProduct.startDownloadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
                  downLoadedProduct.downLoadProductType = IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type")));

                  list.add(downLoadedProduct);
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
      return list;
  }


    /**
     * Counts the user's COMPLETE rows of one product per course, with no type or XuanXiuKe filter;
     * productId is a long and is written into the SQL text, while the user id is bound.
     */
    @Override public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan(String userId, long productId) {
    List<DownLoadedProduct> list = new ArrayList<>();
    Cursor cursor = null;
    if (db != null) {
      String sql =
          "select count(*) downloadedCount,product_id ,spare_id, course_id,download_product_type from ixleria_knowledge_table where download_state ="
              + DownLoadTaskState.COMPLETE.value
              + " and  user_id=?"
              + " and  product_id="
              + productId
              + " group by course_id";
      try {
        db.beginTransaction();
        cursor = db.rawQuery(sql, new String[] { userId });
        while (cursor.moveToNext()) {
          DownLoadedProduct downLoadedProduct = new DownLoadedProduct();
          downLoadedProduct.productId = cursor.getLong(cursor.getColumnIndex("product_id"));
          downLoadedProduct.courseId = cursor.getLong(cursor.getColumnIndex("course_id"));
          downLoadedProduct.spareId = cursor.getString(cursor.getColumnIndex("spare_id"));
          downLoadedProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
          downLoadedProduct.downLoadProductType = IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type")));

          list.add(downLoadedProduct);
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
    return list;
  }

  /**
   * Per-course counts of COMPLETE rows sharing one spare_id, matching rows of any product and
   * type; both the user id and spareId are bound.
   */
  @Override public List<DownLoadedProduct> getAllDownLoadedCountForKaoYan(String userId, String spareId) {
    List<DownLoadedProduct> list = new ArrayList<>();
    Cursor cursor = null;
    if (db != null) {
      String sql =
          "select count(*) downloadedCount,product_id ,spare_id, course_id,download_product_type from ixleria_knowledge_table where download_state ="
              + DownLoadTaskState.COMPLETE.value
              + " and  user_id=?"
              + " and  spare_id=?"
              + " group by course_id";
      try {
        db.beginTransaction();
        cursor = db.rawQuery(sql, new String[] { userId, spareId });
        while (cursor.moveToNext()) {
          DownLoadedProduct downLoadedProduct = new DownLoadedProduct();
          downLoadedProduct.productId = cursor.getLong(cursor.getColumnIndex("product_id"));
          downLoadedProduct.courseId = cursor.getLong(cursor.getColumnIndex("course_id"));
          downLoadedProduct.spareId = cursor.getString(cursor.getColumnIndex("spare_id"));
          downLoadedProduct.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadedCount"));
          downLoadedProduct.downLoadProductType = IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type")));

          list.add(downLoadedProduct);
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
    return list;
  }

  /**
   * Deletes the row with the record's four ids, then passes the directory that
   * FileUtil.getFilePath builds from the same record to FileUtil.recursionDeleteFile, so the path
   * comes from the caller's object rather than the stored row. The steps are not in a transaction:
   * if the delete throws, files stay; if removing files throws afterwards, the row is already
   * gone. Nothing happens when db is null.
   */
  @Override public synchronized void deleteDownload(IxleriaDownLoadInfo info, Context context) {
    if (db == null) {
    } else {
      try {
        db.execSQL(
            "delete from ixleria_knowledge_table where knowledge_id =? and course_id=? and product_id=? and user_id =? ",
            new String[] { info.getKnowledge_id() + "", info.getCourse_id() + "", info.getProduct_id() + "", info.getUser_id() });

        String filePath = FileUtil.getFilePath(info);
        File file = new File(filePath);
        FileUtil.recursionDeleteFile(file);
      } catch (Exception e) {

      }
    }
  }

  /**
   * Deletes all listed rows in one transaction and collects their directories, removing the
   * directories only once the transaction has ended, so no files are touched while the deletes
   * could still be rolled back.
   */
  @Override public synchronized void deleteDownload(List<IxleriaDownLoadInfo> list, Context context) {
    List<String> todelete = new ArrayList<>();
    if (db == null) {
    } else {
      db.beginTransaction();

      try {
        for (IxleriaDownLoadInfo info : list) {
          db.execSQL(
              "delete from ixleria_knowledge_table where knowledge_id =? and course_id=? and product_id=? and user_id =? ",
              new String[] { info.getKnowledge_id() + "", info.getCourse_id() + "", info.getProduct_id() + "", info.getUser_id() });
          String filePath = FileUtil.getFilePath(info);
          todelete.add(filePath);
        }
        db.setTransactionSuccessful();
      } catch (Exception e) {
        todelete.clear();
      } finally {
        db.endTransaction();
      }
      // After a failure the list has been cleared, so no directory is removed for rows that were
      // rolled back.
      for (String path : todelete){
        File file = new File(path);
        FileUtil.recursionDeleteFile(file);
      }
    }
  }

  /**
   * Records downloads that are already finished, inserting each as COMPLETE unless a row with the
   * same four ids exists. The check runs on the same connection inside the open transaction, so it
   * sees rows inserted earlier in this call, and duplicates within downList are added once. Only
   * SQLException is turned into false; on any exception finally ends the transaction without the
   * success mark, rolling the batch back.
   */
  @Override public synchronized boolean insertDownloadedInfo(List<IxleriaDownLoadInfo> downList, Context context) {

    if (db == null) {
      return false;
    }

    try {
      db.beginTransaction();
      for (IxleriaDownLoadInfo info : downList) {

        if (!isKnowledgeExist(db, info.getUser_id(),info.getProduct_id(),info.getCourse_id(),info.getKnowledge_id())) {
          // Product type, size, spare id, times and XuanXiuKe are not written, so they stay NULL
          // for these rows.
          db.execSQL(
              "insert into ixleria_knowledge_table ( user_id,product_id,course_id,knowledge_id,knowledge_name,download_state,downloadedTsNums,allTsNums,download_root_path) values(?,?,?,?,?,?,?,?,?)",
              new Object[] { info.getUser_id(),
                  info.getProduct_id(),
                  info.getCourse_id(),
                  info.getKnowledge_id(),
                  info.getKnowledge_name(),
                      DownLoadTaskState.COMPLETE.value,
                  info.getDownloadedTsNums(),
                  info.getAllTsNums(),
                  info.getDownload_root_dir(),
                  });
        }
      }
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      return false;
    } finally {
      db.endTransaction();
    }
    return true;
  }

  /**
   * Returns the user's COMPLETE rows of one product except ZILIAO, with names, sizes, times and
   * the obj blob; removeDownLoadedByProduct reads it to learn which directories to delete before
   * the rows go.
   */
  @Override public List<IxleriaDownLoadInfo> getDownLoadedList(String userId, long productId) {
    List<IxleriaDownLoadInfo> downloadedInfoList = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();
      Cursor cursor = null;
      try {
        String sql =
            "select * from ixleria_knowledge_table where user_id =? and product_id =? and download_state =? and download_product_type !=?";

        cursor = db.rawQuery(
                sql,
                new String[] { userId + "", productId + "", DownLoadTaskState.COMPLETE.value + "" ,IxleriaDownLoadProductType.ZILIAO.value+""});

        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
          info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
          info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
          info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
          info.setLearningSubjectId(cursor.getLong(cursor.getColumnIndex("learningSubjectId")));
          info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
          info.setVideoSize(cursor.getLong(cursor.getColumnIndex("video_size")));
          info.setKnowledge_name(cursor.getString(cursor.getColumnIndex("knowledge_name")));
          info.setDownLoadProductType(IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type"))));
          info.startDownLoadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
          info.finishDownLoadTime = cursor.getLong(cursor.getColumnIndex("finish_download_time"));
          info.obj = cursor.getBlob(cursor.getColumnIndex("obj"));
          downloadedInfoList.add(info);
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
    return downloadedInfoList;
  }


  /**
   * Returns the user's COMPLETE ZILIAO rows of one product with each download_root_dir rewritten
   * to the file's own path. The reversal at the end turns the list around relative to the order
   * the cursor returned.
   */
  @Override
  public List<IxleriaDownLoadInfo> getDownLoadedZiLiaoList(String userId,long productId) {
    List<IxleriaDownLoadInfo> downloadedInfoList = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();
      Cursor cursor = null;
      try {
        String sql = "select * from ixleria_knowledge_table where user_id =? and product_id =? and download_state =? and download_product_type=?";
        cursor = db.rawQuery(sql, new String[]{userId + "", productId + "",DownLoadTaskState.COMPLETE.value + "",IxleriaDownLoadProductType.ZILIAO.value + ""});

        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
          info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
          info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
          info.setKnowledge_name(cursor.getString(cursor.getColumnIndex("knowledge_name")));
          // The stored root path is set first because FileUtil.getFilePathByZiLiao builds the base
          // path from the info; that base plus the knowledge name then replaces it, so the result
          // names the file itself.
          info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
          String basePath = FileUtil.getFilePathByZiLiao(info);
          info.setDownload_root_dir(basePath + info.getKnowledge_name());
          info.setVideoSize(cursor.getLong(cursor.getColumnIndex("video_size")));
          info.setDownLoadProductType(IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type"))));
          info.startDownLoadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
          info.finishDownLoadTime = cursor.getLong(cursor.getColumnIndex("finish_download_time"));
          downloadedInfoList.add(info);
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
      Collections.reverse(downloadedInfoList);
    }
    return downloadedInfoList;
  }
  /**
   * Returns every ZILIAO row of the product for the user, in any state. Only COMPLETE rows get a
   * root directory, rewritten to the file path; the others get none from this method. allTsNums is
   * read with getLong, and getDownLoadedZiLiaoSize sums that same column as the size of ZILIAO
   * downloads.
   */
  @Override
  public List<IxleriaDownLoadInfo> getZiLiaoList(String userId,long productId) {
    List<IxleriaDownLoadInfo> downloadedInfoList = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();
      Cursor cursor = null;
      try {
        String sql = "select * from ixleria_knowledge_table where user_id =? and product_id =?  and download_product_type=?";
        cursor = db.rawQuery(sql, new String[]{userId + "", productId + "",IxleriaDownLoadProductType.ZILIAO.value + ""});

        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
          info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
          info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
          info.setKnowledge_name(cursor.getString(cursor.getColumnIndex("knowledge_name")));
          info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
          if (info.getDownload_state() == DownLoadTaskState.COMPLETE.value) {
            info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
            String basePath = FileUtil.getFilePathByZiLiao(info);
            info.setDownload_root_dir(basePath + info.getKnowledge_name());
          }
          info.setAllTsNums(cursor.getLong(cursor.getColumnIndex("allTsNums")));
          info.setVideoSize(cursor.getLong(cursor.getColumnIndex("video_size")));
          downloadedInfoList.add(info);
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
    return downloadedInfoList;
  }

  /**
   * COMPLETE non-ZILIAO rows of one course with the obj blob; removeByProductAndCourseId reads it
   * before deleting so the directories can still be found.
   */
  @Override
  public List<IxleriaDownLoadInfo> getDownLoadedList(String userId, long productId, long courseId) {
    List<IxleriaDownLoadInfo> downloadedInfoList = new ArrayList<>();

    if (db != null) {
      db.beginTransaction();
      Cursor cursor = null;
      try {
        String sql =
                "select * from ixleria_knowledge_table where user_id =? and product_id =? and course_id =? and download_state =? and download_product_type !="+IxleriaDownLoadProductType.ZILIAO.value;
        cursor = db.rawQuery(sql, new String[] { userId + "", productId + "", courseId + "", DownLoadTaskState.COMPLETE.value + "" });

        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
          info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
          info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
          info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
          info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
          info.obj = cursor.getBlob(cursor.getColumnIndex("obj"));
          downloadedInfoList.add(info);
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
    return downloadedInfoList;
  }
    /**
     * Like the course overload further narrowed by learningSubjectId. Only the user id is bound;
     * the numeric ids and enum values are written into the SQL as literals.
     */
    @Override public List<IxleriaDownLoadInfo> getDownLoadedList(String userId,long productId,long courseId,long learningSubjectId) {
        List<IxleriaDownLoadInfo> downloadedInfoList = new ArrayList<>();

        if (db != null) {
            db.beginTransaction();
            Cursor cursor = null;
            try {
                String sql =
                        "select * from ixleria_knowledge_table where user_id = ?"+
                                " and product_id = " + productId +" and course_id =" + courseId +" and learningSubjectId =" + learningSubjectId+" and download_state =" + DownLoadTaskState.COMPLETE.value + " and download_product_type !="+IxleriaDownLoadProductType.ZILIAO.value;
                cursor = db.rawQuery(sql, new String[] { userId });

                while (cursor.moveToNext()) {
                    IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
                    info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                    info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
                    info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
                    info.setLearningSubjectId(cursor.getLong(cursor.getColumnIndex("learningSubjectId")));
                    info.setDownload_state(cursor.getInt(cursor.getColumnIndex("download_state")));
                    info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
                    info.obj = cursor.getBlob(cursor.getColumnIndex("obj"));
                    downloadedInfoList.add(info);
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
        return downloadedInfoList;
    }


  /**
   * Adds up video_size in Java over the user's COMPLETE rows except ZILIAO; rows of 100, 200 and 0
   * give 300, and no matching rows give 0.
   */
  @Override
  public long getDownLoadedVideoSize(String userId) {
    long size = 0;
    if (db != null) {
      db.beginTransaction();
      Cursor cursor = null;
      try {
        String sql = "select video_size from ixleria_knowledge_table where user_id =? and download_state =? and download_product_type!=?";

        cursor = db.rawQuery(sql, new String[] { userId + "", DownLoadTaskState.COMPLETE.value + "" ,IxleriaDownLoadProductType.ZILIAO.value+""});
        while (cursor.moveToNext()) {
          size += cursor.getLong(cursor.getColumnIndex("video_size"));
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
    return size;
  }

  /**
   * Totals the user's COMPLETE ZILIAO rows by summing allTsNums in SQL rather than video_size. The
   * aggregate always returns one row, so moveToFirst needs no check.
   */
  @Override
  public long getDownLoadedZiLiaoSize(String userId) {
    long size = 0;
    if (db != null) {
      db.beginTransaction();
      Cursor cursor = null;
      try {
        String sql = "select sum(allTsNums)size from ixleria_knowledge_table where user_id =? and download_state =? and download_product_type=?";

        cursor = db.rawQuery(sql, new String[] { userId + "", DownLoadTaskState.COMPLETE.value + "" ,IxleriaDownLoadProductType.ZILIAO.value+""});
        cursor.moveToFirst();
        size = cursor.getLong(cursor.getColumnIndex("size"));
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
    return size;
  }

  /**
   * Sums video_size of COMPLETE rows product by product, one query each, inside one read
   * transaction; rows of every type are included. Each list entry is added separately, so a
   * product listed twice counts twice.
   */
  @Override
  public long getDownLoadedVideoSizeByProduct(String userId,List<DownLoadedProduct> products) {
      long size = 0;
      if (db != null) {
          db.beginTransaction();
          Cursor cursor = null;
          try {
              for(DownLoadedProduct product:products) {
                  String sql = "select video_size from ixleria_knowledge_table where user_id =? and download_state =? and product_id = ?";
                  cursor = db.rawQuery(sql, new String[]{userId + "", DownLoadTaskState.COMPLETE.value + "", String.valueOf(product.productId)});
                  while (cursor.moveToNext()) {
                      size += cursor.getLong(cursor.getColumnIndex("video_size"));
                  }
                  // Each cursor is closed before the next query replaces the variable; the finally
                  // block closes whichever cursor the variable last held, including one left open
                  // when an exception cut the loop short.
                  cursor.close();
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
      return size;
  }

  /**
   * For each record it reads the product's COMPLETE non-ZILIAO rows first, because their
   * directories can only be derived while the rows still exist, then deletes those rows and passes
   * each derived path to the delete helper. There is no transaction, so an exception partway
   * leaves earlier products removed and returns false.
   */
  @Override public boolean removeDownLoadedByProduct(List<IxleriaDownLoadInfo> list) {
    if (db == null) {
      return false;
    }

    try {
      for (IxleriaDownLoadInfo info : list) {
        String user_id = info.getUser_id();
        long product_id = info.getProduct_id();

        List<IxleriaDownLoadInfo> downLoadedList = getDownLoadedList(user_id, product_id);
        //只删除下载完成且非资料类型的
        String sql =
            "delete from ixleria_knowledge_table where product_id =? and user_id =? and download_state = "+ DownLoadTaskState.COMPLETE.value+" and download_product_type !="+IxleriaDownLoadProductType.ZILIAO.value;

        // The delete uses the same user, product, state and type filters as
        // getDownLoadedList(userId, productId), so the directories removed below belong to the
        // rows deleted here.
        db.execSQL(sql, new String[] { product_id + "", user_id });
        //删除文件
        for (IxleriaDownLoadInfo downLoadInfo : downLoadedList) {
          String filePath = FileUtil.getFilePath(downLoadInfo);
          File file = new File(filePath);
          FileUtil.recursionDeleteFile(file);
        }
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }


  /**
   * ZILIAO counterpart: reads the product's COMPLETE ZILIAO rows with their stored root paths,
   * deletes them, then passes each path FileUtil.getFilePathByZiLiao builds from those rows to the
   * delete helper. Failure partway leaves earlier products removed and returns false.
   */
  @Override
  public boolean removeDownLoadedZiLiaoByProduct(List<IxleriaDownLoadInfo> list) {
    if (db == null) {
      return false;
    }

    try {
      for (IxleriaDownLoadInfo info : list) {
        String user_id = info.getUser_id();
        long product_id = info.getProduct_id();

        List<IxleriaDownLoadInfo> downLoadedList = getRemoveDownLoadedZiLiaoList(user_id, product_id);
        String sql = "delete from ixleria_knowledge_table where product_id=? and user_id =?  and download_state = " + DownLoadTaskState.COMPLETE.value + " and download_product_type ="+IxleriaDownLoadProductType.ZILIAO.value;
        // The filters match getRemoveDownLoadedZiLiaoList exactly, so every path removed below
        // belongs to a row deleted by this statement.
        db.execSQL(sql, new String[] { product_id + "", user_id });
        for (IxleriaDownLoadInfo downLoadInfo : downLoadedList) {
          String filePath = FileUtil.getFilePathByZiLiao(downLoadInfo);
          File file = new File(filePath);
          FileUtil.recursionDeleteFile(file);
        }
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }


  /**
   * Wraps the single record in a list and defers to the list overload, so its return value and
   * failure handling are the same.
   */
  @Override
  public boolean removeDownLoadedZiLiaoList(IxleriaDownLoadInfo info) {
    List<IxleriaDownLoadInfo> delList = new ArrayList<>();
    delList.add(info);
    return removeDownLoadedZiLiaoList(delList);
  }
  /**
   * Removes unfinished ZILIAO rows by knowledge, product and user id without a course id, so a
   * knowledge id stored under several courses loses all of those rows. The directory deleted is
   * the download_root_dir held by the caller's record, not one read from the database, and it is
   * removed after the row.
   */
  @Override
  public boolean removeDownLoadingZiLiaoList(List<IxleriaDownLoadInfo> list) {
    if (db == null) {
      return false;
    }

    try {
      for (IxleriaDownLoadInfo info : list) {
        String user_id = info.getUser_id();
        long product_id = info.getProduct_id();
        long knowledge_id = info.getKnowledge_id();
        String sql = "delete from ixleria_knowledge_table where knowledge_id=? and product_id=? and user_id =?  and download_state != " + DownLoadTaskState.COMPLETE.value + " and download_product_type ="+IxleriaDownLoadProductType.ZILIAO.value;
        db.execSQL(sql, new String[] {knowledge_id + "", product_id + "", user_id});
        String filePath = info.getDownload_root_dir();
        File file = new File(filePath);
        FileUtil.recursionDeleteFile(file);
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Removes COMPLETE ZILIAO rows matched on all four ids and then deletes the caller's
   * download_root_dir, which for records from getDownLoadedZiLiaoList is already the file's own
   * path. Processing stops at the first exception, leaving earlier records removed, and returns
   * false.
   */
  @Override
  public boolean removeDownLoadedZiLiaoList(List<IxleriaDownLoadInfo> list) {
    if (db == null) {
      return false;
    }

    try {
      for (IxleriaDownLoadInfo info : list) {
        String user_id = info.getUser_id();
        long product_id = info.getProduct_id();
        long knowledge_id = info.getKnowledge_id();
        long course_id = info.getCourse_id();

        //只删除下载完成的资料
        String sql = "delete from ixleria_knowledge_table where knowledge_id=? and product_id=? and user_id =? and download_state = " + DownLoadTaskState.COMPLETE.value + " and download_product_type ="+IxleriaDownLoadProductType.ZILIAO.value+" and course_id=?";
        db.execSQL(sql, new String[] {knowledge_id + "", product_id + "", user_id, course_id + ""});
        String filePath = info.getDownload_root_dir();
        File file = new File(filePath);
        FileUtil.recursionDeleteFile(file);
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Reads the product's COMPLETE ZILIAO rows keeping download_root_path exactly as stored, unlike
   * getDownLoadedZiLiaoList, because removeDownLoadedZiLiaoByProduct passes these records to
   * FileUtil.getFilePathByZiLiao, which builds from the stored root.
   */
  public List<IxleriaDownLoadInfo> getRemoveDownLoadedZiLiaoList(String userId, long productId) {
    List<IxleriaDownLoadInfo> downloadedInfoList = new ArrayList<>();
    if (db != null) {
      db.beginTransaction();
      Cursor cursor = null;
      try {
        String sql = "select * from ixleria_knowledge_table where user_id =? and product_id =? and download_state =? and download_product_type=?";
        cursor = db.rawQuery(sql, new String[]{userId + "", productId + "",DownLoadTaskState.COMPLETE.value + "",IxleriaDownLoadProductType.ZILIAO.value + ""});

        while (cursor.moveToNext()) {
          IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
          info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
          info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
          info.setKnowledge_name(cursor.getString(cursor.getColumnIndex("knowledge_name")));
          info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
          info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
          downloadedInfoList.add(info);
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
    return downloadedInfoList;
  }

  /**
   * Lists the stored root paths of all the product's rows for the user; returns null only when db
   * is null.
   */
  private List<String> getDownLoadPathByProduct(String userId, long productId) {
    if (db == null) {
      return null;
    }

    List<String> list = new ArrayList<>();
    Cursor cursor = db.rawQuery(
        "select download_root_path from ixleria_knowledge_table where  product_id=? and user_id =? ",
        new String[] { productId + "", userId });
    while (cursor.moveToNext()) {
      list.add(cursor.getString(cursor.getColumnIndex("download_root_path")));
    }
    return list;
  }

  /**
   * For each record it reads the course's COMPLETE non-ZILIAO rows, deletes the course's COMPLETE
   * rows, then passes the directory FileUtil.getFilePath builds from each row read to the delete
   * helper. With no transaction, a failure midway keeps earlier courses removed and returns false.
   */
  @Override public boolean removeByProductAndCourseId(List<IxleriaDownLoadInfo> list) {
    if (db == null) {
      return false;
    }

    try {
      for (IxleriaDownLoadInfo info : list) {
        String user_id = info.getUser_id();
        long product_id = info.getProduct_id();
        long course_id = info.getCourse_id();

        List<IxleriaDownLoadInfo> downLoadedList = getDownLoadedList(user_id, product_id, course_id);
        //只删除下载完成的
        String sql =
                "delete from ixleria_knowledge_table where  product_id=? and user_id =? and course_id =?  and download_state = "+ DownLoadTaskState.COMPLETE.value;

        db.execSQL(sql, new String[] { product_id + "", user_id ,course_id+""});
        //删除文件
        for (IxleriaDownLoadInfo downLoadInfo : downLoadedList) {
          String filePath = FileUtil.getFilePath(downLoadInfo);
          File file = new File(filePath);
          FileUtil.recursionDeleteFile(file);
        }
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Deletes each record's rows by all four ids and removes one directory per stored root path, so
   * duplicate rows of the same key each contribute their path. pathList is null only when db is
   * null, which was ruled out above.
   */
  @Override public boolean removeDownLoaded(List<IxleriaDownLoadInfo> list) {
    if (db == null) {
      return false;
    }

    try {
      for (IxleriaDownLoadInfo info : list) {
        String userId = info.getUser_id();
        long mProductId = info.getProduct_id();
        long courseId = info.getCourse_id();

        List<String> pathList = getDownLoadPathByProductAndCourseIdAndKnowledgeId(userId, mProductId, courseId, info.getKnowledge_id());
        if (pathList == null) {
          return false;
        }

        db.execSQL(
                "delete from ixleria_knowledge_table where  product_id=? and user_id =? and course_id =? and knowledge_id=?",
                new String[] { mProductId + "", userId, courseId + "", info.getKnowledge_id() + "" });

        for (String path : pathList) {
          // The caller's record is reused to build each path, so its download_root_dir is left
          // holding the last stored path when the method returns.
          info.setDownload_root_dir(path);
          String filePath = FileUtil.getFilePath(info);
          File file = new File(filePath);
          FileUtil.recursionDeleteFile(file);
        }
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

    /**
     * Collects the root paths of every row in the record's course, whatever its learningSubjectId,
     * then deletes only the rows of the record's subject and removes, under each root, the
     * directory for that user, product and course. A failure stops the loop and returns false,
     * with earlier records already removed.
     */
    @Override
    public boolean removeDownLoadedByProductAndCourseIdAndLearningSubjectId(List<IxleriaDownLoadInfo> list) {
        if (db == null) {
            return false;
        }

        try {
            for (IxleriaDownLoadInfo info : list) {
                String userId = info.getUser_id();
                long productId = info.getProduct_id();
                long courseId = info.getCourse_id();

                List<String> pathList = getDownLoadPathByProductAndCourseId(userId, productId, courseId);

                if (pathList == null) {
                    return false;
                }

                db.execSQL(
                        "delete from ixleria_knowledge_table where  product_id=? and user_id =? and course_id =? and learningSubjectId=? ",
                        new String[]{productId + "", userId, courseId + "", info.getLearningSubjectId() + ""});
                //后边加课程id代表文件夹名
                for (String path : pathList) {
                    // No separator is inserted after path, so stored roots are taken to end with
                    // one: root R/ with user u1, product 5 and course 12 gives R/u1/5/12/.
                    path = path+userId+File.separator+productId+File.separator+courseId+File.separator;
                    File file = new File(path);
                    FileUtil.recursionDeleteFile(file);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

  /**
   * Returns the stored root paths of the rows matching all four ids, an empty list if the query
   * fails, and null only when db is null.
   */
  private List<String> getDownLoadPathByProductAndCourseIdAndKnowledgeId(String userId, long productId, long courseId, long knowledge_id) {
    if (db == null) {
      return null;
    }

    List<String> list = new ArrayList<>();
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(
          "select download_root_path from ixleria_knowledge_table where  product_id=? and user_id =? and course_id =? and knowledge_id=?",
          new String[] { productId + "", userId, courseId + "" ,knowledge_id +""});
      while (cursor.moveToNext()) {
        list.add(cursor.getString(cursor.getColumnIndex("download_root_path")));
      }
    } catch (Exception e) {

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  /**
   * Same as the four-id helper without the knowledge id, so it returns the root path of every row
   * in the course.
   */
  private List<String> getDownLoadPathByProductAndCourseId(String userId, long productId,
                                                           long courseId) {
    if (db == null) {
      return null;
    }

    List<String> list = new ArrayList<>();
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(
              "select download_root_path from ixleria_knowledge_table where  product_id=? and user_id =? and course_id =?",
              new String[]{productId + "", userId, courseId + ""});
      while (cursor.moveToNext()) {
        list.add(cursor.getString(cursor.getColumnIndex("download_root_path")));
      }
    } catch (Exception e) {

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  /**
   * Deletes the user's rows whose state is not 10, the same rows the bulk
   * updateDownLoadKnowledgeState overload touches; directories on disk are not removed. Exceptions
   * from execSQL are not caught here and reach the caller.
   */
  @Override public void removeAllDownLoading(String userId) {
    //删除未下载完成的记录
    String sql =
        "delete from ixleria_knowledge_table where download_state !=10 and  user_id = ?";
    db.execSQL(sql, new Object[] { userId });
  }

    /**
     * Returns the user's rows of one product type with their ids and root directory; the type's
     * int value is written into the SQL text.
     */
    @Override
    public List<IxleriaDownLoadInfo> getAllDownLoadInfoByType(String userId, IxleriaDownLoadProductType type) {

        List<IxleriaDownLoadInfo> list = new ArrayList<>();
        if (db != null) {
            db.beginTransaction();

            Cursor cursor = null;
            try {
                String sql = "select * from ixleria_knowledge_table where  download_product_type="+type.value+" and  user_id = ?";
                cursor = db.rawQuery(sql, new String[] { userId });
                while (cursor.moveToNext()) {
                    IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
                    info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                    info.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
                    info.setCourse_id(cursor.getLong(cursor.getColumnIndex("course_id")));
                    info.setDownload_root_dir(cursor.getString(cursor.getColumnIndex("download_root_path")));
                    list.add(info);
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
        return list;
    }

    /**
     * Rewrites a IXLERIA row, putting mProductId into course_id and mVideoSize into video_size,
     * then moves its directory. The old path is built from info as passed in, since info itself is
     * not updated.
     */
    @Override public void updateIxleria(IxleriaDownLoadInfo info, long mProductId, long mVideoSize) {
        if (db != null) {
            try {
                db.execSQL(
                        "update ixleria_knowledge_table set course_id=?,video_size=? where knowledge_id=? and user_id=? and product_id=? and course_id=? and download_product_type="+ IxleriaDownLoadProductType.IXLERIA.value,
                        new Object[] { mProductId, mVideoSize, info.getKnowledge_id(), info.getUser_id(), info.getProduct_id(), info.getCourse_id() });

                // The path is built from info, whose ids are still the old ones. Example: if
                // getFilePath returns A/B/C, the file name is C, its parent A/B and its
                // grandparent A, so the directory is moved to A/<mProductId>/C. The moveDirectory
                // result is only logged; the row stays updated whatever it returns.
                String filePath = FileUtil.getFilePath(info);
                File file = new File(filePath);
                File videoPath = new File(file.getParent());
                String newPath = videoPath.getParent() + File.separator + mProductId + File.separator + file.getName();
                Log.i("ixleria----update-",file.getAbsolutePath() + " " +file.getParent());
                String result = FileUtil.moveDirectory(file.getAbsolutePath(),newPath) + "";
                Log.i("ixleria----result-",result);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("ixleria----e-",e.getMessage());
            }
        }
    }

    /**
     * 将该用户download_product_type为4的记录改为3
     * @param userId
     */
    @Override
    public void updateChuGuoProductType(String userId) {
        if (db != null) {
            try {
                db.execSQL("update ixleria_knowledge_table set download_product_type=3 where  user_id=?  and  download_product_type=4",
                        new String[]{userId});
            } catch (Exception e) {
            }
        }
    }

  @Override
  public void updateChuGuo(IxleriaDownLoadInfo info, long mProductId, long mVideoSize) {
    // Moves a CHUGUO row to product mProductId with a new video size, matched on the four ids of
    // info, then renames a directory on disk. An exception is printed and swallowed, and an update
    // already made stays.
    if (db != null) {
      try {
        db.execSQL(
            "update ixleria_knowledge_table set product_id=?,video_size=? where knowledge_id=? and user_id=? and product_id=? and course_id=? and download_product_type="+ IxleriaDownLoadProductType.CHUGUO.value,
            new Object[] { mProductId, mVideoSize, info.getKnowledge_id(), info.getUser_id(), info.getProduct_id(), info.getCourse_id() });

        //获取当前文件路径/userId/productId/courseId
        String filePath = FileUtil.getFilePath(info);
        File file = new File(filePath);
        //获取userId文件路径
        File videoPath = new File(file.getParent());
        // userPath is the third ancestor of the file path: for A/B/C/D it is A. renameFile
        // receives that directory with the old and new product ids as text.
        String userPath = new File(videoPath.getParent()).getParent();
        FileUtil.renameFile(userPath,info.getProduct_id()+"",mProductId+"");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

    /**
     * 将该用户download_product_type为5的记录改为4
     * @param userId
     */
    @Override
    public void updateTongYongProductType(String userId) {
        if (db != null) {
            try {
                db.execSQL("update ixleria_knowledge_table set download_product_type=4 where  user_id=?  and  download_product_type=5",
                        new String[]{userId});
            } catch (Exception e) {
            }
        }
    }

    /**
     * Like updateChuGuo for TONGYONG rows, also writing the new learningSubjectId, then renaming
     * under the third ancestor of the file path in the same way.
     */
    @Override
    public void updateTongYong(IxleriaDownLoadInfo info, long mProductId,long mLearningSubjectId, long mVideoSize) {
        if (db != null) {
            try {
                db.execSQL("update ixleria_knowledge_table set product_id=?,learningSubjectId=?,video_size=? where knowledge_id=? and user_id=? and product_id=? and course_id=? and download_product_type="+ IxleriaDownLoadProductType.TONGYONG.value,
                        new Object[] { mProductId, mLearningSubjectId,mVideoSize, info.getKnowledge_id(), info.getUser_id(), info.getProduct_id(), info.getCourse_id() });

                //获取当前文件路径/userId/productId/courseId
                String filePath = FileUtil.getFilePath(info);
                File file = new File(filePath);
                //获取userId文件路径
                File  videoPath = new File(file.getParent());
                String userPath = new File(videoPath.getParent()).getParent();
                FileUtil.renameFile(userPath,info.getProduct_id()+"",mProductId+"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the user's rows with download_product_type 2; their directories are not touched, and
     * errors are swallowed.
     */
    @Override
    public void deleteGaoKaoCourse(String userId) {
        if (db != null) {
            try {
                String sql = "delete from ixleria_knowledge_table where download_product_type =2 and  user_id = ?";
                db.execSQL(sql, new Object[] { userId });
            } catch (Exception e) {
            }
        }
    }

    /**
     * KAOYAN_2018 migration: writes the new product id, spare id and video size, then renames
     * under the third ancestor of the file path as updateChuGuo does.
     */
    @Override
    public void updateKaoYan2018(IxleriaDownLoadInfo info, long productId, String spareId, long mVideoSize) {
    if (db != null) {
      try {
        db.execSQL(
            "update ixleria_knowledge_table set product_id=?,spare_id=?,video_size=? where knowledge_id=? and user_id=? and product_id=? and course_id=? and download_product_type="+ IxleriaDownLoadProductType.KAOYAN_2018.value,
            new Object[] { productId, spareId,mVideoSize, info.getKnowledge_id(), info.getUser_id(), info.getProduct_id(), info.getCourse_id() });

        //获取当前文件路径/userId/productId/courseId
        String filePath = FileUtil.getFilePath(info);
        File file = new File(filePath);
        //获取userId文件路径
        File  videoPath = new File(file.getParent());
        String userPath = new File(videoPath.getParent()).getParent();
        FileUtil.renameFile(userPath,info.getProduct_id()+"",productId+"");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Flags rows of one product and course as XuanXiuKe. There is no user filter, so every user's
   * matching rows are flagged, which moves them from getAllDownLoadedCount to
   * getAllXuanXiuDownLoadedCount.
   */
  @Override
  public void updateXuanXiukeStatus(long productId, long courseId) {
    if (db != null) {
      try {
        db.execSQL("update ixleria_knowledge_table set isXuanXiuKe=1 where product_id=? and course_id=?",new Object[]{productId,courseId});
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Sets download_product_type 2 and the given spare_id on the user's rows whose product_id equals
   * mCourseId; directories are not changed.
   */
  @Override
  public void updateKaoYan2019ProductType(String userId,long mCourseId, String spareId) {
    if (db != null) {
      try {
        db.execSQL("update ixleria_knowledge_table set download_product_type=2 ,spare_id =? where  user_id=?  and  product_id=?", new String[]{spareId,userId, mCourseId+""});
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  /**
   * KAOYAN_2019 migration: new product id, learning subject and size, then the same directory
   * rename as updateChuGuo.
   */
  @Override
  public void updateKaoYan2019(IxleriaDownLoadInfo info, long productId,long mLearningSubjectId, long mVideoSize) {
    if (db != null) {
      try {
        db.execSQL("update ixleria_knowledge_table set product_id=? ,learningSubjectId=?,video_size=? where knowledge_id=? and user_id=? and product_id=? and course_id=? and download_product_type="+ IxleriaDownLoadProductType.KAOYAN_2019.value,
            new Object[] { productId, mLearningSubjectId,mVideoSize, info.getKnowledge_id(), info.getUser_id(), info.getProduct_id(), info.getCourse_id() });

        //获取当前文件路径/userId/productId/courseId
        String filePath = FileUtil.getFilePath(info);
        File file = new File(filePath);
        //获取userId文件路径
        File  videoPath = new File(file.getParent());
        String userPath = new File(videoPath.getParent()).getParent();
        FileUtil.renameFile(userPath,info.getProduct_id()+"",productId+"");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Writes OldType as the product type of the user's rows whose product_id equals mCourseId; the
   * int is bound as given and not checked against IxleriaDownLoadProductType.
   */
  @Override
  public void updateProductType(String userId, long mCourseId, int OldType) {
    if (db != null) {
      try {
        db.execSQL("update ixleria_knowledge_table set download_product_type=? where  user_id=?  and product_id=?", new Object[]{OldType, userId, mCourseId});
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Same as updateProductType but limited to rows whose spare_id is the empty string; rows with a
   * NULL spare_id do not match, since NULL = '' is not true in SQL.
   */
  @Override
  public void updateXuanXiuProductType(String userId, long mCourseId, int OldType) {
    if (db != null) {
      try {
        db.execSQL("update ixleria_knowledge_table set download_product_type=? where  user_id=?  and product_id=? and spare_id=''", new Object[]{OldType, userId, mCourseId});
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Marks every row of the user with this spare_id as KAOYAN_2020, across all products.
   */
  @Override
  public void updateKaoYan2020Type(String userId, String spareId) {
    if (db != null) {
      try {
        db.execSQL("update ixleria_knowledge_table set download_product_type=? where  user_id=?   and spare_id=? ", new Object[]{IxleriaDownLoadProductType.KAOYAN_2020.value, userId, spareId});
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Replaces oldSpareId with spareId on the user's rows, which changes which rows
   * getAllDownLoadedCountForKaoYan(userId, spareId) groups under each spare id.
   */
  @Override
  public void updateKaoYan2020SpareId(String userId,String oldSpareId, String spareId) {
    if (db != null) {
      try {
        db.execSQL("update ixleria_knowledge_table set spare_id=? where  user_id=?   and spare_id=? ",
            new Object[]{spareId, userId, oldSpareId});
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
