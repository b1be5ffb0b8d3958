/*
 * One schema change step, applied by calling migrate with the open database.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public interface SchemaMigration {

    void migrate(Database db);
}
