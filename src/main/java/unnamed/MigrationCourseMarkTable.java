package unnamed;

import org.greenrobot.greendao.database.Database;

/**
 * Schema step 8: creates the last-play marks of the shark courses where they are missing.
 */
public class MigrationCourseMarkTable implements SchemaMigration {

    @Override
    public void migrate(Database db) {
        try {
            LastPlayRecordSharkTable.createTable(db, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
