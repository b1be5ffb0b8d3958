package unnamed;

import org.greenrobot.greendao.database.Database;

/**
 * Schema step 12: creates the general course unit table where they are missing.
 */
public class MigrationGeneralCourse implements SchemaMigration {

    @Override
    public void migrate(Database db) {
        try {
            GeneralCourseUnitTable.createTable(db, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
