/*
 * Creates and drops GREEN__LAST_PLAY_RECORD_SHARK, a table with no primary key; the boolean
 * arguments add IF NOT EXISTS or IF EXISTS.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class LastPlayRecordSharkTable {
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NODE_ID is UNIQUE, which allows one row per node, although SQLite lets several rows hold
        // NULL there.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__LAST_PLAY_RECORD_SHARK' (" +
                "'NODE_ID' INTEGER UNIQUE ," +
                "'COURSE_ID' INTEGER," +
                "'LAST_POS' INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__LAST_PLAY_RECORD_SHARK'";
        db.execSQL(sql);
    }
}
