/*
 * Base class for DAOs. Each instance takes the shared DBOpenHelper and lazily caches a writable
 * SQLite handle, which it fetches again once that handle has been closed.
 */
package com.ixleria.downLoad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库基类
 */
public abstract class BaseDao {


    private DBOpenHelper mHelper;
    private SQLiteDatabase sqLiteDatabase;

    public BaseDao(Context context) {
        mHelper = DBOpenHelper.getInstance(context);
    }

    public SQLiteDatabase getWritableDatabase(){
        if(sqLiteDatabase==null||!sqLiteDatabase.isOpen()){
            sqLiteDatabase=mHelper.getWritableDatabase();
        }
        return sqLiteDatabase;
    }

    /**
     * Leaves the field set after closing, so the next getWritableDatabase sees isOpen false and
     * fetches a new handle.
     */
    public void closeDatabase(){
        if(sqLiteDatabase!=null){
            sqLiteDatabase.close();
        }
    }

}
