/*
 * Opens the greenDAO database "ixleria" and keeps one static session. Schema upgrades run
 * registered migrations in version order.
 */
package unnamed;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends LiveDaoMaster.DevOpenHelper {
    private static LiveDaoSession daoSession;

    /**
     * Must run before getDaoSession, which otherwise returns null. Each call opens a new helper
     * and replaces the session.
     */
    public static void init(Context context) {
        DbOpenHelper helper = new DbOpenHelper(context, "ixleria");
        Database db = helper.getWritableDb();
        LiveDaoMaster liveDaoMaster = new LiveDaoMaster(db);
        daoSession = liveDaoMaster.newSession();
    }

    public static LiveDaoSession getDaoSession() {
        return daoSession;
    }

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }


    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationRegistry registry = MigrationRegistry.getInstance();
        // Each version after oldVersion up to newVersion is looked up. Going from 3 to 5 runs the
        // migrations for 4 then 5, and a version with none is skipped.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            // run all the migrations in the correct order
            SchemaMigration schemaMigration = registry.getMigrations().get(i);
            if (schemaMigration != null) {
                schemaMigration.migrate(db);
            }
        }
    }
}
