/*
 * Load-more footer of My Auditions: a tap shows the loading footer and requests the next page.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 我的试听列表底部的“加载更多”。
 */
public class AuditionLoadMoreClickListener implements View.OnClickListener {

    private final ActivityMyAudition activity;

    public AuditionLoadMoreClickListener(ActivityMyAudition activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps while the loading footer is already shown are ignored, which prevents duplicate
        // page requests.
        if (activity.toLoadFooter.getVisibility() == View.VISIBLE) {
            activity.toLoadFooter.setVisibility(View.GONE);
            activity.loadingFooter.setVisibility(View.VISIBLE);
            activity.loadAudition(true);
        }
    }
}
