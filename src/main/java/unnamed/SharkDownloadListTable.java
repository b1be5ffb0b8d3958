/*
 * Creates and drops SHARK_DOWNLOAD_LIST, which holds one row per node; the boolean flags add IF
 * NOT EXISTS or IF EXISTS.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class SharkDownloadListTable {
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NODE_ID is INTEGER PRIMARY KEY, so inserting a second row for node 7 fails, while every
        // other column may be left null.
        db.execSQL("CREATE TABLE " + constraint + "'SHARK_DOWNLOAD_LIST' (" +
                "'VIDEO_TYPE' INTEGER," +
                "'NODE_ID' INTEGER PRIMARY KEY ," +
                "'VIDEO_ID' INTEGER," +
                "'DOWNLOAD_TYPE' INTEGER," +
                "'DOWNLOAD_STATUS' INTEGER," +
                "'USER_ID' TEXT," +
                "'COURSE_ID' INTEGER," +
                "'PRODUCT_ID' INTEGER," +
                "'DOWNLOAD_ROOT' TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHARK_DOWNLOAD_LIST'";
        db.execSQL(sql);
    }
}
