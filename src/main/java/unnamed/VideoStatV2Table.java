/*
 * Creates and drops VIDEO_STAT_V2, which stores one content string per _id.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class VideoStatV2Table {
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse an id after the
        // highest row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_STAT_V2\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"CONTENT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_STAT_V2\"";
        db.execSQL(sql);
    }
}
