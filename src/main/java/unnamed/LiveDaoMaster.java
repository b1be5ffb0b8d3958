/*
 * Ties the three live-data DAOs to schema version 25. It creates or drops their tables together,
 * registers their classes so each gets a DaoConfig, and opens sessions that build the DAOs from
 * those configs. LiveDatabaseOpenHelper creates all tables when the database is first created.
 * DevOpenHelper handles an upgrade by dropping every table and recreating it, which discards
 * stored rows.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import net.dramevel.greendao.LiveBeanDao;
import net.dramevel.greendao.LiveParamsRequestParamsDao;
import net.dramevel.greendao.StudyRecord_LiveDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 25): knows all DAOs.
*/
public class LiveDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to DatabaseOpenHelper; when this number is higher than the version stored in the
     * database file, Android calls onUpgrade with both numbers.
     */
    public static final int SCHEMA_VERSION = 25;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LiveBeanDao.createTable(db, ifNotExists);
        LiveParamsRequestParamsDao.createTable(db, ifNotExists);
        StudyRecord_LiveDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        LiveBeanDao.dropTable(db, ifExists);
        LiveParamsRequestParamsDao.dropTable(db, ifExists);
        StudyRecord_LiveDao.dropTable(db, ifExists);
    }

    public static abstract class LiveDatabaseOpenHelper extends DatabaseOpenHelper {
        public LiveDatabaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is passed because onCreate runs only for a newly created database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends LiveDatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing on tables that an older schema lacks, and
            // onCreate then rebuilds all of them.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public LiveDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap. LiveDaoSession looks up all
        // three, so dropping a registration here would make session creation throw.
        registerDaoClass(LiveBeanDao.class);
        registerDaoClass(LiveParamsRequestParamsDao.class);
        registerDaoClass(StudyRecord_LiveDao.class);
    }

    @Override
    public LiveDaoSession newSession() {
        // The no-argument form uses the Session identity scope, so an entity loaded twice within
        // one session comes back as the same object.
        return new LiveDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public LiveDaoSession newSession(IdentityScopeType type) {
        return new LiveDaoSession(db, type, daoConfigMap);
    }

}
