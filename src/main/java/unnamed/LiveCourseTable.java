/*
 * Creates and drops GREEN__LIVE_COURSE; passing true adds IF NOT EXISTS or IF EXISTS.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class LiveCourseTable {
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PRODUCT_ID is the key here, not UID, so each product has at most one row while the same
        // UID may appear in several rows.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__LIVE_COURSE' (" +
                "'UID' INTEGER," +
                "'PRODUCT_ID' INTEGER PRIMARY KEY ," +
                "'PRODUCT_TYPE' INTEGER," +
                "'LIVE_COURSE_CONTENT' TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__LIVE_COURSE'";
        db.execSQL(sql);
    }
}
