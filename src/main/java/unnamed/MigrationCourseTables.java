package unnamed;

import org.greenrobot.greendao.database.Database;

/**
 * Schema step 5: creates the postgraduate and college-entrance course tables where they are missing.
 */
public class MigrationCourseTables implements SchemaMigration {

    @Override
    public void migrate(Database db) {
        try {
            SharkKaoYanCourseTable.createTable(db, true);
            SharkGaoKaoCourseTable.createTable(db, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
