/*
 * Lenient parameter converters that return 0 rather than throwing.
 */
package com.dramevel.koo_rtmpt.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 功能：rtmp消息参数转换
 */
public class Utils {

    /**
     * 文本转整数，非数字时返回0
     */
    public static int str2Int(String value) {
        try {
            // "12.7" becomes 12 through the truncating cast, out-of-range values clamp to the int
            // limits, "NaN" gives 0, and null is caught.
            return (int) Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 时间转毫秒时间戳，无法解析时返回0
     */
    public static long getTimeStmp(String time) {
        try {
            // Parsed in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
