/*
 * Opens ixleria_download.db through SQLiteOpenHelper and hands one shared instance to every
 * BaseDao. A new database gets its schema through createTable. An older one is brought forward by
 * onUpgrade, which replays each version's ALTER TABLE step in order. Creating and dropping the
 * table are passed on to IxleriaKnowledgeDao.
 */
package com.ixleria.downLoad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 */
public class DBOpenHelper extends SQLiteOpenHelper {


    /**
     * Raising this number triggers onUpgrade on existing installs. Each new number needs a
     * matching case in upgrade and its columns in the create SQL, or fresh and upgraded databases
     * will differ.
     */
    private static final int DB_VERSION = 6;

    private static final String DB_NAME = "ixleria_download.db";


    private static DBOpenHelper mInstance;

    /**
     * Builds the instance on the first call using the application context, so the helper does not
     * keep the caller's Activity or Service alive; later calls ignore their context argument.
     */
    public static DBOpenHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBOpenHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database has no schema yet, and onUpgrade does not run afterwards for
        // that file, so createTable must produce all current columns itself.
        createTable(db);
    }

    /**
     * 创建表
     */
    void createTable(SQLiteDatabase db) {
        IxleriaKnowledgeDao.createTable(db);
    }

    /**
     * 删除表
     */
    void dropTable(SQLiteDatabase db) {
        IxleriaKnowledgeDao.dropTable(db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs every step after oldVersion up to newVersion in order. For example, going from 3 to
        // 6 runs cases 4, 5 and 6, so each case must add only its own version's columns.
        while (oldVersion < newVersion) {
            ++oldVersion;
            upgrade(db, oldVersion);
        }
    }


    private void upgrade(SQLiteDatabase db, int i) {
        // Versions without a case, such as 1, change nothing.
        switch (i) {
            case 2:
                // These ADD clauses name no type, so the new columns get no affinity and the
                // quoted defaults are stored as text, for example '0' rather than the integer 0.
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_KNOWLEDGE_EXPIRES_TIME + " default '0'");
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_KNOWLEDGE_REQUEST_TIME + " default '0'");
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_DOWNLOAD_PRODUCT_TYPE + " default '-1'");
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_KNOWLEDGE_VIDEO_ID + " default '-1'");
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_KNOWLEDGE_M3U8_VERSION + " default '-1'");
                break;
            case 3:
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_KNOWLEDGE_VIDEO_SIZE + " default '0'");
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_KNOWLEDGE_LEARNINGSUBJECTID + " default '0'");
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_KNOWLEDGE_SPARE_ID + " default ''");
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_KNOWLEDGE_IS_XUANXIUKE + " default 0");
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_KNOWLEDGE_START_DOWNLOAD_TIME + " default '0'");
                break;
            case 4:
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_KNOWLEDGE_IS_AUTO_PAUSE + " default '0'");
                break;
            case 5:
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_KNOWLEDGE_DOWNLOAD_URL + " default ''");
                break;
            case 6:  //新视频回放
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_KNOWLEDGE_FINISH_DOWNLOAD_TIME + " default '0'");
                // obj gets a BLOB type and no default, so rows that existed before version 6 hold
                // NULL in it.
                db.execSQL("ALTER TABLE " + DBConstants.IXLERIA_KNOWLEDGE_TABTLE + " ADD " + DBConstants.IXLERIA_KNOWLEDGE_OBJ + " BLOB");
                break;
        }
    }
}
