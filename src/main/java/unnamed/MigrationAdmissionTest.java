package unnamed;

import org.greenrobot.greendao.database.Database;

/**
 * Schema step 13: creates the entrance-test course table where they are missing.
 */
public class MigrationAdmissionTest implements SchemaMigration {

    @Override
    public void migrate(Database db) {
        try {
            SharkGaoKaoCourseTable.createTable(db, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
