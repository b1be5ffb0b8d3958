/*
 * Wraps a RecyclerView of media lines in a focusable PopupWindow that is 200 dp wide and full
 * height, with a translucent black background. setLineItems creates the adapter once and
 * afterwards hands new lists to that same adapter. A click on a line reports its id to the check
 * listener and then dismisses the popup. show displays the popup and then calls the refresh
 * listener, which can pass fresh data back through setLineItems.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dramevel.koo_common.sideslipview.LiveLineRecycleAdapter;

import java.util.List;

/**
 * Line picker sliding in at the right of the anchor: shows the media lines with their speed; picking one reports
 * its id, and showing the picker asks for a new speed test.
 */
public class LiveLinePopView {

    public interface OnLineIdCheckListener {
        void onLineIdCheck(String lineId);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final View anchor;
    private final PopupWindow popupWindow;
    private final RecyclerView list;
    private LiveLineRecycleAdapter adapter;
    private OnLineIdCheckListener onLineIdCheckListener;
    private OnRefreshListener onRefreshListener;

    public LiveLinePopView(Activity activity, View anchor) {
        this.anchor = anchor;
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The last argument makes the popup focusable, so it receives touches and the back key;
        // the width is 200 dp converted to pixels.
        popupWindow = new PopupWindow(list, ScreenUtils.dpToPx(activity, 200), ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));
    }

    /**
     * The first list builds the adapter; later lists of the same size keep the checked line.
     */
    public void setLineItems(List<LineItemData> items) {
        if (adapter == null) {
            adapter = new LiveLineRecycleAdapter(items);
            // The click listener is installed only once, but it reads onLineIdCheckListener at
            // click time, so a listener set later still receives clicks.
            adapter.listener = new LiveLineRecycleAdapter.OnLiveLineClickListener() {
                @Override
                public void onLiveLineClick(String lineId) {
                    // With no check listener set, a click only hides the popup.
                    if (onLineIdCheckListener != null) {
                        onLineIdCheckListener.onLineIdCheck(lineId);
                    }
                    hide();
                }
            };
            list.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
        // Runs on both paths, so every row is rebound after each call.
        adapter.notifyDataSetChanged();
    }

    public void setOnLineIdCheckListener(OnLineIdCheckListener listener) {
        onLineIdCheckListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void show() {
        // showAtLocation uses the anchor only for its window, so the popup sits at that window's
        // top right with zero offset, not beside the anchor view.
        popupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, 0);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void hide() {
        popupWindow.dismiss();
    }
}
