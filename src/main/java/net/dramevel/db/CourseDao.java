/*
 * Static helpers for the old course screens' cart: a new CourseDbHelper on each request,
 * pass-through insert, query and delete on a given SQLiteDatabase, and a converter from course
 * rows to ShoppingCourse objects. The caller opens a database from the helper, runs its calls and
 * then closes it; close and closeDatabase do the same thing.
 */
package net.dramevel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.dramevel.bean.ShoppingCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the cart's course rows for the old course screens.
 */
public class CourseDao {

    public static CourseDbHelper getDbHelper(Context context) {
        // Not cached: each call makes a new helper, unlike CartDatabaseHelper's single shared one.
        return new CourseDbHelper(context);
    }

    /** The new row's id, or -1 when the course is in the cart already. */
    public static long insert(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs,
                               String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public static int delete(SQLiteDatabase db, String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public static void close(SQLiteDatabase db) {
        db.close();
    }

    public static void closeDatabase(SQLiteDatabase db) {
        db.close();
    }

    public static List<ShoppingCourse> cursorToCourses(Cursor cursor) {
        List<ShoppingCourse> courses = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Maps columns onto the constructor's order: course_title as name, then price and
            // time, course_img as icon, checked set to false, and course_id as productId.
            ShoppingCourse course = new ShoppingCourse(cursor.getString(cursor.getColumnIndex("course_title")),
                    cursor.getString(cursor.getColumnIndex("course_price")),
                    cursor.getString(cursor.getColumnIndex("course_time")),
                    cursor.getString(cursor.getColumnIndex("course_img")), false,
                    cursor.getString(cursor.getColumnIndex("course_id")));
            // hall_id is not a constructor argument, so it is set separately. A query that leaves
            // this column out makes getColumnIndex return -1.
            course.setHallId(cursor.getString(cursor.getColumnIndex("hall_id")));
            courses.add(course);
        }
        // The cursor is closed here, so the caller must not read it afterwards.
        cursor.close();
        return courses;
    }
}
