package net.dramevel.db;

import android.content.Context;

/**
 * The shopping cart database (course and teacher tables) as the old course screens open it.
 */
public class CourseDbHelper extends DatabaseHelper {

    public CourseDbHelper(Context context) {
        super(context);
    }
}
