/*
 * Zero-pads an int to three digits, so 7 becomes "007" and 42 becomes "042"; larger values are
 * unchanged.
 */
package com.dramevel.koo_main.utils;

public class KooStringUtils
{

    public static String int2Str(int i)
    {
        if (i <= 9)
        {
            return "00" + i;
        } else if (i <= 99)
        {
            return "0" + i;
        } else if (i <= 999)
        {
            return "" + i;
        }
        return "" + i;
    }
}
