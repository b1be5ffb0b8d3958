/*
 * Holds broadcast action strings; the report classes shown here send their intents with
 * liveReportReceiver.
 */
package com.dramevel.koo_main.report;

public class ReportConfig
{
    public static String liveReportReceiver = "com.ixleria.android.receiver.livereport";

    public static String liveQuiteClassRoomReceiver = "com.ixleria.android.receiver.quiteclassroom";
    public static String lineControlReceiver = "com.ixleria.android.receiver.lineControlReceiver";
}
