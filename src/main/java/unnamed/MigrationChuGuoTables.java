package unnamed;

import org.greenrobot.greendao.database.Database;

/**
 * Schema step 6: creates the city table of the study-abroad courses where they are missing.
 */
public class MigrationChuGuoTables implements SchemaMigration {

    @Override
    public void migrate(Database db) {
        try {
            SharkGkcityTable.createTable(db, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
