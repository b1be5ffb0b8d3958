/*
 * Builds a row of radio-button tabs over a ViewPager of fragments and keeps the two in step.
 * Callers chain addTab for each title and fragment, then call build. build creates one radio per
 * title with separators between them, hands the fragments to a FragmentVPAdapter, and links page
 * changes and tab checks to each other. Tab ids equal page indexes, which is what lets each side
 * drive the other.
 */
package com.dramevel.koo_common.viewtabmodule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import unnamed.ScreenUtils;

/**
 * 带标题的Tab
 */

public class ViewTab extends RelativeLayout {

    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private Context context;
    private FragmentManager fragmentManager;
    private FragmentVPAdapter adapter;

    private AppCompatActivity activity;

    private List<String> tabTitles;
    private List<Fragment> tabFragments;
    private List<Fragment> pagerFragments;

    public ViewTab(Context context)
    {
        super(context);
        init(context);
    }

    public ViewTab(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ViewTab(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context){

        this.context = context;
        // The context must be an AppCompatActivity or this cast throws; its support fragment
        // manager hosts the pager's fragments.
        activity = (AppCompatActivity) context;
        tabTitles = new ArrayList<>();
        tabFragments = new ArrayList<>();
        pagerFragments = new ArrayList<>();

        fragmentManager = activity.getSupportFragmentManager();

        LayoutInflater.from(context).inflate(R.layout.view_viewtab, this);

        tabGroup = findViewById(R.id.radioGroupTab);
        viewPager = findViewById(R.id.viewPager);
    }

    public ViewTab addTab(String title, Fragment fragment){

        // Title and fragment are added together, so the i-th title labels the i-th page.
        tabTitles.add(title);
        tabFragments.add(fragment);

        return this;
    }

    /**
     * Each call adds radios and copies fragments again, so it is meant to run once after all
     * addTab calls.
     */
    public ViewTab build(){

        // Tabs are set up before the listeners exist, so the initial check(0) in setupTabs does
        // not reach the pager, which starts on page 0 anyway.
        setupTabs(tabTitles);
        setupPager(tabFragments);
        bindListeners();

        return this;
    }

    private void setupPager(List<Fragment> fragments) {

        for (int i = 0; i < fragments.size(); i++)
        {
            pagerFragments.add(fragments.get(i));
        }
        // The cast holds because init creates pagerFragments as an ArrayList.
        adapter = new FragmentVPAdapter(fragmentManager, (ArrayList<Fragment>) pagerFragments);
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setupTabs(List<String> titles){

        for (int i = 0; i < titles.size(); i++){                 //创建选项按钮

            RadioButton radio = new RadioButton(context);
            radio.setBackgroundResource(R.drawable.button_viewtab_radio_back);
            radio.setTextColor(getResources().getColorStateList(R.color.button_viewtab_radio_text));
            radio.setTextSize(15);
            radio.setGravity(Gravity.CENTER);

            // The id doubles as the page index read in onCheckedChanged. Separators also sit in
            // the group, so child index and id differ: the second radio is child 2 but has id 1.
            radio.setId(i);                                    //设置id

            radio.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

            radio.setText(titles.get(i));                      //设置文本

            tabGroup.addView(radio);                           //添加选标签到分组中

            if (i != titles.size() - 1){                       //添加间隔线

                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#EDF0F2"));
                // A 1dp-wide, full-height divider added only between tabs, so three tabs get two
                // lines.
                line.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dip2px(context, 1), ViewGroup.LayoutParams.MATCH_PARENT));

                tabGroup.addView(line);
            }

            // Width 0 with weight 1 splits the space left after the fixed-width separators evenly
            // among the radios.
            radio.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        }

        // With no titles nothing is shown or checked; a single title hides the tab row because
        // there is nothing to switch to.
        if (titles.size() == 0){

        }else if (titles.size() == 1){

            tabGroup.setVisibility(View.GONE);

        }else {

            tabGroup.check(0);                     //默认选中第一个选项

        }
    }

    private void bindListeners(){

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {                              //页面选中时进行改变选项状态

                // Checking the radio fires onCheckedChanged, which asks the pager for the page it
                // already shows.
                tabGroup.check(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });                                                                     //Viewpager滑动事件

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Passing false switches pages without the scroll animation.
                viewPager.setCurrentItem(checkedId, false);

            }
        });                                                                     //选项改变事件


    }
}
