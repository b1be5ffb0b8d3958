/*
 * Thin static layer over the cart database. It fetches the shared CartDatabaseHelper, passes
 * queries and deletes straight to SQLiteDatabase, and turns result cursors into hall or course
 * lists. Each converter reads its cursor from the current position to the end and then closes it,
 * so a cursor can be converted only once.
 */
package net.dramevel.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.dramevel.bean.ShoppingCourse;
import net.dramevel.bean.ShoppingHall;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of the shopping cart database and their rows as halls and courses.
 */
public class CartDatabaseUtil {

    public static CartDatabaseHelper getInstance(Context context) {
        return CartDatabaseHelper.getInstance(context);
    }

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs,
                               String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public static int deleteRows(SQLiteDatabase db, String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public static void close(SQLiteDatabase db) {
        db.close();
    }

    public static List<ShoppingHall> toHallList(Cursor cursor) {
        List<ShoppingHall> halls = new ArrayList<>();
        // moveToNext from the start position visits each row once, and an empty cursor gives an
        // empty list, not null.
        while (cursor.moveToNext()) {
            // The query must include hall_id and hall_name. getColumnIndex returns -1 for a
            // missing column, and getString then throws. Every hall starts unchecked.
            halls.add(new ShoppingHall(cursor.getString(cursor.getColumnIndex("hall_id")),
                    cursor.getString(cursor.getColumnIndex("hall_name")), false));
        }
        cursor.close();
        return halls;
    }

    public static List<ShoppingCourse> toCourseList(Cursor cursor) {
        // Reads courses the same way CourseDao does, so both layers build identical course
        // objects.
        return CourseDao.cursorToCourses(cursor);
    }
}
