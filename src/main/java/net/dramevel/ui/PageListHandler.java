/*
 * Base for paged list handlers. It fixes the four message codes and holds static helpers that set
 * the loading, failed, empty and footer views. Adapters and page counting are left to subclasses
 * such as MessageHandler and OrderRefreshHandler. The codes are package-wide, so callbacks and
 * subclasses share them.
 */
package net.dramevel.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

/**
 * 分页列表页的 handler 共有的部分：开始加载、一页到达后的空列表与“加载更多”、失败、结束时的界面。
 */
abstract class PageListHandler extends Handler {

    /**
     * Every subclass switch and every paged callback uses these same values.
     */
    static final int MSG_START = 1;
    static final int MSG_LOADED = 2;
    static final int MSG_FAILED = 3;
    static final int MSG_DONE = 4;

    /** 开始加载：藏起失败页，arg1 为 1 时显示加载中。 */
    static void showStart(Message msg, View failedLayout, View loadingLayout) {
        failedLayout.setVisibility(View.GONE);
        // The sender decides: MessageListCallback, for example, puts 1 here only when showLoading
        // is set.
        if (msg.arg1 == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /** 一页到达后：列表空时显示空页，藏起“加载中”，还有更多时显示“加载更多”；返回 more，翻页由调用方做。 */
    static boolean showPage(boolean empty, boolean more, View emptyLayout, View footerLoading, View footerToLoad) {
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The loading footer is hidden whenever a page arrives, whether or not more pages remain.
        footerLoading.setVisibility(View.GONE);
        footerToLoad.setVisibility(more ? View.VISIBLE : View.GONE);
        return more;
    }

    /** “加载更多”失败：正在加载的页脚换回“加载更多”，好让用户再试。 */
    static void showLoadMoreFailed(View footerLoading, View footerToLoad) {
        // Visibility is read before the footer is hidden below; in the other order, the load-more
        // footer would never come back. If the first load fails, no footer is showing, so
        // load-more stays hidden.
        if (footerLoading.getVisibility() == View.VISIBLE) {
            footerToLoad.setVisibility(View.VISIBLE);
        }
        footerLoading.setVisibility(View.GONE);
    }

    /** 失败：列表空时显示失败页，并提示 obj。 */
    static void showFailed(Context context, Message msg, boolean empty, View failedLayout) {
        if (empty) {
            failedLayout.setVisibility(View.VISIBLE);
        }
        // The toast shows even when the list has rows, so a failed load-more is still reported.
        Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
    }

    /** 结束：藏起加载中，停下下拉刷新。 */
    static void showDone(View loadingLayout, SwipeRefreshLayout refresh) {
        loadingLayout.setVisibility(View.GONE);
        // Stops the spinner whether or not a refresh was running.
        refresh.setRefreshing(false);
    }
}
