/*
 * Hosts a two-page pager of course and live-preview child fragments under a tabbed indicator, and
 * keeps an offline-downloads icon in step with the user's download list. When the view is created
 * it makes a DownloadRefresher with this fragment attached as its DownloadView, which starts a
 * download load when a user id is stored. Results come back through showMessage, where message
 * 10010 swaps the icon. Reloads are also started by message 10008, by a "refrashdownloading"
 * StringHolder posted on the EventBus, and by a matching result from OffCenterActivity. The pager
 * adapter, the tab views and selectTab all index the same fragments and tabTitles lists, so their
 * orders must match.
 */
package net.dramevel.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import net.dramevel.ui.activity.OffCenterActivity;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppPreferences;
import unnamed.DownloadRefresher;
import unnamed.DownloadView;
import org.greenrobot.eventbus.EventBus;
import unnamed.PooledMessage;
import unnamed.StringHolder;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyCourseFragment extends BaseFragment implements View.OnClickListener,DownloadView {
    /**
     * Filled by ButterKnife.bind in onCreateView; it and the other bound views are null before
     * that call.
     */
    @BindView(R.id.mi_mycourse_indictor)
    MagicIndicator miMycourseIndictor;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.img_offline)
    ImageView mImg_offline;
    /**
     * Created anew on every initViews call, reading the fragments list below.
     */
    private ViewPagerAdapter pagerAdapter;
    private CommonNavigator navigator;
    private List<String> tabTitles;
    /**
     * Replaced by each initPresenter call; it stays null until onViewCreated runs, which is why
     * Event checks it before use.
     */
    private DownloadRefresher presenter;

    /**
     * Child pages in tab order: index 0 is the course page and index 1 the live page, matching
     * tabTitles and the icon choice in getTitleView.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    public MyCourseFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_course, null);
        // Binding must come before any use of the annotated view fields.
        ButterKnife.bind(this,root);
        // Paired with the unregister in onDestroy; while registered, Event receives StringHolder
        // posts on the main thread.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before initViews, so the presenter exists and may already be loading before
        // the tabs are built.
        init();
        initViews();
        mImg_offline.setOnClickListener(this);
    }

    public static MyCourseFragment newInstance() {

        return new MyCourseFragment();
    }

    /**
     * Only delegates to initPresenter.
     */
    private void init() {
        initPresenter();
    }

    private void initViews() {
        miMycourseIndictor.setBackgroundColor(getResources().getColor(R.color.white));
        // The list is a field of the fragment, not of its view, so without this clear a rebuilt
        // view would append two more pages and getCount would grow past two.
        fragments.clear();
        // Child fragment manager, because the pages are nested inside this fragment.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        fragments.add(CourseFragment.newInstance());
        fragments.add(LiveForeFragment.newInstance());

        mViewPager.setAdapter(pagerAdapter);


        navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        tabTitles = new ArrayList<>();
        tabTitles.add("我的课程");
        tabTitles.add("直播预告");
        // Builds one title view per tabTitles entry and a single line indicator shared by all
        // tabs.
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Wraps the custom item_mycourse_tab layout, holding an icon and a text, as the
                // tab's content.
                final CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_mycourse_tab, null);
                final ImageView titleImg = (ImageView) inflate.findViewById(R.id.title_img);
                final TextView titleText = (TextView) inflate.findViewById(R.id.title_text);
                // Position 0 gets the course icon and every other position the live icon, so a
                // third tab would reuse the live icons.
                if (position == 0) {
                    titleImg.setImageResource(R.drawable.icon_mycourse);
                } else {
                    titleImg.setImageResource(R.drawable.icon_living);
                }
                titleText.setText(tabTitles.get(position));
                titleView.setContentView(inflate);

                // A tap only moves the pager; the ViewPagerHelper binding then relays the page
                // change back to the indicator, which fires the selection callbacks below.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        // Instrumentation call made before the click is handled.
                        VdsAgent.onClick(this, view);
                        mViewPager.setCurrentItem(position);
                    }
                });

                // Selection swaps both the text color and the icon between their two states;
                // onLeave and onEnter are left empty, so nothing changes gradually during a swipe.
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.text_selector_color));
                        if (position == 0) {
                            titleImg.setImageResource(R.drawable.icon_mycourse_selected);
                        } else {
                            titleImg.setImageResource(R.drawable.icon_living_selected);
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.black));
                        if (position == 0) {
                            titleImg.setImageResource(R.drawable.icon_mycourse);
                        } else {
                            titleImg.setImageResource(R.drawable.icon_living);
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });


                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                // Sizes are given in dp and converted to pixels for the current screen, e.g. the 2
                // dp line becomes about 6 px at density 3.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 91.0));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 1.0));
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 3.0));
                // Different interpolators move the line's leading and trailing edges at different
                // rates while swiping between tabs.
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(getResources().getColor(R.color.colorAccent));
                return linePagerIndicator;
            }
        });
        miMycourseIndictor.setNavigator(navigator);

        // Forwards the pager's scroll and selection events to the indicator, keeping tab highlight
        // and page in sync.
        ViewPagerHelper.bind(miMycourseIndictor, mViewPager);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the offline icon is handled; request code 100 is matched again in onActivityResult.
        switch (v.getId()) {
            case R.id.img_offline:
                startActivityForResult(new Intent(getActivity(), OffCenterActivity.class), 100);
                break;
        }
    }

    /**
     * Inner, non-static class so it can read the enclosing fragment's fragments list.
     * FragmentPagerAdapter keeps pages it has created in the manager, so getItem is asked for a
     * position only when that page is not already attached.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * The DownloadView callbacks other than showMessage do nothing here.
     */
    @Override
    public void showError(String errorInfo) {

    }

    @Override
    public void subscribeEvents() {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(PooledMessage msg) {
        switch (msg.what) {
            // reload the download state
            case 10008:
                // Unlike initPresenter, this path does not check the stored user id first, so an
                // empty id is passed when no user id is stored.
                presenter.loadDownloads(AppPreferences.getUserId() == null ? "" : AppPreferences.getUserId(), false);


                break;
            // download list delivered: update the offline icon
            case 10010:
                hideLoading();
                if (getActivity() != null || mImg_offline != null) {
                    // obj1 is expected to hold a List; any non-empty list (e.g. three downloads)
                    // shows the count icon, and an empty one the plain icon.
                    List list = (List) msg.obj1;
                    if (list.size() != 0) {
                        mImg_offline.setImageResource(R.drawable.icon_offline_count);
                    } else {
                        mImg_offline.setImageResource(R.drawable.icon_offline);
                    }
                }
                break;
        }

    }

    /**
     * Runs when the view is created and again after OffCenterActivity returns result code 2; each
     * call attaches a new DownloadRefresher and replaces the field. TextUtils.isEmpty is true for
     * null as well as "", so loading starts only for a stored, non-empty user id.
     */
    private void initPresenter() {
        presenter = new DownloadRefresher();
        presenter.attachView(this);
        if (!TextUtils.isEmpty(AppPreferences.getUserId())){
            presenter.loadDownloads(AppPreferences.getUserId() == null ? "" : AppPreferences.getUserId(), false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(StringHolder h){
        if(h.getValue().equals("refrashdownloading")){
            // Skipped when no user id is stored or before initPresenter has run.
            if (!TextUtils.isEmpty(AppPreferences.getUserId()) && presenter != null)
                presenter.loadDownloads(AppPreferences.getUserId() == null ? "" : AppPreferences.getUserId(), false);

        }
    }

    /**
     * Ignored while the pager is not bound; ViewPager clamps an out-of-range pos to the first or
     * last of the two pages.
     */
    public void selectTab(int pos){
        if (mViewPager != null){
            mViewPager.setCurrentItem(pos);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OffCenterActivity answers with result code 2 when the download state has to be reloaded
        if (resultCode == 2 && requestCode == 100) {
            // Rebuilds the presenter, which reloads downloads and refreshes the offline icon
            // through showMessage.
            initPresenter();
        }
    }
}
