package net.dramevel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens and writes the cart of the current course screens.
 */
public class DbManager {
    private static ShoppingCartHelper helper;

    public static synchronized ShoppingCartHelper getHelper(Context context) {
        if (helper == null) {
            helper = new ShoppingCartHelper(context.getApplicationContext());
        }
        return helper;
    }

    /** The new row's id, or -1 when the course is in the cart already. */
    public static long insertData(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public static void closedDb(SQLiteDatabase db) {
        db.close();
    }
}
