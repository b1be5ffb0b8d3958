/*
 * Opens the download database. On a schema version change it hands migration to DbMigrator for
 * KLiveDownloadEntityDao, passing callbacks that create or drop every table DaoMaster generates.
 * What carries over between versions is decided inside DbMigrator.
 */
package com.ixleria.klivedownloadlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixleria.klivedownloadlib.greendao.DaoMaster;
import com.ixleria.klivedownloadlib.greendao.KLiveDownloadEntityDao;

import org.greenrobot.greendao.database.Database;

import unnamed.DbMigrator;

public class MyOpenHelper extends DaoMaster.OpenHelper {
    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DbMigrator.migrate(db, new DbMigrator.Callback() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // ifNotExists is forwarded as given, so the migrator decides whether tables that
                // already exist are kept.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, KLiveDownloadEntityDao.class);
    }
}
