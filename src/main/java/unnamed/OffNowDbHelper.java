package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The replays being downloaded: one row per user and lesson (course_id), with the columns
 * DbUtils.parseOffNowBeans reads.
 */
public class OffNowDbHelper extends SQLiteOpenHelper {
    private final String table;

    public OffNowDbHelper(Context context) {
        this(context, "offNow");
    }

    /** A database of one table of that name (also the database's name), with these columns. */
    protected OffNowDbHelper(Context context, String table) {
        super(context, table, null, 1);
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + table + "(userId varchar(20),course_id varchar(20),course_title varchar(50),off_status integer,"
                + "course_time varchar(30),hall_id varchar(20),hall_name varchar(50),course_img varchar(100),teacher varchar(50),"
                + "classId varchar(20),params_p text,consumerType varchar(5),error_message text,totalSize varchar(20),"
                + "downLoad_speed varchar(20),downLoaded_size varchar(20),UNIQUE(userId,course_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
