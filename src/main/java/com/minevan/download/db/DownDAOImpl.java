/*
 * Keeps per-item download progress in the down_info table. Each call gets a database from the
 * shared DatabaseManager, runs one statement and then releases it with closeDatabase, so every
 * open is paired with a close. All methods are synchronized on the instance and match rows by
 * class_id.
 */
package com.minevan.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 *  下载时保存进度状态更细粒度的信息
 */
public class DownDAOImpl implements DownDAO {
   private static final String TAG = "DownDAOImpl";
   /**
    * Both the helper and the manager are process-wide singletons, so every instance of this class
    * shares the same connection handling.
    */
   private DBHelper mHelper = null;
   private DatabaseManager  mDatabaseManager;
   
   public DownDAOImpl(Context context){
       mHelper = DBHelper.getInstance(context);
       mDatabaseManager = DatabaseManager.getInstance(mHelper);
   }
   /**
    * 保存下载的具体信息
    */
   @Override
   public synchronized void insertDown(String classId, int progeress , long allSize) {
       SQLiteDatabase db = mDatabaseManager.getWritableDatabase();
       // Nothing checks for an existing row, so inserting the same class id twice leaves two rows;
       // callers can test isExists first.
       db.execSQL("insert into down_info(class_id ,finished ,allsize) values(?,?,?)",
    		   new Object[] { classId, progeress, allSize});
       mDatabaseManager.closeDatabase();
   }
   /**
    * 更新下载的具体信息
    */
   @Override
   public synchronized void updateDown(String classId, int finished) {
       SQLiteDatabase db = mDatabaseManager.getWritableDatabase();
       // Only finished changes; allsize keeps its inserted value, and nothing happens if no row
       // matches.
       db.execSQL(
    		   "update down_info set finished = ? where class_id = ?",
    		   new Object[] {finished, classId });
       mDatabaseManager.closeDatabase();
   }
   /**
    * 删除下载的具体信息
    */
   @Override
   public synchronized void deleteDown(String classId) {
     SQLiteDatabase db = mDatabaseManager.getWritableDatabase();
     db.execSQL(
    		 "delete from down_info where class_id = ?",
    		 new Object[] { classId });
     mDatabaseManager.closeDatabase();
   }
   /**
    * 查询下载的具体信息
    */
   @Override
   public synchronized Map<String,Object> queryDown(String classId) {
       SQLiteDatabase db = mDatabaseManager.getReadableDatabase();
       Cursor cursor = db.rawQuery(
    		   "select * from down_info where class_id = ?",
    		   new String[] {classId});
       
       // Stays null when no row matches, so callers must handle a null map.
       Map<String, Object> map = null;
       
       // If several rows share the class id, each pass replaces the map, so the last row read is
       // returned.
       while (cursor.moveToNext()) {
    	   map = new HashMap<String, Object>();
    	   
    	   map.put("classId", cursor.getString(cursor.getColumnIndex("class_id")));
    	   // finished is read as a long, so the map holds a Long here even though it was written
    	   // from an int.
    	   map.put("finished", cursor.getLong(cursor.getColumnIndex("finished")));
    	   map.put("allSize", cursor.getLong(cursor.getColumnIndex("allsize")));
       }
       mDatabaseManager.closeDatabase();
       cursor.close();
       
       return map;
   }
   /**
    *  判断是否存在具体信息
    */
   @Override
   public synchronized boolean isExists(String classId) {
     SQLiteDatabase db = mDatabaseManager.getReadableDatabase();
     Cursor cursor = db.rawQuery(
    		 "select * from down_info where class_id = ?",
    		 new String[] { classId });
     boolean flag = false;
     // Only checks that at least one row matches; duplicates still return true.
     if (cursor.moveToNext()){
         flag = true;
     }
     cursor.close();
     mDatabaseManager.closeDatabase();
     return flag;
   }

}
