package unnamed;

import org.greenrobot.greendao.database.Database;

/**
 * Schema step 11: creates the video statistics table where they are missing.
 */
public class MigrationAddVideoIdHlsType implements SchemaMigration {

    @Override
    public void migrate(Database db) {
        try {
            VideoStatV2Table.createTable(db, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
