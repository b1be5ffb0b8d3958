/*
 * Creates and drops GREEN__NOTIFICATION_UNIT; passing true adds IF NOT EXISTS or IF EXISTS.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class NotificationUnitTable {
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No key or UNIQUE constraint is declared, so identical rows can be stored; START_TIME is
        // kept as text rather than as a number.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__NOTIFICATION_UNIT' (" +
                "'PRODUCT_ID' INTEGER," +
                "'UNIT_NAME' TEXT," +
                "'TEACHER_NAME' TEXT," +
                "'START_TIME' TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__NOTIFICATION_UNIT'";
        db.execSQL(sql);
    }
}
