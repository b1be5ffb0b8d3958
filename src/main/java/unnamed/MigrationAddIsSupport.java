package unnamed;

import org.greenrobot.greendao.database.Database;

/**
 * Schema step 10: creates the video-progress upload table where they are missing.
 */
public class MigrationAddIsSupport implements SchemaMigration {

    @Override
    public void migrate(Database db) {
        try {
            SharkUploadVideoProcessTable.createTable(db, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
