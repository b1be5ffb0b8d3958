/*
 * Binds the greenDAO schema, version 1, to its single DAO. It registers DownLoadInfoDao, creates
 * or drops its table, and builds DownloadSession objects that share the master's database and DAO
 * config map. The open helpers leave version checks to greenDAO's DatabaseOpenHelper, which calls
 * onCreate for a new database and onUpgrade when the stored version is lower than SCHEMA_VERSION.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import com.dramevel.downloadcommon.greendao.DownLoadInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DownloadDaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number sends existing databases through onUpgrade, and for DevOpenHelper that
     * wipes every stored download row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownLoadInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownLoadInfoDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false gives a plain CREATE TABLE. That works here because onCreate runs only on a
            // database without tables: either a new one, or one DevOpenHelper has just emptied.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropped with IF EXISTS, so an upgrade still succeeds when the table is missing;
            // every saved row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DownloadDaoMaster(SQLiteDatabase db) {
        // Wraps the Android SQLiteDatabase in greenDAO's Database interface, which the rest of the
        // master works against.
        this(new StandardDatabase(db));
    }

    public DownloadDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration puts the DAO's config into daoConfigMap, where DownloadSession looks it up;
        // without it the session constructor would fail.
        registerDaoClass(DownLoadInfoDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSessionWithScope(type);
    }

    public DownloadSession createSession() {
        // With the Session identity scope, loading the same key twice within one session returns
        // the same object.
        return new DownloadSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DownloadSession createSessionWithScope(IdentityScopeType type) {
        return new DownloadSession(db, type, daoConfigMap);
    }

}
