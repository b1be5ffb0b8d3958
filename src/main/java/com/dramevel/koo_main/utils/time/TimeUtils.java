/*
 * Adds an offset in seconds to the clock time of a date-time string and formats the total as
 * minutes:seconds.
 */
package com.dramevel.koo_main.utils.time;

public class TimeUtils {

    public static String getTimeByStartTimeAndSeconds(String startTime, long seconds) {
        int minute, second, h, m;
        second = 0;
        h = 0;
        m = 0;

        // A null start counts from midnight.
        if (startTime == null) {
            startTime = "2015-08-25 00:00:00";
        }
        String str = startTime.split(" ")[1];

        String[] tempStr = str.split(":");
        // E.g. 01:02:50 plus 20 seconds gives 63:10; hours are not wrapped at 24, and a time
        // without three fields gives 0:00.
        if (tempStr.length == 3) {
            float hour = Float.parseFloat(tempStr[0]);
            float min = Float.parseFloat(tempStr[1]);
            float sec = Float.parseFloat(tempStr[2]);
            second = (int) ((seconds + sec) % 60.0F);
            m = (int) ((Math.floor((seconds + sec) / 60.0F) + min) % 60.0);
            h = (int) (Math.floor((min + Math.floor((sec + seconds) / 60.0F)) / 60.0) + hour);
        }

        minute = h * 60 + m;
        String secondStr = "" + second;
        return minute + ":" + (secondStr.length() == 1 ? ("0" + secondStr) : secondStr);
    }

}
