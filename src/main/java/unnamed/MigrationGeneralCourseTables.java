package unnamed;

import org.greenrobot.greendao.database.Database;

/**
 * Schema step 9: creates the new live-course table where they are missing.
 */
public class MigrationGeneralCourseTables implements SchemaMigration {

    @Override
    public void migrate(Database db) {
        try {
            LiveCourseNewTable.createTable(db, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
