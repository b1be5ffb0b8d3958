package unnamed;

import org.greenrobot.greendao.database.Database;

public class GeneralNodeSelectOptionMigration implements SchemaMigration {

	@Override
	public void migrate(Database db) {
        // If the first ALTER fails, the second is skipped and the exception is discarded.
        try {
            String sql = "ALTER TABLE " + "GENERAL_NODE" + " ADD IS_CURRENT_SELECT_OPTION default '0'";
            db.execSQL(sql);
            sql = "ALTER TABLE " + "GENERAL_NODE" + " ADD CURRENT_SELECT_OPTION_NAME default ''";
            db.execSQL(sql);
        }catch (Exception e){
        }
	}
}
