/*
 * Hosts three live-list pages (history, today and upcoming) in a ViewPager, with a row of three
 * tab labels and a row of underline views. onCreateView binds the views, then onViewCreated
 * collects the labels in page order, wires their clicks and builds the pager, which opens on the
 * today page. A tab click moves the pager. Each page change reloads that page's list, recolours
 * the tabs and stores the index in the static mCurrentLive, which refreshLive reads to reload the
 * visible page.
 */
package net.dramevel.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.adapter.ExamplePagerAdapter;
import net.ixleria.lib.net.Utils.LogUtil;

public class FragmentMyLive extends FragmentBase implements View.OnClickListener {

    /**
     * Tab labels in page order (0 history, 1 today, 2 upcoming), so a pager position indexes
     * straight into this list.
     */
    ArrayList<TextView> mArray_text_tab;
    /**
     * Its children are read by pager position, so it needs at least three children in the same
     * order as the tabs.
     */
    LinearLayout mLinear_tab_lines;
    //历史直播
    private TextView mText_history_live;

    private ViewPager mViewPager;
    //今日直播
    private TextView mText_today_live;
    //以后直播
    private TextView mText_future_live;

    private ExamplePagerAdapter mAdapter;
    /**
     * Pages in pager order: index 0 is a FragmentHistoryLive, and 1 and 2 are FragmentMyLiveChild,
     * which the casts in refreshLive and onPageSelected depend on.
     */
    ArrayList<FragmentBase> mFragments;

    /**
     * Static, so it is shared by every instance; it holds the pager position last selected and
     * starts at the today page.
     */
    public static int mCurrentLive = 1;
    /**
     * Passed to FragmentMyLiveChild.getInstance to choose which list a child page loads; the
     * values equal those pages' pager positions.
     */
    public static final int TAB_TODAY_LIVE = 1;
    public static final int TAB_GOING_TO_LIVE = 2;

    private void InitViewPager() {
        mFragments = new ArrayList<>();
        mFragments.add(FragmentHistoryLive.getInstance());
        mFragments.add(FragmentMyLiveChild.getInstance(TAB_TODAY_LIVE));
        mFragments.add(FragmentMyLiveChild.getInstance(TAB_GOING_TO_LIVE));
        mViewPager.setPageMargin(30);
        mAdapter = new ExamplePagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // The listener is added after this call, so it does not run for the opening page, and
        // mCurrentLive is set by hand to match.
        mViewPager.setCurrentItem(1);
        mCurrentLive = 1;
        // With three pages, a limit of three keeps every page alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener(this));

    }

    public FragmentMyLive() {
    }

    public static FragmentMyLive getInstance() {
        FragmentMyLive fragment = new FragmentMyLive();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_live, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.view_page_my_live);
        mText_history_live = (TextView) view.findViewById(R.id.text_my_history_live);
        mText_today_live = (TextView) view.findViewById(R.id.text_my_today_live);
        mText_future_live = (TextView) view.findViewById(R.id.text_future_live);
        mLinear_tab_lines = (LinearLayout) view.findViewById(R.id.linear_tab_lines);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mArray_text_tab = new ArrayList<TextView>();
        mArray_text_tab.add(mText_history_live);
        mArray_text_tab.add(mText_today_live);
        mArray_text_tab.add(mText_future_live);
        mText_today_live.setOnClickListener(this);
        mText_future_live.setOnClickListener(this);
        mText_history_live.setOnClickListener(this);
        // Runs last: the pager setup needs mViewPager bound in onCreateView, and the listener it
        // registers reads the tab list built above.
        InitViewPager();
    }

    public void refreshLive() {
        LogUtil.d(TAG, "mCurrentLive position---" + mCurrentLive);
        // Position 0 is the history page, whose getLiveList takes one flag, so the cast follows
        // the index. For example, mCurrentLive 2 casts the upcoming page to FragmentMyLiveChild.
        // mFragments is only set once onViewCreated has run.
        if (mCurrentLive != 0) {
            ((FragmentMyLiveChild) mFragments.get(mCurrentLive)).getLiveList(false, false);
        } else {
            ((FragmentHistoryLive) mFragments.get(mCurrentLive)).getLiveList(false);
        }
    }

    /**
     * A page reports that its list arrived. Each page shows its own loading and failure layouts,
     * so the pager has nothing to hide here.
     */
    public void requestSuccess(int position) {
        LogUtil.d(TAG, "page loaded---" + position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_my_history_live:
                // Moving the pager triggers the registered listener, which does the reload and the
                // tab highlighting.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.text_my_today_live:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.text_future_live:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Reloads the selected page's live list and highlights its tab.
     */
    private static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Keeps the outer fragment so this static listener can reach its pages and tab views.
         */
        private final FragmentMyLive fragment;

        public MyOnPageChangeListener(FragmentMyLive fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position != 0)
                ((FragmentMyLiveChild) fragment.mFragments.get(position)).getLiveList(false, false);
            if (position == 0)
                ((FragmentHistoryLive) fragment.mFragments.get(position)).getLiveList(false);
            // Clears every tab first, then highlights only the selected one; for example, position
            // 2 leaves history and today black and colours the upcoming label and its underline.
            for (int i = 0; i < fragment.mArray_text_tab.size(); i++) {
                fragment.mLinear_tab_lines.getChildAt(i).setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
                fragment.mArray_text_tab.get(i).setTextColor(fragment.getResources().getColor(R.color.black));
            }
            fragment.mLinear_tab_lines.getChildAt(position).setBackgroundColor(fragment.getResources().getColor(R.color.buy_now));
            fragment.mArray_text_tab.get(position).setTextColor(fragment.getResources().getColor(R.color.buy_now));
            mCurrentLive = position;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
