/*
 * Loads the next page of messages when the list footer is tapped.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 消息列表底部的“加载更多”。
 */
public class LoadMoreClickListener implements View.OnClickListener {

    private final ActivityMessage activity;

    public LoadMoreClickListener(ActivityMessage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only while the to-load footer shows. Hiding it first keeps a repeated tap from
        // starting a second load before this one returns.
        if (activity.toLoadFooter.getVisibility() == View.VISIBLE) {
            activity.toLoadFooter.setVisibility(View.GONE);
            activity.loadingFooter.setVisibility(View.VISIBLE);
            activity.loadMessages(true, false);
        }
    }
}
