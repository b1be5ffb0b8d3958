package unnamed;

import android.content.Context;

/**
 * The replays already downloaded: one row per user and lesson (course_id), with the columns
 * DbUtils.parseOffNowBeans reads (those of OffNowDbHelper).
 */
public class OffAlreadyDbHelper extends OffNowDbHelper {

    public OffAlreadyDbHelper(Context context) {
        super(context, "offAlready");
    }
}
