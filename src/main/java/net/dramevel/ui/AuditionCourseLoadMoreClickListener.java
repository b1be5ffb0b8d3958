/*
 * Load-more footer of the audition-course list: a tap shows the loading footer and asks for the
 * next page.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 试听课程列表底部的“加载更多”。
 */
public class AuditionCourseLoadMoreClickListener implements View.OnClickListener {

    private final ActivityAudition activity;

    public AuditionCourseLoadMoreClickListener(ActivityAudition activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ignores taps unless the "to load" footer is visible, so one page is requested per tap.
        if (activity.footerToLoadLayout.getVisibility() == View.VISIBLE) {
            activity.footerToLoadLayout.setVisibility(View.GONE);
            activity.footerLoadingLayout.setVisibility(View.VISIBLE);
            activity.loadAuditions(true);
        }
    }
}
