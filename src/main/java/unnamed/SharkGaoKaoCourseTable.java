/*
 * Creates and drops SHARK_GAO_KAO_COURSE; the boolean flags add IF NOT EXISTS or IF EXISTS.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class SharkGaoKaoCourseTable {
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each row gets an AUTOINCREMENT _id and no other column is unique, so one NODE_ID can
        // appear in many rows, for instance under different USER_ID or CITY_ID values. The columns
        // match SHARK_KAO_YAN_COURSE apart from CITY_ID.
        db.execSQL("CREATE TABLE " + constraint + "'SHARK_GAO_KAO_COURSE' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'USER_ID' TEXT," +
                "'CITY_ID' INTEGER," +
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
                " 'HLSTYPE' INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHARK_GAO_KAO_COURSE'";
        db.execSQL(sql);
    }
}
