package net.dramevel.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dramevel.R;
import net.dramevel.testing.StandIn;

/** Test helper for the My courses screens: a student who bought course 101 (course-seed.json), views by their text. */
final class MyCourses {

    private MyCourses() {
    }

    /** Signs in a new student (his id: prefix and the clock) who bought course 101; returns his id. */
    static String student(String prefix) {
        String userId = prefix + System.nanoTime();
        StandIn.signIn(StandIn.server(), userId, "101");
        return userId;
    }

    /** The view under view (or view) showing text, or null. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The row of title: title or its first parent that holds a view of this id. */
    static View row(View title, int id) {
        View row = title;
        while (row.findViewById(id) == null)
            row = (View) row.getParent();
        return row;
    }

    /** The enter/replay button of the lesson row titled so. */
    static View enterButton(Activity activity, String lesson) {
        return row(find(activity.getWindow().getDecorView(), lesson), R.id.image_audition).findViewById(R.id.image_audition);
    }

    /**
     * Replay downloads come from the API stand-in's file host, into storage with room: the queue is emptied first,
     * as it is the process's and an earlier test may have ended before its finished download left it.
     */
    static void replayDownloads(android.app.Application app) {
        unnamed.DownloadQueueManager.getInstance().clearAll();
        unnamed.DownloadConfig.downloadBaseUrl = net.dramevel.stub.CourseApi.files.baseUrl() + "/replay/";
        unnamed.DownloadConfig.queryServerUrl = net.dramevel.stub.CourseApi.files.baseUrl() + "/replay/";
        for (java.io.File root : new java.io.File[]{android.os.Environment.getExternalStorageDirectory(), app.getFilesDir(),
                android.os.Environment.getDataDirectory()})
            org.robolectric.shadows.ShadowStatFs.registerStats(root, 100000, 60000, 60000);
    }
}
