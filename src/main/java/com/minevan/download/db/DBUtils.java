/*
 * Rebuilds a table under a new definition while keeping its rows: it renames the table to its name
 * plus TEMP, creates the new table, copies every row across by position, and drops the renamed
 * copy.
 */
package com.minevan.download.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * DB的工具类
 */
public class DBUtils {

    public final static String TEMP = "_tmp";

    /**
     * SELECT * maps columns by position, so createTableSQL must create tableName with the same
     * column count and order; for example, table "a" is staged as "a_tmp".
     */
    public static void updateDBForTypeModfy(SQLiteDatabase db, String tableName, String createTableSQL) {
        String sql_tempTable = tableName + TEMP;
        String sql_changeTmpName = "ALTER TABLE " + tableName
                + " RENAME TO " + sql_tempTable;
        String sql_newtable = createTableSQL;
        db.execSQL(sql_changeTmpName);
        db.execSQL(sql_newtable);
        String sql_copyOld2New = "INSERT INTO " + tableName
                + " SELECT * FROM " + sql_tempTable;
        db.execSQL(sql_copyOld2New);
        String sql_deleteTempTable = " DROP TABLE " + sql_tempTable;
        db.execSQL(sql_deleteTempTable);
    }

}
