/*
 * Drives the all-orders list from the MSG_START, MSG_LOADED, MSG_FAILED and MSG_DONE messages,
 * using PageListHandler's helpers. The adapter is created on the first page with an empty list,
 * and each page is then fed to it through loadMore or refreshData. pageNum advances when a page
 * was full, and MSG_DONE clears activity.loading.
 */
package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.adapter.AllOrderAdapter;
import net.dramevel.bean.AllOrderIntro;

/**
 * 全部订单列表：加载中、失败、空列表，替换或追加一页，满一页时显示“加载更多”。
 */
public class OrderRefreshHandler extends PageListHandler {

    private final ActivityAllOrder activity;

    public OrderRefreshHandler(ActivityAllOrder activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case MSG_START:
                showStart(msg, activity.loadingFailedLayout, activity.loadingLayout);
                break;
            case MSG_LOADED:
                ArrayList<AllOrderIntro> page = (ArrayList<AllOrderIntro>) msg.obj;
                if (activity.adapter == null) {
                    // Starting empty lets the branch below fill the adapter the same way on the
                    // first page as on later ones.
                    activity.adapter = new AllOrderAdapter(activity, new ArrayList<AllOrderIntro>(), activity, null);
                    activity.listView.setAdapter(activity.adapter);
                }
                // arg1 of 1 means load-more, which appends the page; any other value replaces the
                // adapter's rows.
                if (msg.arg1 == 1) {
                    activity.adapter.loadMore(page);
                } else {
                    activity.adapter.refreshData(page);
                }
                // A full page decides "load more": with a pageSize of 10, a page of 10 shows the
                // footer and bumps pageNum, while a page of 7 hides it.
                if (showPage(activity.adapter.getCount() == 0, page.size() >= activity.pageSize,
                        activity.emptyLayout, activity.footerLoadingLayout, activity.footerToLoadLayout)) {
                    activity.pageNum++;
                }
                break;
            case MSG_FAILED:
                // A failure that comes before any adapter exists counts as an empty list, so the
                // failed page is shown.
                showFailed(activity, msg, activity.adapter == null || activity.adapter.getCount() == 0,
                        activity.loadingFailedLayout);
                showLoadMoreFailed(activity.footerLoadingLayout, activity.footerToLoadLayout);
                break;
            case MSG_DONE:
                // activity.loading is cleared here, once the request is over.
                activity.loading = false;
                showDone(activity.loadingLayout, activity.swipeRefresh);
                break;
        }
    }
}
