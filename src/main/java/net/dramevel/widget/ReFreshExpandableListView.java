/*
 * Tracks vertical drags in onTouchEvent. A drag that starts while the first row is visible and no
 * refresh is running shows a header, whose text tells whether the pull has passed a threshold.
 * Releasing past the threshold marks the list as refreshing and calls the listener. While
 * refreshing, new pulls are ignored and the header stays shown until reflashComplete hides it.
 * Every event is still passed on to the list's own handling.
 */
package net.dramevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import net.dramevel.R;

/**
 * Expandable list with pull-to-refresh: pulling down from the top far enough and letting go calls
 * the listener's onReflash, and the owner calls reflashComplete when new data is in. It also keeps
 * a "load more" footer the owner adds, removes and wires itself.
 */
public class ReFreshExpandableListView extends ExpandableListView {

    public interface IReflashListener {
        void onReflash();
    }

    /**
     * Public so the owner can remove or re-add it; the constructor adds it as a non-selectable
     * footer.
     */
    public View footer;
    private final View header;
    private final TextView headerText;
    private final int pullThreshold;
    private IReflashListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float startY;

    public ReFreshExpandableListView(Context context) {
        this(context, null);
    }

    public ReFreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(R.layout.list_refresh_header, this, false);
        headerText = (TextView) header.findViewById(R.id.refresh_header_text);
        header.setVisibility(GONE);
        // Added hidden and non-selectable, so it takes no room until a pull shows it.
        addHeaderView(header, null, false);
        footer = inflater.inflate(R.layout.list_load_more_footer, this, false);
        addFooterView(footer, null, false);
        // 60 dp in pixels, for example 180 px at density 3; the downward drag must exceed it to
        // trigger a refresh.
        pullThreshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setInterface(IReflashListener listener) {
        this.listener = listener;
    }

    public void reflashComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Position 0 is the header itself, so a pull starts only when the list is scrolled
                // to its very top and no refresh is running.
                pulling = !refreshing && getFirstVisiblePosition() == 0;
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling && ev.getY() - startY > 0) {
                    header.setVisibility(VISIBLE);
                    headerText.setText(ev.getY() - startY > pullThreshold ? R.string.refresh_release : R.string.refresh_pull);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling && ev.getY() - startY > pullThreshold && listener != null) {
                    refreshing = true;
                    headerText.setText(R.string.refresh_loading);
                    listener.onReflash();
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                pulling = false;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
