package unnamed;

import org.greenrobot.greendao.database.Database;

/**
 * Schema step 7: creates the course download list where they are missing.
 */
public class MigrationCourseDownloadTables implements SchemaMigration {

    @Override
    public void migrate(Database db) {
        try {
            SharkDownloadListTable.createTable(db, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
