package unnamed;

import org.greenrobot.greendao.database.Database;

/**
 * Schema step 4: creates the play-record table of mp4 course units where they are missing.
 */
public class MigrationCourseUnitMp4 implements SchemaMigration {

    @Override
    public void migrate(Database db) {
        try {
            IxleriaVideoPlayRecordTable.createTable(db, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
