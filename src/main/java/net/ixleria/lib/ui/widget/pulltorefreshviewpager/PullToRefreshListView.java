/*
 * Makes a ListView the refreshable child of the pull-to-refresh layout. It also starts a pull-up
 * refresh whenever scrolling stops with the last row fully shown. The two readiness tests compare
 * the first and last visible rows against the list's padded edges.
 */
package net.ixleria.lib.ui.widget.pulltorefreshviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh; reaching the end of the list also asks for the next page.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The same attrs go to both the outer layout and this list, so an XML id would land on
        // both. Clearing it leaves the id on the outer view only.
        listView.setId(View.NO_ID);
        // Row 0 is the pull-down header, so the screens read item position - 1.
        listView.addHeaderView(new View(context), null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // startPullUp checks the mode, the refreshing flag and the listener itself. This
                // only needs to test that the end is fully in view.
                if (scrollState == SCROLL_STATE_IDLE && isReadyForPullEnd()) {
                    startPullUp();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        // An empty list counts as being at the top. The short-circuit makes sure getChildAt(0) is
        // only read when a child exists.
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int count = listView.getCount();
        // With no rows there is no end to reach.
        if (count == 0)
            return false;
        int lastVisible = listView.getLastVisiblePosition();
        if (lastVisible < count - 1)
            return false;
        // getChildAt indexes on-screen children, not adapter positions. For example, first visible
        // 10 and last visible 14 give child 4.
        View last = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
        // The last row counts only when its bottom edge sits within the list's height minus the
        // bottom padding, so a partly cut-off row does not count.
        return last != null && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
