/*
 * Creates and drops GREEN__LIVE_COURSE_NEW, which holds one content string per UID.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class LiveCourseNewTable {
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UID is INTEGER PRIMARY KEY, so SQLite fills it with the next rowid when an insert leaves
        // it null.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__LIVE_COURSE_NEW' (" +
                "'UID' INTEGER PRIMARY KEY ," +
                "'LIVE_COURSE_CONTENT' TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__LIVE_COURSE_NEW'";
        db.execSQL(sql);
    }
}
