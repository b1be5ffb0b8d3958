/*
 * Creates the LiveParamsRequestParams table; passing false makes the migration throw if the table
 * already exists.
 */
package unnamed;

import net.dramevel.greendao.LiveParamsRequestParamsDao;

import org.greenrobot.greendao.database.Database;

public class LiveParamsMigration implements SchemaMigration {
    @Override
    public void migrate(Database db) {
        LiveParamsRequestParamsDao.createTable(db, false);
    }
}
