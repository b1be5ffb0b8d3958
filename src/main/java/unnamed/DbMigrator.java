package unnamed;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * greenDAO schema upgrade that keeps the rows: each given table is copied aside, all tables are
 * dropped and created anew, and the columns both versions have are copied back.
 */
public class DbMigrator {

    /**
     * The caller's hooks that drop and create the whole schema. migrate calls drop with ifExists
     * true and create with ifNotExists false, so creation runs on a database with no tables left.
     */
    public interface Callback {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, Callback callback, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig is built here only to read the DAO's table name.
            String table = new DaoConfig(db, daoClass).tablename;
            // A table that the old database lacks has no rows to keep, so it gets no snapshot.
            if (tableExists(db, table)) {
                // Any existing _TEMP table is removed first, since CREATE TABLE AS fails when the
                // name is taken.
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                db.execSQL("CREATE TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                tables.add(table);
            }
        }
        callback.onDropAllTables(db, true);
        callback.onCreateAllTables(db, false);
        for (String table : tables) {
            List<String> oldColumns = columns(db, table + "_TEMP");
            List<String> kept = new ArrayList<>();
            // Columns follow the new table's order. For example, old (A,B,C) and new (A,C,D) copy
            // A and C; B is lost and D takes its default.
            for (String column : columns(db, table)) {
                if (oldColumns.contains(column)) {
                    kept.add("\"" + column + "\"");
                }
            }
            // With no column in common, nothing is inserted and the snapshot rows are discarded.
            if (!kept.isEmpty()) {
                String names = android.text.TextUtils.join(",", kept);
                db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + table + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            // True only when sqlite_master has a table with that exact name.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
