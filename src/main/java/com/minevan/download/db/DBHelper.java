/*
 * Opens the SQLite file holding download records and defines its tables: per-thread byte ranges,
 * per-item progress totals, and a wider record table that exists only when Param.DOWN_VERSION is
 * 2. One shared helper is handed out through getInstance. The framework calls onCreate on the
 * first open and onUpgrade when the stored schema version is below VERSION. Upgrading either adds
 * a column, keeping rows, or drops and recreates two tables, losing their rows.
 */
package com.minevan.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minevan.Param;

/**
 *  数据库帮助类
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "live_download.db";
    /**
     * Created on the first getInstance call using that call's context, then reused for the life of
     * the process.
     */
    private static DBHelper dbHelper = null;
    //版本号变更了才会调用数据库更新方法
    private static final int VERSION = 2;
    /** 创建表的SQL语句 */
    private static final String SQL_CREATE = "create table thread_info(_id integer primary key autoincrement,"
            + "thread_id integer , url text , start integer , end integer ,finished integer,extra text)";
    /** 创建表的SQL语句 */
    private static final String SQL_CREATE_DOWN_INFO =
            "create table down_info(_id integer primary key autoincrement,"
                    + "class_id text , finished integer, allsize integer,extra text)";
    /** 创建表的SQL语句 */
    private static final String SQL_CREATE_DOWNGK_INFO =
            "create table downgk_info(_id integer primary key autoincrement, "
                    + "down_id text, down_own_id text, class_id text, down_status integer, path text, "
                    + "all_size integer, finished_size integer, progress_status integer, extra text, "
                    + "live_id integer, group_id integer, user_product_id long, season_id integer, "
                    + "product_line integer, name text, course_type integer, start_time long, "
                    + "is_user_pause integer, subject_id long)";

    /** 删除表的SQL语句 */
    private static final String SQL_DROP = "drop table if exists thread_info";
    /** 删除表的SQL语句 */
    private static final String SQL_DROP_DOWN_INFO = "drop table if exists down_info";
    /** 删除表的SQL语句 */
    private static final String SQL_DROP_DOWNGK_INFO = "drop table if exists downgk_info";
    //单例
    public static DBHelper getInstance(Context context){
        // Later callers get the same helper, whatever context they pass.
        if(dbHelper == null){
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }

    private DBHelper(Context context) {
        // The null factory gives default cursors, and VERSION is compared with the file's stored
        // version to decide whether onUpgrade runs.
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) { // 创建
        db.execSQL(SQL_CREATE);
        db.execSQL(SQL_CREATE_DOWN_INFO);
        // With any other DOWN_VERSION the file holds only thread_info and down_info.
        if (Param.DOWN_VERSION == 2) {
            db.execSQL(SQL_CREATE_DOWNGK_INFO);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { // 更新
        // Under DOWN_VERSION 2 only the step from version 1 to 2 is handled, and it keeps existing
        // rows in every table.
        if (Param.DOWN_VERSION == 2) {
            if (oldVersion == 1 && newVersion == 2) {
                // The column is added with no declared type, and existing rows take the default
                // '0'.
                String sql = "ALTER TABLE downgk_info "
                        + " ADD subject_id " + " default '0'";
                db.execSQL(sql);
            }
        } else {
            // Otherwise any version change discards all stored thread and progress rows, while
            // downgk_info, if present, is left as it is.
            db.execSQL(SQL_DROP);
            db.execSQL(SQL_CREATE);
            db.execSQL(SQL_DROP_DOWN_INFO);
            db.execSQL(SQL_CREATE_DOWN_INFO);
        }
    }

}
