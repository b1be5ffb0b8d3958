/*
 * Creates and opens the local SQLite database through Android's SQLiteOpenHelper, which calls
 * onCreate once when the database file does not exist yet and onUpgrade when the requested version
 * is higher than the stored one. onCreate builds the two tables; onUpgrade and onOpen only log.
 */
package net.dramevel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.ixleria.lib.net.Utils.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static String TAG = "SQLITE";

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DatabaseHelper(Context context) {
		// Default database name and schema version 1; raising this number is what makes onUpgrade
		// run on existing installs.
		super(context, "shopping_cart", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The UNIQUE constraints make SQLite reject a second row with the same hall_id/userId (or
		// hall_id/userId/course_id) unless the insert names a conflict strategy.
		String sql_teacher = "create table teacher(hall_id integer,userId integer,hall_name varchar(10), UNIQUE(hall_id,userId))";
		String sql_course = "create table course(hall_id integer,userId integer,course_id integer,course_title varchar(25),course_price varchar(10),course_time varchar(15),course_img varchar(50), UNIQUE(hall_id,userId,course_id))";
		db.execSQL(sql_course);
		db.execSQL(sql_teacher);
		LogUtil.d(TAG, "-----oncreate-----");
	}

	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so existing tables and rows are kept unchanged across a version bump.
		if (newVersion > oldVersion) {
			LogUtil.d(TAG, "-----onUpgrade-----");
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		LogUtil.d(TAG, "-----onOpen-----");
	}

}
