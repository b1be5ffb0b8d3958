package net.dramevel.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import net.dramevel.adapter.AllOrderAdapter;
import net.dramevel.bean.AllOrderIntro;

/**
 * 全部订单列表：加载中、失败、空列表，替换或追加一页，满一页时显示“加载更多”。
 */
public class OrderRefreshHandler extends Handler {

    static final int MSG_START = 1;
    static final int MSG_LOADED = 2;
    static final int MSG_FAILED = 3;
    static final int MSG_DONE = 4;

    private final ActivityAllOrder activity;

    public OrderRefreshHandler(ActivityAllOrder activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case MSG_START:
                activity.loadingFailedLayout.setVisibility(View.GONE);
                if (msg.arg1 == 1) {
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_LOADED:
                ArrayList<AllOrderIntro> page = (ArrayList<AllOrderIntro>) msg.obj;
                if (activity.adapter == null) {
                    activity.adapter = new AllOrderAdapter(activity, new ArrayList<AllOrderIntro>(), activity, null);
                    activity.listView.setAdapter(activity.adapter);
                }
                if (msg.arg1 == 1) {
                    activity.adapter.loadMore(page);
                } else {
                    activity.adapter.refreshData(page);
                }
                activity.emptyLayout.setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                boolean more = page.size() >= activity.pageSize;
                if (more) {
                    activity.pageNum++;
                }
                activity.footerLoadingLayout.setVisibility(View.GONE);
                activity.footerToLoadLayout.setVisibility(more ? View.VISIBLE : View.GONE);
                break;
            case MSG_FAILED:
                if (activity.adapter == null || activity.adapter.getCount() == 0) {
                    activity.loadingFailedLayout.setVisibility(View.VISIBLE);
                }
                Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                break;
            case MSG_DONE:
                activity.loading = false;
                activity.loadingLayout.setVisibility(View.GONE);
                activity.swipeRefresh.setRefreshing(false);
                break;
        }
    }
}
