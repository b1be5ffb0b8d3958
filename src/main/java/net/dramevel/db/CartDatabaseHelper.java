/*
 * Keeps one shared helper for the cart database, created on the first request with the application
 * context. It also adds static wrappers that delete rows and close a database.
 */
package net.dramevel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The shopping cart database (halls in "teacher", courses in "course") shared by the cart
 * screens.
 */
public class CartDatabaseHelper extends DatabaseHelper {
    private static CartDatabaseHelper instance;

    private CartDatabaseHelper(Context context) {
        // Using the application context keeps the shared helper from holding on to whichever
        // screen first asked for it.
        super(context.getApplicationContext());
    }

    /**
     * synchronized so that two threads asking at the same time cannot create two helpers.
     */
    public static synchronized CartDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CartDatabaseHelper(context);
        }
        return instance;
    }

    public static int delete(SQLiteDatabase db, String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public static void closeDatabase(SQLiteDatabase db) {
        db.close();
    }
}
