/*
 * Creates and drops SHARK_UPLOAD_VIDEO_PROCESS using double-quoted identifiers; the boolean flags
 * add IF NOT EXISTS or IF EXISTS.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class SharkUploadVideoProcessTable {
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All four columns are NOT NULL with no default, and there is no key, so each insert must
        // supply every value and duplicate rows are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"SHARK_UPLOAD_VIDEO_PROCESS\" (" +
                "\"NODE_ID\" INTEGER NOT NULL ," +
                "\"COURSE_ID\" INTEGER NOT NULL ," +
                "\"LAST_POS\" INTEGER NOT NULL ," +
                "\"IS_RECOMMEND\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARK_UPLOAD_VIDEO_PROCESS\"";
        db.execSQL(sql);
    }
}
