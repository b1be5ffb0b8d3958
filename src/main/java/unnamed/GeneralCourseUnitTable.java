/*
 * Creates and drops the GREEN__GENERAL_COURSE_UNIT table with raw SQL; passing true adds IF NOT
 * EXISTS or IF EXISTS, so the call does not fail when the table is already there or already gone.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class GeneralCourseUnitTable {
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NODE_ID is INTEGER PRIMARY KEY, so it is the SQLite rowid and must be unique. The NOT
        // NULL columns have no defaults, so an insert that leaves out, say, IS_NEW fails.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__GENERAL_COURSE_UNIT' (" +
                "'NODE_ID' INTEGER PRIMARY KEY NOT NULL ," +
                "'NAME' TEXT," +
                "'IS_NEW' INTEGER NOT NULL ," +
                "'SUPPORT' INTEGER NOT NULL ," +
                "'TYPE' INTEGER NOT NULL ," +
                "'CW_CODE' TEXT," +
                "'IS_FREE' INTEGER NOT NULL ," +
                "'IS_RECOMMEND' INTEGER NOT NULL ," +
                "'ITEM' TEXT," +
                "'PRODUCT_ID' INTEGER NOT NULL ," +
                "'COURSE_ID' INTEGER NOT NULL ," +
                "'SEQUENCE_NUM' INTEGER NOT NULL ," +
                "'P_ID' INTEGER NOT NULL ," +
                "'LEARNING_SUBJECT_ID' INTEGER NOT NULL ," +
                "'HLSTYPE' INTEGER NOT NULL ," +
                "'OPTIONAL' INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__GENERAL_COURSE_UNIT'";
        db.execSQL(sql);
    }
}
