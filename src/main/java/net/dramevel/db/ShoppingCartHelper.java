package net.dramevel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cart of the current course screens: one course row per user and course, with the SVIP
 * price and whether the course ships material.
 */
public class ShoppingCartHelper extends SQLiteOpenHelper {

    public ShoppingCartHelper(Context context) {
        super(context, "shopping_cart_course", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table course(userId varchar(20),course_id integer,course_title varchar(25),course_price varchar(10),"
                + "course_svip_price varchar(10),course_time varchar(15),course_img varchar(50),course_delivery varchar(5),"
                + "UNIQUE(userId,course_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
