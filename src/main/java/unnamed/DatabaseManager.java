/*
 * Opens one writable SQLite database through the drop-on-upgrade helper and keeps a single
 * greenDAO session for the whole process.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    private static DatabaseManager instance;
    private DownloadSession session;

    public DownloadSession getSession() {
        return session;
    }

    private DatabaseManager(Context context, String dbName) {
        DownloadDaoMaster.DevOpenHelper helper = new
                DownloadDaoMaster.DevOpenHelper(context, dbName, null);

        SQLiteDatabase database = helper.getWritableDatabase();
        DownloadDaoMaster daoMaster = new DownloadDaoMaster(database);
        session = daoMaster.createSession();
    }

    /**
     * 获取单例
     */
    public static DatabaseManager getInstance(Context context, String dbName) {
        // Not synchronized. The first call fixes the context and dbName, and the arguments of
        // later calls are ignored.
        if (instance == null)
            instance = new DatabaseManager(context, dbName);
        return instance;
    }
}
