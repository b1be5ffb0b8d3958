/*
 * Splits emoji groups into pages of grids and shows them one after another in a ViewPager, each
 * page ending with a delete cell. setGroups builds the pages of all groups in order and reports
 * the largest group's and the first group's page counts. setGroupPostion jumps to a group's first
 * page, and the page change handler works out which group a page belongs to so the listener can
 * update dots and tabs. Grid cell sizes come from the width and height saved in onMeasure.
 */
package com.dramevel.chat.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.chat.adapter.ImEmojGridAdapter;
import com.dramevel.chat.adapter.ImEmojViewAdapter;
import com.dramevel.chat.modle.ChatEmojGroupModel;
import com.dramevel.chat.modle.EmojModle;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import unnamed.ChatConstants;
import unnamed.EmojGridListener;

public class ImEmojViewPager extends ViewPager {

    private ArrayList<View> pageViews;
    private ImEmojViewAdapter pagerAdapter;
    /**
     * Receives page counts, group changes, dot moves and grid taps; it must be set before
     * setGroups, or onPagesCreated is not sent.
     */
    private EmojGridListener itemClickListener;
    private int firstGroupPageCount;
    private int maxGroupPageCount;
    private List<EmojModle> allEmojis = new ArrayList<EmojModle>();
    /**
     * Pager index of the last selected page, used to tell a move inside a group from a move across
     * groups; starts at 0.
     */
    private int currentEmojIndex;
    private List<ChatEmojGroupModel> groups;
    private Context context;
    private int viewWidth;
    private int viewHeight;

    public ImEmojViewPager(Context context) {
        super(context);
    }

    public ImEmojViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Throws if groups is null. Pages are appended in group order, so group k's pages start after
     * the page total of groups 0 to k-1. allEmojis and the page counts are not reset, so repeat
     * calls keep earlier values, and maxGroupPageCount is compared against them.
     */
    public void setGroups(Context context, List<ChatEmojGroupModel> groups) {
        this.context = context;
        if (groups == null) {
            throw new RuntimeException("groupList is null");
        }
        this.groups = groups;
        pageViews = new ArrayList<View>();
        for (int i = 0; i < groups.size(); i++) {
            ChatEmojGroupModel nowGroup = groups.get(i);
            List<EmojModle> nowEmojis = nowGroup.getGroupEmojList();
            allEmojis.addAll(nowEmojis);
            List<View> grids = this.createGridPages(nowGroup);
            if (i == 0) {
                firstGroupPageCount = grids.size();
            }
            maxGroupPageCount = Math.max(maxGroupPageCount, grids.size());

            pageViews.addAll(grids);
        }
        pagerAdapter = new ImEmojViewAdapter(pageViews);
        setAdapter(pagerAdapter);
        setOnPageChangeListener(new PageChangeHandler());

        if (itemClickListener != null) {
            itemClickListener.onPagesCreated(maxGroupPageCount, firstGroupPageCount);
        }
    }

    /**
     * Example: groups of 2 and 3 pages with index 1 give page 2. The call is ignored before
     * setGroups, when there is no adapter, and for an index outside the groups.
     */
    public void setGroupPostion(int index) {
        if (this.getAdapter() != null && index >= 0 && index < groups.size()) {
            int pagePostion = 0;
            for (int i = 0; i < index; i++) {
                ChatEmojGroupModel nowGroup = groups.get(i);
                pagePostion += this.countPages(nowGroup);
            }
            this.setCurrentItem(pagePostion);
        }
    }

