/*
 * Hosts the offline area as two pages, downloaded items and the download queue, with a tab strip
 * above them and an edit toggle. The toggle state lives in editing. Each click on the toggle, and
 * each scroll while editing, sends an "off_center_edit" broadcast, and an EventBus TextFlagPair
 * can set the state back. Both back paths return result code 2 to the caller. The EventBus
 * registration made in onCreate is released in onDestroy.
 */
package net.dramevel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.ui.fragment.BaseFragment;
import net.dramevel.ui.fragment.FragmentOffAlready;
import net.dramevel.ui.fragment.FragmentOffNow;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DensityUtil;
import unnamed.TextFlagPair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OffCenterActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.download_tab)
    MagicIndicator miDownloadIndictor;// 下载控件indictor
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.text_edit)
    TextView mText_edit;

    private OffCenterPagerAdapter pagerAdapter;
    private FragmentOffAlready offAlreadyFragment;
    private FragmentOffNow offNowFragment;
    /**
     * Index 0 is downloaded items and index 1 is the queue; the titles and the start page follow
     * this order.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    /**
     * True while the edit button shows 完成.
     */
    private boolean editing = false;//点击编辑
    private boolean startOnOffAlready = false;

    private CommonNavigator navigator;
    private ArrayList<String> titles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_center);
        ButterKnife.bind(this);
        // Must be registered for Event to receive TextFlagPair posts.
        EventBus.getDefault().register(this);

        subscribeEvents();
    }

    private void subscribeEvents() {

        // When true the activity opens on the downloaded page (0); otherwise it opens on the queue
        // (1).
        startOnOffAlready = getIntent().getBooleanExtra("intent_to_off_already", false);

        initNavigator();
        if (startOnOffAlready) {//跳到已下载页面
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }

        // Both views share this activity's onClick, which switches on the view id.
        imgBack.setOnClickListener(this);
        mText_edit.setOnClickListener(this);


    }

    private void initNavigator() {
        // 设置Indictor背景颜色
        miDownloadIndictor.setBackgroundColor(getResources().getColor(R.color.white));
        // Cleared so getCount stays at two if this runs again.
        fragments.clear();
        pagerAdapter = new OffCenterPagerAdapter(getSupportFragmentManager());
        offAlreadyFragment = FragmentOffAlready.newInstance();
        offNowFragment = FragmentOffNow.getInstance();


        fragments.add(offAlreadyFragment);
        fragments.add(offNowFragment);


        mViewPager.setAdapter(pagerAdapter);
        navigator = new CommonNavigator(this);
        navigator.setSkimOver(true);
        titles = new ArrayList<>();
        titles.add("已下载");
        titles.add("下载队列");
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);

                // Each tab inflates its own layout. titleText is final so the selection callbacks
                // below recolor this tab's text.
                View customLayout = LayoutInflater.from(context).inflate(R.layout.item_handouts_tab, null);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.title_text);
                titleText.setText(titles.get(index));
                titleView.setContentView(customLayout);
                if (index == 0) {//已下载
                    // setPadding takes pixels, so this is 10 px of right padding on the first tab,
                    // not a density-scaled value.
                    titleView.setPadding(0, 0, 10, 0);//右边间距10
                }
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Tapping a title moves the pager, and ViewPagerHelper.bind then moves the
                        // indicator to match.
                        mViewPager.setCurrentItem(index);
                    }
                });
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected tab gets the highlight color and a deselected one the
                        // normal tab color; leave and enter do nothing.
                        titleText.setTextColor(getResources().getColor(R.color.text_selector_color));

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {

                        titleText.setTextColor(getResources().getColor(R.color.tab_color));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Sizes are given in dp and converted to pixels: a bar 57 dp wide and 2 dp high,
                // with 1 dp corner radius and a 3 dp vertical offset.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtil.dip2px(context, 2.0));
                indicator.setLineWidth(DensityUtil.dip2px(context, 57.0));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 1.0));
                indicator.setYOffset(DensityUtil.dip2px(context, 3.0));
                // Different interpolators for the start and end make the bar's two ends move at
                // different rates during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.colorAccent));
                return indicator;
            }

        });
        miDownloadIndictor.setNavigator(navigator);
        // Passes the pager's scroll and selection events to the indicator so the bar and title
        // colors follow swipes.
        ViewPagerHelper.bind(miDownloadIndictor, mViewPager);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll while editing leaves edit mode, resets the label and sends the same
                // broadcast as the edit button.
                if (editing) {//编辑状态下滑动页面
                    editing = false;
                    mText_edit.setText("编辑");

                    Intent intent = new Intent();
                    intent.setAction("off_center_edit");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns result code 2 and finishes; the event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回结果码2
            setResult(2, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        switch (v.getId()) {
            case R.id.img_back:
                setResult(2, new Intent());
                finish();
                break;
            case R.id.text_edit://编辑
                // The label is chosen from the old state before flipping: when editing is false
                // the label becomes 完成 and editing becomes true.
                mText_edit.setText(editing ? "编辑" : "完成");
                editing = !editing;

                // The same action, with no extras, is sent when entering and when leaving edit
                // mode.
                Intent intent = new Intent();
                intent.setAction("off_center_edit");
                sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, since it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TextFlagPair pair) {

        // Only the "refrash_edit" text is handled. The flag sets editing and the label, and both
        // fragments are told to leave edit mode for either flag value.
        if (pair.getText().equals("refrash_edit")) {
            editing = pair.isFlag();
            mText_edit.setText(editing ? "完成" : "编辑");
            offAlreadyFragment.setEditMode(false);
            offNowFragment.exitEditMode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    class OffCenterPagerAdapter extends FragmentPagerAdapter {

        public OffCenterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Serves the fragments built in initNavigator by position; getCount is the list size, two.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
