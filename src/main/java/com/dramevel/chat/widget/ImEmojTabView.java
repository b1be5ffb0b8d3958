/*
 * Holds a horizontally scrolling strip of icon tabs plus a send button for an emoji panel. addTab
 * inflates a tab whose icon reports its index to a TabItemListener, selectTab recolors the icons
 * and scrolls the chosen tab into view, and the send button forwards clicks to a
 * SendClickListener. Tabs are only ever added, so an index given to a listener stays valid for the
 * tab list.
 */
package com.dramevel.chat.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import unnamed.ScreenUtils;

public class ImEmojTabView extends RelativeLayout {

    private LinearLayout tabContainer;
    private HorizontalScrollView scrollView;
    /**
     * Index-aligned with the children of tabContainer, since each addTab adds one of each.
     */
    private List<ImageView> tabIcons = new ArrayList<ImageView>();
    /**
     * Width of each tab in dp, converted to pixels on every addTab.
     */
    private int tabWidth = 60;
    private Context context;
    private TextView sendButton;
    private TabItemListener tabItemListener;
    private SendClickListener sendEmojListener;

    public ImEmojTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImEmojTabView(Context context) {
        this(context, null);
    }

    public ImEmojTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        // attrs is kept, but defStyleAttr is dropped.
        this(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_imemoj_tab, this);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        sendButton = (TextView) findViewById(R.id.send_imemoj);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        sendButton.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to VdsAgent before the listener is called; with no
                // listener set, nothing else happens.
                VdsAgent.onClick(this, v);
                if (sendEmojListener != null) {
                    sendEmojListener.onSendClick();
                }
            }
        });
    }

    /**
     * A position outside the tab range skips scrolling and leaves every icon with the normal
     * background.
     */
    public void selectTab(int position) {
        scrollToTab(position);
        for (int i = 0; i < tabIcons.size(); i++) {
            if (position == i) {
                tabIcons.get(i).setBackgroundColor(
                        getResources().getColor(R.color.emojicon_tab_selected));
            } else {
                tabIcons.get(i).setBackgroundColor(
                        getResources().getColor(R.color.emojicon_tab_nomal));
            }
        }
    }

    public void addTab(int iconResID) {
        View item = View.inflate(context, R.layout.layout_imemoj_tab_item, null);
        final ImageView iv_icon = (ImageView) item.findViewById(R.id.iv_icon);
        iv_icon.setImageResource(iconResID);
        iv_icon.setLayoutParams(
                new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, tabWidth),
                        LayoutParams.MATCH_PARENT));
        tabContainer.addView(item);
        tabIcons.add(iv_icon);
        // Captured when the tab is added, so the first tab reports 0, the second 1, and so on.
        final int position = tabIcons.size() - 1;
        iv_icon.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (tabItemListener != null) {
                    tabItemListener.onTabSelected(position);
                }
            }
        });
    }

    /**
     * 移动滚动条到指定index的tab
     */
    private void scrollToTab(final int index) {
        if (index < tabContainer.getChildCount()) {
            // Posted so that the child's x and width are read after pending layout, once they are
            // measured.
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    int dx = scrollView.getScrollX();
                    int v = (int) ViewCompat.getX(tabContainer.getChildAt(index));
                    // The tab starts left of the visible area, so the strip scrolls until its left
                    // edge sits at the left edge of the view.
                    if (v < dx) {
                        scrollView.scrollTo(v, 0);
                    } else {
                        int w = tabContainer.getChildAt(index).getWidth();
                        int range = scrollView.getWidth();
                        // The tab ends past the right edge, so its right edge is lined up with the
                        // view's right edge; e.g. scrollX 0, view width 300, tab at x 360 with
                        // width 120 gives 480 > 300 and a scroll to 180. A tab already fully
                        // visible causes no scroll.
                        if (v + w > dx + range) {
                            scrollView.scrollTo((v + w) - range, 0);
                        }
                    }
                }
            });
        }
    }

    public void setTabItemClickListener(TabItemListener listener) {
        this.tabItemListener = listener;
    }

    public void setImOnSendEmojClickListener(SendClickListener listener) {
        this.sendEmojListener = listener;
    }

    public interface TabItemListener {
        void onTabSelected(int position);
    }

    public interface SendClickListener {
        void onSendClick();
    }
}
