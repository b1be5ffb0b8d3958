/*
 * Creates the LiveBean table and adds three columns with empty-string defaults to existing tables.
 * No statement is guarded, so the first failure stops the rest and propagates to the caller.
 */
package unnamed;

import net.dramevel.greendao.LiveBeanDao;

import org.greenrobot.greendao.database.Database;

public class LiveBeanMigration implements SchemaMigration {
    @Override
    public void migrate(Database db) {
        LiveBeanDao.createTable(db, false);
        db.execSQL("ALTER TABLE " +"GENERAL_COURSE"+" ADD ATTACHMENTS default ''");//附件
        db.execSQL("ALTER TABLE " +"VIDEO_PROCESS"+" ADD ORDER_NO default ''");
        db.execSQL("ALTER TABLE " +"GENERAL_NODE"+" ADD IS_CHOOSED default ''");
    }
}
