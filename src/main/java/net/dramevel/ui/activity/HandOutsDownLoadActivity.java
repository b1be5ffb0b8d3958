/*
 * Hosts a two-page pager of handout fragments for one product, a download list and a downloaded
 * list, with a tab strip on top and an edit button for multi-select. start passes the product id.
 * onCreate binds the views, builds the pager and the strip in setupPager, then registers with
 * EventBus. The edit state lives in the static isEditing and is pushed to listeners as an RxBus
 * Message, either from the button or from a TextFlagPair event on EventBus. productId is static
 * too, so every instance shares its latest value.
 */
package net.dramevel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import java.util.List;

import net.dramevel.R;
import net.dramevel.ui.fragment.BaseFragment;
import net.dramevel.ui.fragment.HandoutsDownLoadFragment;
import net.dramevel.ui.fragment.HandoutsDownLoadedFragment;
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
import org.greenrobot.eventbus.EventBus;
import unnamed.RxBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TextFlagPair;

public class HandOutsDownLoadActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.mi_handouts_indictor)
    MagicIndicator miHandoutsIndictor;
    @BindView(R.id.vp_handouts)
    ViewPager vpHandouts;

    private CommonNavigator navigator;
    private HandoutsDownLoadFragment downloadFragment;
    private HandoutsDownLoadedFragment downloadedFragment;
    private List<String> titles;
    /**
     * Filled only in setupPager and read by HandoutsPagerAdapter, so its order fixes the page
     * order: index 0 is the download list and index 1 the downloaded list.
     */
    private ArrayList<BaseFragment> fragments=new ArrayList<>();
    private HandoutsPagerAdapter pagerAdapter;
    /**
     * Static, so it outlives the activity and a new instance starts with whatever the last one
     * left; only onClick and Event write it.
     */
    public static boolean isEditing;//是否处于编辑状态
    /**
     * Written in subscribeEvents before setupPager hands it to both fragment factories; a missing
     * extra sets it to null, while a null intent keeps the previous static value.
     */
    public static String productId;

    public static void start(Context context,String productId) {
        Intent starter = new Intent(context, HandOutsDownLoadActivity.class);
        starter.putExtra("productId",productId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handoutsdownload);
        ButterKnife.bind(this);
        subscribeEvents();
        // Registered after the views are bound, since Event writes to tvEdit; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }
    private void subscribeEvents() {

        if (getIntent()!=null){
            productId=getIntent().getStringExtra("productId");
        }
        setupPager();
        tvEdit.setOnClickListener(this);
    }

    private void setupPager() {
        miHandoutsIndictor.setBackgroundColor(getResources().getColor(R.color.white));
        // Cleared first so a repeat call leaves exactly two pages instead of appending more.
        fragments.clear();
        // The adapter reads fragments only when the pager asks for pages, so adding the pages
        // after construction but before setAdapter is enough.
        pagerAdapter =new HandoutsPagerAdapter(getSupportFragmentManager());
        downloadFragment=HandoutsDownLoadFragment.newInstance(productId);
        downloadedFragment=HandoutsDownLoadedFragment.newInstance(productId);
        fragments.add(downloadFragment);
        fragments.add(downloadedFragment);

        vpHandouts.setAdapter(pagerAdapter);

        navigator = new CommonNavigator(this);
        navigator.setSkimOver(true);
        // titles must have as many entries as fragments, because the navigator's count comes from
        // titles and the pager's count from fragments, and tab i selects page i through
        // setCurrentItem.
        titles=new ArrayList<>();
        titles.add("讲义列表");
        titles.add("已下载");
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_handouts_tab, null);
                final TextView titleText = (TextView) inflate.findViewById(R.id.title_text);
                titleText.setText(titles.get(index));
                commonPagerTitleView.setContentView(inflate);
                // Only the first tab gets 10 px of right padding; the second has none.
                if (index==0) commonPagerTitleView.setPadding(0,0,10,0);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // index is the final parameter captured by this listener, so each tab
                        // opens its own page.
                        vpHandouts.setCurrentItem(index);
                    }
                });
                // onSelected sets the title to text_selector_color and onDeselected sets it to
                // tab_color. The four-argument variants do nothing, so the colour switches at once
                // with no blend during a swipe.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.text_selector_color));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.tab_color));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leftPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float leftPercent, boolean leftToRight) {

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below, 57 dp converted to
                // pixels, instead of sizing it to the title; it is 2 dp tall, has a 1 dp corner
                // radius and sits 3 dp offset.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtil.dip2px(context, 2));
                indicator.setLineWidth(DensityUtil.dip2px(context, 57));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 1));
                indicator.setYOffset(DensityUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(getResources().getColor(R.color.colorAccent));
                return indicator;
            }
        });
        miHandoutsIndictor.setNavigator(navigator);
        // Bound after setNavigator so page scrolls and selections move the strip, while tab clicks
        // move the pager through the listener above; both stay in step.
        ViewPagerHelper.bind(miHandoutsIndictor,vpHandouts);
    }

    /**
     * The label carries the state. Only "多选" turns editing on. Any other label sets it back to
     * "多选" and turns editing off.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (tvEdit.getText().equals("多选")){
            tvEdit.setText("取消");
            isEditing=true;
            // sendEditMode runs on both branches, so listeners hear the new state after every tap.
            sendEditMode(isEditing);
        }else{
            tvEdit.setText("多选");
            isEditing=false;
            sendEditMode(isEditing);
        }
    }
    /**
     * Posts a Message with what 1022 on RxBus, where arg1 is 1 for multi-select on and 0 for off.
     * Subscribers must test for 1022.
     */
    public void sendEditMode(boolean isMulti) {
        Message message = new Message();
        message.what = 1022;
        message.arg1 = isMulti ? 1 : 0;
        RxBus.getInstance().post(message);
    }

    /**
     * Runs on the main thread. getText() must not be null, since a String switch dereferences it.
     * For "refrash_handouts_edit", isEditing becomes the flag and the button is relabelled and the
     * pages told as onClick does for that state. Other texts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TextFlagPair eventData) {
        switch (eventData.getText()) {
            case "refrash_handouts_edit":
                isEditing=eventData.isFlag();
                tvEdit.setText(isEditing?"取消":"多选");
                sendEditMode(isEditing);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it EventBus keeps a reference to the
        // destroyed activity and Event would touch its views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner, non-static class, so it reads the activity's fragments list directly.
     * FragmentPagerAdapter calls getItem only for positions it has not already created, and
     * getCount returns 2 once setupPager has run.
     */
    class HandoutsPagerAdapter extends FragmentPagerAdapter{

        public HandoutsPagerAdapter(FragmentManager fm) {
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
}
