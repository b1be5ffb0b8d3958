/*
 * Creates and drops SHARK_GKCITY, which maps a city id to its name.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class SharkGkcityTable {
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CITY_ID is TEXT UNIQUE, so each id string appears in at most one row.
        db.execSQL("CREATE TABLE " + constraint + "'SHARK_GKCITY' (" +
                "'CITY_ID' TEXT UNIQUE ," +
                "'CITY_NAME' TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHARK_GKCITY'";
        db.execSQL(sql);
    }
}
