/*
 * Adds thirteen columns across five greenDAO tables, one ALTER TABLE statement at a time. Each
 * statement goes through a helper that catches and prints its failure, so a database that already
 * has some of these columns can still gain the rest.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

public class AddColumnsMigration implements SchemaMigration {

    @Override
    public void migrate(Database db) {
        // Each ALTER runs on its own. SQLite rejects adding a column that already exists,
        // so such a failure is only printed and the later statements still run.
        try {
            // No column type is declared here, so SQLite gives the column no type affinity and
            // stores the default '-1' as the text '-1', not as a number.
            String sql = "ALTER TABLE " + "GENERAL_NODE" + " ADD DOWN_LOAD_PRODUCT_TYPE default '-1'";
            execIgnoringFailure(db, sql);
            sql = "ALTER TABLE " + "GENERAL_NODE" + " ADD SUBJECT_ID default '0'";
            execIgnoringFailure(db, sql);
            sql = "ALTER TABLE " + "GENERAL_COURSE" + " ADD SUBJECT_ID default '0'";
            execIgnoringFailure(db, sql);
            // Unlike the other columns, VIDEO_TYPE is declared INTEGER, so integer affinity stores
            // the quoted default '2' as the number 2.
            sql = "ALTER TABLE " + "VIDEO_PROCESS" + " ADD VIDEO_TYPE INTEGER default '2'";
            execIgnoringFailure(db, sql);
            sql = "ALTER TABLE " + "VIDEO_PROCESS" + " ADD SEP default ''";
            execIgnoringFailure(db, sql);
            sql = "ALTER TABLE " + "VIDEO_PROCESS" + " ADD LIVE_ID default '0'";
            execIgnoringFailure(db, sql);
            sql = "ALTER TABLE " + "LAST_LEARNING" + " ADD IS_CHU_GUO default '0'";
            execIgnoringFailure(db, sql);

            sql = "ALTER TABLE " + "VIDEO_PROCESS" + " ADD END_TIME default '0'";
            execIgnoringFailure(db, sql);
            sql = "ALTER TABLE " + "VIDEO_PROCESS" + " ADD START_TIME default '0'";
            execIgnoringFailure(db, sql);

            sql = "ALTER TABLE " + "GENERAL_NODE" + " ADD PRODUCT_ID default '0'";
            execIgnoringFailure(db, sql);
            sql = "ALTER TABLE " + "GENERAL_COURSE" + " ADD PRODUCT_ID default '0'";
            execIgnoringFailure(db, sql);

            sql = "ALTER TABLE " + "XUAN_XIU_MODEL" + " ADD COURSE_STATUS default '1'";
            execIgnoringFailure(db, sql);
            sql = "ALTER TABLE " + "GENERAL_NODE" + " ADD ATTACHMENTS default ''";
            execIgnoringFailure(db, sql);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Catches any exception from the single statement, prints its stack trace and returns
     * normally, so the caller goes on to its next statement.
     */
    private static void execIgnoringFailure(Database db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
