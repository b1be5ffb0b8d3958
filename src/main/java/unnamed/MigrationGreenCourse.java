package unnamed;

import org.greenrobot.greendao.database.Database;

/**
 * Schema step 2: creates course, last-play and notification tables of the green course schema where they are missing.
 */
public class MigrationGreenCourse implements SchemaMigration {

    @Override
    public void migrate(Database db) {
        try {
            GeneralCourseUnitTable.createTable(db, true);
            LastPlayRecordTable.createTable(db, true);
            LiveCourseTable.createTable(db, true);
            NotificationUnitTable.createTable(db, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
