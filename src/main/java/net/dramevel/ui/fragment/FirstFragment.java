/*
 * Builds the home screen: an auto-scrolling banner pager with a dot indicator, and under it a tab
 * strip bound to a ViewPager that holds one OneTypeFragment per category. Loading runs as a chain.
 * loadInitialState checks connectivity, then loadBanners fills the banner list and, after each
 * reply that passes its null guard, calls loadCategories, which rebuilds the category and page
 * lists. The two adapters are created once over the list and fragments fields and are notified
 * after those lists change in place; the tab navigator reads categories directly. The id of the
 * chosen category is kept in the static selectedCategoryId and updated from tab clicks, tab
 * selection and page changes.
 */
package net.dramevel.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.adapter.ExamplePagerAdapter;
import net.dramevel.adapter.MyPagerAdapter;
import net.dramevel.bean.BannerBO;
import net.dramevel.bean.CategoryBO;
import net.dramevel.widget.CircleIndicator;
import net.dramevel.widget.EmptyView;
import net.dramevel.widget.autoscrollviewpager.AutoScrollViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import unnamed.ResponseCallback;
import unnamed.ApiRequests;
import unnamed.NetworkUtils;

/**
 * 首页
 */
public class FirstFragment extends BaseFragment {


    @BindView(R.id.gv_firstBanner)
    AutoScrollViewPager gv_firstBanner;
    @BindView(R.id.mi_firstpage)
    MagicIndicator miFirstpage;
    @BindView(R.id.vp_first)
    ViewPager vpFirst;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    /**
     * Page adapter for vpFirst, built over fragments in initBannerView and set on the pager in
     * initCategoryTabs.
     */
    private ExamplePagerAdapter pagerAdapter;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    private CommonNavigator navigator;
    /**
     * Because it is static, one value is shared by every instance and can be read from other
     * classes. It holds the id of the category that was last clicked, selected or paged to.
     */
    public static String selectedCategoryId; //当前选择的tab
    /**
     * list and fragments are shared by reference with the banner adapter and the page adapter, so
     * they must be changed in place (clear, addAll) rather than reassigned, or the adapters would
     * keep the old lists.
     */
    private ArrayList<BannerBO.DataBean> list = new ArrayList<>();
    private List<CategoryBO.DataBean> categories = new ArrayList<>();
    /**
     * Entry i is the page for categories entry i; tab clicks and page changes rely on this to look
     * up the category id by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyPagerAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_first, null);
        // Views must be bound before the init methods run. initBannerView must also run before
        // initCategoryTabs, because it creates pagerAdapter, which initCategoryTabs sets on
        // vpFirst.
        ButterKnife.bind(this, view);
        initBannerView();
        initCategoryTabs();
        loadInitialState();
        return view;
    }

    private void loadInitialState() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading("加载中...");
        // With no network only the error state is shown, and its retry starts the banner load; no
        // request is made here.
        if (NetworkUtils.isNetworkAvailable(KooApplication.getInstance())) {
            loadBanners();
        } else {
            emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadBanners();
                }
            });
        }
    }

    /**
     * 获取分类
     */
    private void loadCategories() {
        Map<String, String> map = new HashMap<>();
        ApiRequests.getHomeCategory(map, new ResponseCallback<CategoryBO>(getActivity()) {
            @Override
            public void onNext(CategoryBO uniBO) {
                if (getActivity() == null || emptyView == null)
                    return;
                // A reply with any error code hides the loading view and shows the main layout.
                emptyView.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);

                if (uniBO.getErrorCode() == 0) {
                    // A missing or empty category list leaves the current tabs and pages as they
                    // were.
                    if (uniBO != null && uniBO.getData() != null && uniBO.getData().size() != 0) {
                        // Replaced, not appended, so a repeated response does not add further tabs
                        // and pages to those already present.
                        categories.clear();
                        fragments.clear();
                        categories.addAll(uniBO.getData());
                        // Refreshes the tab strip, whose count and titles are read from
                        // categories.
                        navigator.notifyDataSetChanged();
                        for (int i = 0; i < uniBO.getData().size(); i++) {
                            OneTypeFragment oneTypeFragment = OneTypeFragment.newInstance();
                            Bundle bnd = new Bundle();
                            // Each page receives its category id under "categoryId" in its
                            // arguments.
                            bnd.putString("categoryId", uniBO.getData().get(i).getId());
                            oneTypeFragment.setArguments(bnd);
                            fragments.add(oneTypeFragment);
                        }
                        // Notified only after fragments has been fully rebuilt, so the pager sees
                        // one page per category.
                        pagerAdapter.notifyDataSetChanged();

                    }
                } else {
                    emptyView.showEmpty(R.drawable.icon_empty, "服务器异常，请稍后再试");
                }

            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() == null || emptyView == null)
                    return;
                // The retry restarts the whole chain from the banners, because categories are only
                // requested after a banner reply.
                emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBanners();
                        emptyView.showLoading("加载中...");
                    }
                });
            }
        });
    }

    /**
     * 获取Banner
     */
    private void loadBanners() {
        Map<String, String> map = new HashMap<>();
        ApiRequests.getBanners(map, new ResponseCallback<BannerBO>(getActivity()) {
            @Override
            public void onNext(BannerBO uniBO) {
                // The guard also covers indicator, which is configured and bound below.
                if (getActivity() == null || emptyView == null || indicator == null)
                    return;

                if (uniBO.getErrorCode() == 0) {
                    if (uniBO != null && uniBO.getData() != null) {
                        // Banners replace the contents of the list the banner adapter was built with.
                        list.clear();
                        list.addAll(uniBO.getData());
                        adapter.notifyDataSetChanged();
                        //配置
                        indicator.configure(8, 8, 17);
                        //绑定
                        indicator.setViewPager(gv_firstBanner);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    emptyView.showEmpty(R.drawable.icon_empty, "服务器异常，请稍后再试");
                }
                // This runs after every reply that passes the guard, whatever its error code. So a
                // failed banner load still requests categories, and the category reply then hides
                // the empty view.
                loadCategories();
            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() == null || emptyView == null)
                    return;
                // A banner network error ends the chain: categories are not requested until a
                // retry gets a banner reply.
                emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBanners();
                        emptyView.showLoading("加载中...");
                    }
                });
            }
        });
    }

    public static FirstFragment newInstance() {
        FirstFragment firstFragment = new FirstFragment();
        return firstFragment;
    }

    private void initBannerView() {
        // Uses the child fragment manager for the category pages.
        pagerAdapter = new ExamplePagerAdapter(getChildFragmentManager(), fragments);
        // The banner adapter starts over the empty list and shows banners once loadBanners fills
        // it.
        adapter = new MyPagerAdapter(list, getActivity());

        gv_firstBanner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Passing false lets the parent keep intercepting touches that start on the banner.
        gv_firstBanner.getParent().requestDisallowInterceptTouchEvent(false);
        // The banner loops from last to first and starts scrolling by itself before any data has
        // arrived.
        gv_firstBanner.setCycle(true);
        gv_firstBanner.startAutoScroll();
        // The listener does nothing and returns false, so every touch still reaches the pager's
        // own handling.
        gv_firstBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_UP:

                        break;

                }
                return false;
            }
        });


    }

    /**
     * tab配置
     */
    private void initCategoryTabs() {

        //tab标题的背景
        miFirstpage.setBackgroundColor(getResources().getColor(R.color.white));

        // The pager gets its adapter before the navigator is built and bound to it below.
        vpFirst.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();


        //Navigator配置
        navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
                                 @Override
                                 public int getCount() {
                                     // The tab count follows categories, so no tabs appear until
                                     // loadCategories fills the list and notifies the navigator.
                                     return categories.size();
                                 }

                                 @Override
                                 public IPagerTitleView getTitleView(Context context, final int position) {
                                     CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                                     // The first tab uses the custom title layout with an icon;
                                     // its text switches between text_selector_color when selected
                                     // and black when deselected.
                                     if (position == 0) {
                                         View customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
                                         final ImageView titleImg = (ImageView) customLayout.findViewById(R.id.title_img);
                                         final TextView titleText = (TextView) customLayout.findViewById(R.id.title_text);
                                         titleImg.setImageResource(R.drawable.icon_first_indictor);
                                         titleText.setText(categories.get(position).getName());
                                         commonPagerTitleView.setContentView(customLayout);
                                         commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // A click records the category id and moves the
                                                 // pager to this tab's page.
                                                 selectedCategoryId = categories.get(position).getId();
                                                 vpFirst.setCurrentItem(position);
                                             }
                                         });
                                         commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                                             @Override
                                             public void onSelected(int index, int totalCount) {
                                                 titleText.setTextColor(getResources().getColor(R.color.text_selector_color));
                                                 // Runs on selection by swipe as well as by click, so
                                                 // the id also follows swipes.
                                                 selectedCategoryId = categories.get(index).getId();

                                             }

                                             @Override
                                             public void onDeselected(int index, int totalCount) {
                                                 titleText.setTextColor(getResources().getColor(R.color.black));
                                             }

                                             @Override
                                             public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {


                                             }

                                             @Override
                                             public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                                             }
                                         });
                                         return commonPagerTitleView;
                                     } else {
                                         // Every other tab returns a ClipPagerTitleView drawn in
                                         // text_color with colorAccent as its clip color; a click
                                         // moves the pager and records the id.
                                         View customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
                                         ImageView titleImg = (ImageView) customLayout.findViewById(R.id.title_img);
                                         TextView titleText = (TextView) customLayout.findViewById(R.id.title_text);
                                         titleImg.setImageResource(R.drawable.icon_first_indictor);
                                         titleText.setText(categories.get(position).getName());
                                         titleText.setTextColor(getResources().getColor(R.color.black));
                                         commonPagerTitleView.setContentView(customLayout);
                                         ClipPagerTitleView tag = new ClipPagerTitleView(context);
                                         tag.setText(categories.get(position).getName());
                                         tag.setTextColor(getResources().getColor(R.color.text_color));
                                         tag.setClipColor(getResources().getColor(R.color.colorAccent));
                                         tag.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 vpFirst.setCurrentItem(position);
                                                 selectedCategoryId = categories.get(position).getId();
                                             }
                                         });
                                         return tag;
                                     }


                                 }

                                 @Override
                                 public IPagerIndicator getIndicator(Context context) {
                                     // Returning null means no indicator line is drawn under the
                                     // titles.
                                     return null;
                                 }
                             }
        );

        // Bind connects the navigator to the pager, so scroll and selection on the pager are
        // passed to the tab strip.
        miFirstpage.setNavigator(navigator);
        //ViewPager和指示器结合
        ViewPagerHelper.bind(miFirstpage, vpFirst);
        vpFirst.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page index must have a matching entry in categories, which holds while
                // fragments is built from the same list.
                selectedCategoryId = categories.get(position).getId();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