    public List<View> createGridPages(ChatEmojGroupModel group) {
        List<EmojModle> emojis = group.getGroupEmojList();
        // One cell per page is kept for the delete key, so if ROWS times COLUMNS were 21, each
        // page would take 20 emoji: 45 emoji give 3 pages of 20, 20 and 5, 40 give 2, and an empty
        // group gives none.
        int itemCount = (ChatConstants.ROWS * ChatConstants.COLUMNS) - 1;
        int totalCount = emojis.size();
        int pageCount = totalCount % itemCount == 0 ? totalCount / itemCount : totalCount / itemCount + 1;
        List<View> pageViews = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            View gridView = View.inflate(context, R.layout.layout_imemoj_gridview, null);
            GridView gridview = (GridView) gridView.findViewById(R.id.gridview);
            gridview.setNumColumns(ChatConstants.COLUMNS);
            List<EmojModle> emojList = new ArrayList<EmojModle>();
            if (i != pageCount - 1) {
                // Full pages take itemCount emoji each; the last page takes whatever remains.
                emojList.addAll(emojis.subList(i * itemCount, (i + 1) * itemCount));
            } else {
                emojList.addAll(emojis.subList(i * itemCount, totalCount));
            }

            // 每页最后一项为删除键
            EmojModle emoMode = new EmojModle();
            emoMode.setEmojiText(ChatConstants.DELETE_TEXT);
            emojList.add(emoMode);
            // Integer division happens before the float conversion, so sizes are whole pixels;
            // before the first measure both are 0.
            float itemWidit = this.viewWidth / ChatConstants.COLUMNS;
            float itemHeight = this.viewHeight / ChatConstants.ROWS;
            final ImEmojGridAdapter gridAdapter = new ImEmojGridAdapter(context, 1, emojList,
                    itemWidit, itemHeight);
            gridview.setAdapter(gridAdapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    VdsAgent.onItemClick(this, adapterView, view, position, id);
                    EmojModle emoModle = gridAdapter.getItem(position);
                    if (itemClickListener != null) {
                        String emojText = emoModle.getEmojiText();
                        // The delete cell is recognized only by its text, so any emoji whose text
                        // equals DELETE_TEXT is also treated as delete.
                        if (emojText != null && emojText.equals(ChatConstants.DELETE_TEXT)) {
                            itemClickListener.onMenuClick();
                        } else {
                            itemClickListener.onEmojSelected(emoModle);
                        }
                    }
                }
            });
            pageViews.add(gridView);
        }
        return pageViews;
    }

    /**
     * Same arithmetic as createGridPages, without building views, so page indexes computed from
     * groups match the built pages.
     */
    private int countPages(ChatEmojGroupModel group) {
        List<EmojModle> emojis = group.getGroupEmojList();
        int itemCount = (ChatConstants.ROWS * ChatConstants.COLUMNS) - 1;
        int totalCount = emojis.size();
        int pageCount = totalCount % itemCount == 0 ? totalCount / itemCount : totalCount / itemCount + 1;
        return pageCount;
    }

    public void setOnImEmojItemClickListener(EmojGridListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is subtracted, so the saved size is the content area that the grid cells share.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();
        this.viewWidth = widthSize;
        this.viewHeight = heightSize;
    }

    class PageChangeHandler implements OnPageChangeListener {

        private PageChangeHandler() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            int start = 0;
            int groupIndex = 0;
            // Walks the groups, summing page counts until it reaches the group that holds
            // position; start is then that group's first page.
            for (ChatEmojGroupModel groupEmogis : groups) {
                int nowGroupPageCount = ImEmojViewPager.this.countPages(groupEmogis);
                if (start + nowGroupPageCount <= position) {
                    start += nowGroupPageCount;
                    groupIndex++;
                    continue;
                }
                // The previous page lay in an earlier group. E.g. with groups of 2 and 3 pages,
                // moving from page 1 to 2 gives start 2 and group 1, so the group changes to 1
                // with 3 dots and dot 0 is selected.
                if (ImEmojViewPager.this.currentEmojIndex - start < 0) {
                    if (ImEmojViewPager.this.itemClickListener != null) {
                        ImEmojViewPager.this.itemClickListener.onGroupChanged(groupIndex, nowGroupPageCount);
                        ImEmojViewPager.this.itemClickListener.onPageSelected(0);
                    }
                    break;
                }
                // The previous page lay in a later group, so the new group's dots are shown and
                // dot position - start is selected; e.g. moving from page 2 back to 1 selects dot
                // 1 of group 0.
                if (ImEmojViewPager.this.currentEmojIndex - start >= nowGroupPageCount) {
                    if (ImEmojViewPager.this.itemClickListener != null) {
                        ImEmojViewPager.this.itemClickListener.onGroupChanged(groupIndex, nowGroupPageCount);
                        ImEmojViewPager.this.itemClickListener.onPageSelected(position - start);
                    }
                    break;
                }
                // Same group: the selected dot moves from the old in-group index to the new one.
                if (ImEmojViewPager.this.itemClickListener != null) {
                    ImEmojViewPager.this.itemClickListener.onDotSwapped(ImEmojViewPager.this.currentEmojIndex - start, position - start);
                }
                break;
            }
            // Stored after handling, so the next selection is compared against this page.
            ImEmojViewPager.this.currentEmojIndex = position;
        }
    }
}
