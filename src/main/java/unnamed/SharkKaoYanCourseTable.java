/*
 * Creates and drops SHARK_KAO_YAN_COURSE; the boolean flags add IF NOT EXISTS or IF EXISTS.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class SharkKaoYanCourseTable {
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each row gets an AUTOINCREMENT _id that SQLite never reuses. No other column is unique,
        // so the same NODE_ID may be stored for several users, and every column except _id accepts
        // null.
        db.execSQL("CREATE TABLE " + constraint + "'SHARK_KAO_YAN_COURSE' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'USER_ID' TEXT," +
                "'PRODUCT_ID' INTEGER," +
                "'COURSE_ID' INTEGER," +
                "'VIDEO_ID' INTEGER," +
                "'NODE_ID' INTEGER," +
                "'IS_NEW' INTEGER," +
                "'IS_FREE' INTEGER," +
                "'TYPE' INTEGER," +
                "'NAME' TEXT," +
                "'TEACHER' TEXT," +
                "'CW_CODE' TEXT," +
                "'PARENT_ID' INTEGER," +
                "'HLSTYPE' INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHARK_KAO_YAN_COURSE'";
        db.execSQL(sql);
    }
}
