/*
 * Assembles an emoji panel from a pager of emoji grids, a dot indicator and a tab bar, and wires
 * them together. setEmojGroups adds one tab per group, hands the groups to the pager and links tab
 * clicks to pager moves. GridPageCallback then turns the pager's page and group events into
 * indicator and tab updates, and passes emoji and delete picks on to an EmojMenuListener. The tab
 * bar's send button is relayed to a SendEmojListener.
 */
package com.dramevel.chat.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dramevel.chat.modle.ChatEmojGroupModel;
import com.dramevel.chat.modle.EmojModle;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import unnamed.EmojGridListener;

public class ImEmojView extends LinearLayout {

    private ImEmojViewPager pager;
    private ImEmojIndicatorView indicatorView;
    private ImEmojTabView tabView;
    private Context context;
    /**
     * Grows across calls to setEmojGroups; the pager receives this same accumulated list.
     */
    private List<ChatEmojGroupModel> emojGroups = new ArrayList<ChatEmojGroupModel>();
    protected EmojMenuListener menuListener;
    private SendEmojListener sendListener;

    public ImEmojView(Context context) {
        super(context);
        init(context, null);
    }

    public ImEmojView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ImEmojView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_imemoj, this);
        pager = (ImEmojViewPager) findViewById(R.id.pager_view);
        indicatorView = (ImEmojIndicatorView) findViewById(R.id.indicator_view);
        tabView = (ImEmojTabView) findViewById(R.id.tab_bar);
    }

    /**
     * Null or empty input returns before any tab or listener is set. Each group's id is used as
     * the tab's icon resource.
     */
    public void setEmojGroups(List<ChatEmojGroupModel> groups) {
        if (groups == null || groups.size() == 0) {
            return;
        }
        for (ChatEmojGroupModel group : groups) {
            emojGroups.add(group);
            tabView.addTab(group.getGroupId());
        }
        // Set before setGroups, so the pager's onPagesCreated reaches this callback and the
        // indicator and first tab get set up.
        pager.setOnImEmojItemClickListener(new GridPageCallback());
        pager.setGroups(context, emojGroups);
        tabView.setTabItemClickListener(new ImEmojTabView.TabItemListener() {

            @Override
            public void onTabSelected(int position) {
                // The tab is recolored at once; if the pager page then changes, onPageSelected
                // also calls selectTab through onGroupChanged.
                tabView.selectTab(position);
                pager.setGroupPostion(position);
            }
        });
        tabView.setImOnSendEmojClickListener(new ImEmojTabView.SendClickListener() {

            @Override
            public void onSendClick() {
                if (sendListener != null) {
                    sendListener.onSendEmoj();
                }
            }
        });
    }

    public void setTabBarVisibility(boolean isVisible) {
        if (!isVisible) {
            tabView.setVisibility(View.VISIBLE);
        } else {
            tabView.setVisibility(View.VISIBLE);
        }
    }

    // 事件监听接口
    public void setImEmojnMenuListener(EmojMenuListener listener) {
        this.menuListener = listener;
    }

    public void setOnSendEmojListener(SendEmojListener listener) {
        this.sendListener = listener;
    }

    // 监听事件
    public interface EmojMenuListener {

        void onMenuClick();

        void onEmojSelected(EmojModle emoj);

    }

    // 发送消息
    public interface SendEmojListener {
        void onSendEmoj();
    }

    /**
     * Receives pager events. The positions it passes to the indicator are page indexes within the
     * current group, not across the whole pager.
     */
    public class GridPageCallback implements EmojGridListener {

        @Override
        public void onPagesCreated(int maxGroupPageCount, int firstGroupPageCount) {
            // Builds enough dots for the largest group, then shows only as many as the first group
            // has pages; dot 0 starts selected.
            indicatorView.setDotCount(maxGroupPageCount);
            indicatorView.setDotVisibleCount(firstGroupPageCount);
            tabView.selectTab(0);
        }

        @Override
        public void onGroupChanged(int positionGroup, int groupPageCount) {
            indicatorView.setDotVisibleCount(groupPageCount);
            tabView.selectTab(positionGroup);
        }

        @Override
        public void onDotSwapped(int formerPosition, int laterPosition) {
            indicatorView.swapDots(formerPosition, laterPosition);
        }

        @Override
        public void onPageSelected(int pagePosition) {
            indicatorView.selectDot(pagePosition);
        }

        @Override
        public void onMenuClick() {
            // Called when the delete cell of a grid is tapped; with no listener the tap is
            // ignored.
            if (menuListener != null) {
                menuListener.onMenuClick();
            }
        }

        @Override
        public void onEmojSelected(EmojModle emoji) {
            if (menuListener != null) {
                menuListener.onEmojSelected(emoji);
            }
        }

    }
}
