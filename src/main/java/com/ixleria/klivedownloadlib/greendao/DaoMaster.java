/*
 * Creates and upgrades the SQLite schema for download records and hands out DAO sessions. The
 * constructor registers both DAO classes so their configs land in daoConfigMap, which newSession
 * passes to each DaoSession. newDevSession chains opening a writable database, building the master
 * and starting a session.
 */
package com.ixleria.klivedownloadlib.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to every open helper; raising it makes DevOpenHelper.onUpgrade run, which drops and
     * recreates all tables.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        KLiveDownloadEntityDao.createTable(db, ifNotExists);
        ProgressUpdataDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        KLiveDownloadEntityDao.dropTable(db, ifExists);
        ProgressUpdataDao.dropTable(db, ifExists);
    }

    /** Opens a writable database with a DevOpenHelper and starts a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs for a new database or right after
            // dropAllTables, so no table should exist yet.
            createAllTables(db, false);
        }
    }
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so a missing table does not fail the upgrade; all rows in both
            // tables are lost before onCreate rebuilds them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(KLiveDownloadEntityDao.class);
        registerDaoClass(ProgressUpdataDao.class);
    }
    public DaoSession newSession() {
        // Session identity scope: the session caches entities by key, so repeated loads of one row
        // return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
