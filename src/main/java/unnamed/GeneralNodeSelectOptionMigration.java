package unnamed;

import org.greenrobot.greendao.database.Database;

public class GeneralNodeSelectOptionMigration implements SchemaMigration {

	@Override
	public void migrate(Database db) {
        // Each ALTER runs on its own, so a failure of one does not skip the other.
        try {
            String sql = "ALTER TABLE " + "GENERAL_NODE" + " ADD IS_CURRENT_SELECT_OPTION default '0'";
            db.execSQL(sql);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE " + "GENERAL_NODE" + " ADD CURRENT_SELECT_OPTION_NAME default ''";
            db.execSQL(sql);
        }catch (Exception e){
            e.printStackTrace();
        }
	}
}
