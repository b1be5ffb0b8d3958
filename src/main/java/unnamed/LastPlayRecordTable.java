/*
 * Creates and drops GREEN__LAST_PLAY_RECORD; the boolean arguments add the IF NOT EXISTS or IF
 * EXISTS guards.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class LastPlayRecordTable {
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CU_ID is UNIQUE, so a second insert with the same CU_ID fails unless the statement asks
        // for replacement.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__LAST_PLAY_RECORD' (" +
                "'CU_ID' INTEGER UNIQUE ," +
                "'KNOWLEDGE_ID' TEXT," +
                "'LAST_POS' INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__LAST_PLAY_RECORD'";
        db.execSQL(sql);
    }
}
