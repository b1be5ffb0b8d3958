/*
 * Creates and drops the IXLERIA_VIDEO_PLAY_RECORD table; passing true adds the IF NOT EXISTS or IF
 * EXISTS guard.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class IxleriaVideoPlayRecordTable {
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite issue _id values that are never reused, even after the
        // highest row is deleted; CU_ID is the only column that must be set.
        db.execSQL("CREATE TABLE " + constraint + "\"IXLERIA_VIDEO_PLAY_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SID\" TEXT," +
                "\"CU_ID\" INTEGER NOT NULL ," +
                "\"ACCOUNT_ID\" TEXT," +
                "\"RECORD_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IXLERIA_VIDEO_PLAY_RECORD\"";
        db.execSQL(sql);
    }
}
