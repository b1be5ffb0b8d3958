/*
 * Shows one course, whose id comes from the launching intent, with a scrolling header and three
 * pages: detail, evaluations and teacher. onCreate binds views, sets listeners and requests the
 * course. The parsed result is posted on this activity's own EventBus and received by
 * setCourseDetail on the main thread, which stores it and builds the ViewPager. The header title
 * fades in as the sticky layout reports its scroll position. Adding to the cart writes a row to
 * the local SQLite shopping cart when a session id exists, and opens login otherwise.
 */
package net.dramevel.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.bean.CourseInformation;
import net.dramevel.bean.Response;
import net.dramevel.db.DbManager;
import net.dramevel.db.PreferencesUtil;
import net.dramevel.db.ShoppingCartHelper;
import net.dramevel.protocol.APIProtocol;
import net.dramevel.ui.fragment.CourseDetailEvaluateFragment;
import net.dramevel.ui.fragment.CourseDetailFragment;
import net.dramevel.ui.fragment.CourseDetailTeacherFragment;
import net.dramevel.utils.JsonUtil;
import net.dramevel.utils.Logger;
import net.dramevel.utils.ToastUtil;
import net.dramevel.widget.SimpleViewPagerIndicator;
import net.dramevel.widget.StickyNavLayout;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详细
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.id_stickynavlayout_indicator)
    SimpleViewPagerIndicator mIndicator;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.stick_nav)
    StickyNavLayout mStick_nav;
    @BindView(R.id.relative_course_title)
    RelativeLayout mRelative_course_title;
    @BindView(R.id.text_course_detail)
    TextView mText_course_detail;
    @BindView(R.id.linear_bottom)
    LinearLayout mLinear_bottom;
    @BindView(R.id.text_join_cart)
    TextView mText_join_cart;
    @BindView(R.id.text_buy_now)
    TextView mText_buy_now;
    @BindView(R.id.image_course)
    ImageView mImage_course;

    /**
     * Set in onCreate and used only when adding to the cart.
     */
    private ShoppingCartHelper mShoppingCartHelper;

    /**
     * One title for each of the three fragments added in initViewPager, in their order.
     */
    private String[] mTitles = {"详情", "评价", "老师"};
    /**
     * Filled by initViewPager in the same order as mTitles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * 0 when the intent carries no course_detail_id.
     */
    private int mCourseId;
    private FragmentPagerAdapter mAdapter;
    /**
     * Null until the detail arrives through setCourseDetail; onClick checks it, so a tap before
     * loading writes nothing.
     */
    private CourseInformation mCourseInformation;//课程详情
    // This screen's own bus: the detail it asked for reaches it alone, not every open detail screen.
    private final EventBus mEventBus = new EventBus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);

        // Views must be bound before initViews and setAllListener use them.
        ButterKnife.bind(this);
        // Registered before the request is sent, so the subscriber is in place when interpret
        // posts the result; a plain post that finds no subscriber is not delivered later.
        mEventBus.register(this);

        initViews();
        setAllListener();

        mCourseId = getIntent().getIntExtra("course_detail_id", 0);

        getCourseDetail();

        mShoppingCartHelper = DbManager.getHelper(activity);

        mLinear_bottom.setVisibility(View.GONE);        //底部的下单栏隐藏
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_join_cart:
                if (!TextUtils.isEmpty(PreferencesUtil.getSid())) {// 如果有sid,说明已登陆,否则跳转到登录页
                    // The database is closed again after the insert, at the end of this branch.
                    SQLiteDatabase db = mShoppingCartHelper.getWritableDatabase(); // 获取 SQLiteDatabase对象
                    if (mCourseInformation != null) {
                        ContentValues values = new ContentValues();
                        // Each column comes from the loaded course; userId ties the row to the
                        // signed-in user.
                        values.put("userId", PreferencesUtil.getUserId());
                        values.put("course_title", mCourseInformation.getName());
                        values.put("course_svip_price", mCourseInformation.getVipPrice());
                        values.put("course_price", mCourseInformation.getPrice());
                        values.put("course_time", mCourseInformation.getPlaybackEndTime());
                        values.put("course_img", mCourseInformation.getMobileIconUrl());
                        values.put("course_id", mCourseInformation.getProductId());
                        values.put("course_delivery", mCourseInformation.getSupportDelivery());
                        long rowid = DbManager.insertData(db, "course", null, values);
                        // A row id above 0 counts as a new cart entry; any other result is
                        // reported as the course already being in the cart.
                        if (rowid > 0) {
                            ToastUtil.showToast(activity, "加入购物车成功");
                        } else {
                            ToastUtil.showToast(activity, "该课程已加入购物车");
                        }
                        DbManager.closedDb(db);
                    }
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }

                break;
        }
    }

    private void setAllListener() {
        mText_buy_now.setOnClickListener(this);
        mText_join_cart.setOnClickListener(this);

        // Each scroll step forwards the page index and fraction to the indicator so it tracks the
        // swipe; halfway from page 0 to page 1 passes (0, 0.5).
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViewPager() {

        // Needs mCourseInformation set, so it is called only from setCourseDetail. The intro goes
        // to the detail page, and the product id goes to the evaluation and teacher pages.
        mFragments.add(CourseDetailFragment.newInstance(mCourseInformation.getIntro(), ""));
        mFragments.add(CourseDetailEvaluateFragment.newInstance(mCourseInformation.getProductId()));
        mFragments.add(CourseDetailTeacherFragment.newInstance(mCourseInformation.getProductId()));

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // only as many pages as there are fragments, so getItem never runs past the list
                return Math.min(mTitles.length, mFragments.size());
            }

            @Override
            public Fragment getItem(int pos) {
                return mFragments.get(pos);
            }

        };
        mViewPager.setAdapter(mAdapter);
        // Opens on the detail page, the first of the three.
        mViewPager.setCurrentItem(0);

    }

    private void initViews() {
        // These are the same titles that bound getCount, so tabs and pages line up.
        mIndicator.setTitles(mTitles);

        mRelative_course_title.setAlpha(0f);        //顶部标题初始透明
        // The title text starts hidden too; both fade in together in setY.
        mText_course_detail.setAlpha(0f);

        mStick_nav.setRefreshY(new StickyNavLayout.RefreshY() {
            @Override
            public void setY(int y) {
                Log.d("CourseDetailActivity", " setY***" + y);

                if (y > 0 && y < 400) {
                    // Works out to y / 300. At y = 150, f is 0.5, so the title and text are half
                    // visible and the course image is half faded; at y = 60, f is 0.2 and the
                    // image keeps 0.8.
                    float f = 1f - (300f - y) / 300;

                    Log.d("MainActivity", " setY***" + y + "   f---" + f);

                    mRelative_course_title.setAlpha(f);

                    mText_course_detail.setAlpha(f);

                    mImage_course.setAlpha(1 - f);
                }

                // Past 520 the title bar is forced fully opaque; between 400 and 520 no alpha
                // changes.
                if (y > 520) {
                    mRelative_course_title.setAlpha(1f);
                }
            }
        });
    }

    //----- 通过eventbus接收课程信息实体类并初始化各个fragment-----//
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCourseDetail(CourseInformation courseDetail) {
        // ThreadMode.MAIN delivers this on the main thread, so the pages are built and views
        // touched there, whatever thread posted the event.
        Logger.d("CourseDetail toString---" + courseDetail.toString());
        mCourseInformation = courseDetail;
        initViewPager();
    }

    /**
     * 根据课程id取得课程详情
     */
    private void getCourseDetail() {
        HashMap<String, String> param = new HashMap<>();
        // The course id is the only parameter always sent.
        param.put("product_id", String.valueOf(mCourseId));
        // The sid is added only when signed in, so a guest's request goes out without it.
        if (!TextUtils.isEmpty(PreferencesUtil.getSid())) {
            param.put("sid", PreferencesUtil.getSid());
        }

        NetworkManager.getInstance(activity).asyncPostRequest(APIProtocol.COURSE_DETAIL, param, null, new JSONInterpret() {
            @Override
            public void interpret(String json) {
                Logger.d("getCourseDetail interpret json---" + json);

                Response response = JsonUtil.getResponseBean(json);
                // Any other code posts nothing, so the pages are never built.
                if (response.getCode() == 0) {
                    CourseInformation courseInformation = CourseInformation.getCourseDetail(json);
                    // Reaches setCourseDetail through the bus.
                    mEventBus.post(courseInformation);
                }
            }

            // Connection failures leave the screen as it is.
            @Override
            public void networkException(NetworkException e) {

            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void cancelProgress() {

            }

            @Override
            public void launchProgress() {
            }

            @Override
            public void sidInvalid() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets the bus drop its reference to this finished activity.
        mEventBus.unregister(this);
    }
}
