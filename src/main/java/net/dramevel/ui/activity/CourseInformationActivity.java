/*
 * Shows one course's detail page. It loads the product detail for the id passed in the intent and
 * fills the header, price, promotion, service and recommendation sections. It builds four tab
 * fragments and picks the bottom action bar from the course's validity status. The loaded course
 * is kept in the static currentCourse, which the share, collapsing-title and click code read;
 * onResume restores it from this instance's own copy. Login returns, purchases, free claims and
 * payment-result strings on RxBus all end in another loadCourseDetail call, which rebuilds the
 * fragments and tabs; download messages through showMessage and EventBus only refresh the
 * offline-cache icon.
 */
package net.dramevel.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.adapter.ExamplePagerAdapter;
import net.dramevel.adapter.RecommandCourseAdapter;
import net.dramevel.adapter.SpecialServiceAdapter;
import net.dramevel.bean.BooleanDataBO;
import net.dramevel.bean.CourseInfoBO;
import net.dramevel.bean.StringDataBO;
import net.dramevel.listener.AppBarStateChangeListener;
import net.dramevel.nets.callback.CallbackException;
import net.dramevel.ui.fragment.CourseDetailEvaluateFragment;
import net.dramevel.ui.fragment.CourseDetailFragment;
import net.dramevel.ui.fragment.CourseDetailListFragment;
import net.dramevel.ui.fragment.CourseDetailTeacherFragment;
import net.dramevel.ui.fragment.ServiceDialogFragment;
import net.dramevel.widget.EmptyView;
import net.dramevel.widget.RushBuyCountDownTimerView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiRequests;
import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.BitmapUtils;
import unnamed.DateFormatUtil;
import unnamed.DebugLog;
import unnamed.DownloadRefresher;
import unnamed.DownloadView;
import unnamed.ErrorToastSubscriber;
import unnamed.PooledMessage;
import unnamed.ResponseCallback;
import unnamed.RxBus;
import unnamed.StringHolder;
import unnamed.AppToast;

/** 课程详情 **/
public class CourseInformationActivity extends BaseActivity implements View.OnClickListener, DownloadView {


    /**
     * Bound views below are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.text_title)
    TextView mText_title;
    @BindView(R.id.image_offline)
    ImageView mImage_offline;
    @BindView(R.id.linear_left_callback)
    LinearLayout mLinear_left_callback;
    @BindView(R.id.image_share)
    ImageView mImage_share;
    @BindView(R.id.linear_bottom)
    LinearLayout mLinear_bottom;
    @BindView(R.id.magic_indicator1)
    MagicIndicator magicIndicator1;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    /**
     * Rebuilt on each successful load by setupFragments; its four entries line up by index with
     * tabTitles, so a tab click at index i shows fragments.get(i).
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Titles for the tab strip. The length sets getCount in initTabIndicator and must match the
     * four fragments added in setupFragments, or a title would point at a missing or wrong page.
     */
    private String[] tabTitles = {"详情", "课表", "名师", "评价"};
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.ll_signup_now)
    LinearLayout llSignupNow;
    @BindView(R.id.ll_free2svip)
    LinearLayout llFree2svip;
    @BindView(R.id.rl_error_top)
    RelativeLayout rlErrorTop;
    @BindView(R.id.emptyview)
    EmptyView emptyView;
    /**
     * Go-to-class button, made visible only for validity status 3.
     */
    @BindView(R.id.ll_to_class)
    LinearLayout llToClass;
    /**
     * One bar reused for several statuses: loadCourseDetail sets its text and background per
     * status, and onClick only acts on it when validStatus is 6.
     */
    @BindView(R.id.ll_cant_not_touch)
    LinearLayout llCantNotTouch;
    @BindView(R.id.tv_not_sales)
    TextView tvNotSales;
    /**
     * Set the first time a response reports an invalid session, in either submitOrder or
     * claimFreeCourse, so the re-login dialog appears at most once per activity instance; nothing
     * here resets it.
     */
    private boolean loginPromptShown;

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_svip_price)
    TextView tvSvipPrice;
    @BindView(R.id.test_coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_course_price)
    TextView tvCoursePrice;
    @BindView(R.id.tv_course_purchase)
    TextView tvCoursePurchase;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_course_remind)
    TextView tvCourseRemind;
    @BindView(R.id.tv_live_time_num)
    TextView tvLiveTimeNum;
    @BindView(R.id.tv_course_hour)
    TextView tvCourseHour;
    @BindView(R.id.tv_course_expiry_date_num)
    TextView tvCourseExpiryDateNum;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_discount_num)
    TextView tvDiscountNum;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_group_purchase_num)
    TextView tvGroupPurchaseNum;
    @BindView(R.id.rv_course_special_service)
    RecyclerView rvCourseSpecialService;
    @BindView(R.id.rv_recommand)
    RecyclerView rvRecommand;

    @BindView(R.id.tv_course_special_service)
    TextView tvCourseSpecialService;
    @BindView(R.id.tv_course_special_service_more)
    TextView tvCourseSpecialServiceMore;
    @BindView(R.id.tv_free2svip)
    TextView tvFree2svip;
    @BindView(R.id.tv_free_audition)
    TextView tvFreeAudition;
    @BindView(R.id.tv_consult)
    TextView tvConsult;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rl_live_time)
    RelativeLayout rlLiveTime;
    @BindView(R.id.rl_expiry_date)
    RelativeLayout rlExpiryDate;
    @BindView(R.id.rl_sales)
    RelativeLayout rlSales;
    @BindView(R.id.rl_group_purchase)
    RelativeLayout rlGroupPurchase;
    @BindView(R.id.rl_recommand)
    RelativeLayout rlRecommand;

    @BindView(R.id.rl_special_service)
    RelativeLayout rlSpecialService;
    /**
     * Countdown for the limited-time promotion; loadCourseDetail gives it the promotion value
     * divided by 1000 and starts it.
     */
    @BindView(R.id.timer_view)
    RushBuyCountDownTimerView timerView;

    /**
     * Product id read from the "course_detail_id" extra. The detail, order and free-claim requests
     * all send this value through String.valueOf, so a missing extra becomes the text "null".
     */
    private String courseDetailId;
    /**
     * Static, so it outlives this activity; each instance puts its own loaded course back here
     * when it resumes. Share, title, tab and click code read it and must cope with null before the first
     * load finishes.
     */
    public static CourseInfoBO.DataBean currentCourse;
    /**
     * This instance's own copy of the last loaded course, kept so onResume can put it back into
     * the shared static after another instance has replaced it.
     */
    private CourseInfoBO.DataBean loadedCourse;
    /**
     * Backing list held by recommandAdapter; loadCourseDetail clears and refills this same list
     * object so notifyDataSetChanged sees the new rows.
     */
    private List<CourseInfoBO.DataBean.ProductRecommendDetailListBean> recommendList;
    private RecommandCourseAdapter recommandAdapter;
    /**
     * Backing list for specialServiceAdapter, refilled in place like recommendList but with at
     * most five entries.
     */
    private List<CourseInfoBO.DataBean.SpecialListBean> specialList;
    private SpecialServiceAdapter specialServiceAdapter;
    private ExamplePagerAdapter pagerAdapter;
    /**
     * Created in initPresenter with this activity as its view; showMessage and the EventBus
     * handler reuse it to reload the download list for the stored user id.
     */
    private DownloadRefresher downloadRefresher;
    /**
     * Last isValiadV1 value from the detail response; onClick reads it to decide whether the
     * multi-purpose bottom bar does anything.
     */
    private int validStatus;

    /**
     * ButterKnife.bind must run before initViews, which touches bound views and starts the first
     * detail request. EventBus registration here is paired with unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_information);
        ButterKnife.bind(this);
        initViews();
        subscribeEvents();
        EventBus.getDefault().register(this);
        bindClickListeners();

    }
    @BindView(R.id.tv_group_purchase)
    TextView tvGroupPurchase;
    /**
     * The course id is read first because loadCourseDetail and the recommendation adapter both use
     * it. The detail request starts before the recommendation and service adapters are created;
     * its result handler fills recommendList and specialList, so both must be set up by the time a
     * response is handled.
     */
    private void initViews() {


        //toolbar
        mToolbar.setTitle("");

        // Null when the extra is missing.
        courseDetailId = getIntent().getStringExtra("course_detail_id");

        initPresenter();


        // The loading view covers the page until loadCourseDetail's callback either hides it or
        // turns it into an error or empty message.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading("加载中...");
        loadCourseDetail();

        //推荐课程
        recommendList = new ArrayList<>();
        // The adapter gets the current course id along with the list, separately from the rows.
        recommandAdapter = new RecommandCourseAdapter(this, recommendList, courseDetailId);
        // Two columns for recommended courses; the service grid below uses six.
        rvRecommand.setLayoutManager(new GridLayoutManager(this, 2));
        rvRecommand.setAdapter(recommandAdapter);
        //专享服务
        specialList=new ArrayList<>();
        specialServiceAdapter=new SpecialServiceAdapter(this,specialList);
        // Six columns, while loadCourseDetail caps the list at five entries, so the grid shows at
        // most one row.
        rvCourseSpecialService.setLayoutManager(new GridLayoutManager(this,6));
        rvCourseSpecialService.setAdapter(specialServiceAdapter);

    }

    /**
     * Listens for String events on RxBus and handles them on the main thread. The Disposable
     * created on subscription goes to addSubscription. Only two exact strings are acted on:
     * payment success reloads the course so the bottom bar reflects the purchase, and payment
     * error shows a toast. Any other string is ignored, and a failure while setting up the
     * subscription is caught and printed.
     */
    @SuppressLint("CheckResult")
    public void subscribeEvents() {
        try {
            RxBus.getInstance().toObservable(String.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            Disposable disposable = (Disposable) o;
                            addSubscription(disposable);
                        }
                    })
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            String stringEvent = (String) o;
                            handleEvent(stringEvent);
                        }

                        public void handleEvent(String stringEvent) {
                            if (stringEvent.equals("wx_pay_success")) {

                                loadCourseDetail();

                            } else if (stringEvent.equals("wx_pay_error")) {

                                AppToast.show(KooApplication.getInstance(), "支付失败");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh share sheet on every call, shown at the bottom of the window anchored on the
     * ViewPager. Tapping the backdrop layout or the cancel button only dismisses it; the two share
     * targets call shareToWeChat with 0 (chat) or 1 (timeline) and then dismiss.
     */
    private void showSharePopup() {
        View shareView = LayoutInflater.from(activity).inflate(R.layout.layout_share, null);
        TextView mTvWechat = shareView.findViewById(R.id.tv_share_wechat);
        TextView mTvWechatMoments = shareView.findViewById(R.id.tv_share_wechatmoments);
        LinearLayout mLinearPop = shareView.findViewById(R.id.ll_share_pop);
        final LinearLayout btn_share_cancel = shareView.findViewById(R.id.btn_share_cancel);
        final PopupWindow popupWindow = new PopupWindow(shareView);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the popup cover the whole window.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.animTranslate);
        PopupWindow popupWindow1 = popupWindow;
        View place = mViewPager;
        int location = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The window is shown first, then the same call with identical arguments is reported to
        // VdsAgent.
        popupWindow1.showAtLocation(place, location, 0, 0);
        VdsAgent.showAtLocation(popupWindow1, place, location, 0, 0);

        mLinearPop.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Constant 0 selects a chat share in shareToWeChat; the timeline button passes 1 directly.
        final int temp = 0;
        mTvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                shareToWeChat(temp);

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        mTvWechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                shareToWeChat(1);

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        btn_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    //type 0分享微信,1分享朋友圈
    private void shareToWeChat(final int type) {
        // Creates and registers an API object with the app id on each call. When currentCourse is
        // null the message gets no url, title or description, only the default thumbnail. Both
        // branches build the same request and differ only in thumbnail source and size: a bundled
        // drawable scaled to 150x150 right away, or the course picture loaded by Glide and scaled
        // to 120x150.
        String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
        final IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
        api.registerApp(appId);
        // If the client app is not installed, only a toast is shown and nothing is sent.
        if (api.isWXAppInstalled()) {
            final WXWebpageObject webpage = new WXWebpageObject();
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            if (currentCourse != null) {
                // Points at the web course page for this product; for product id 123 the url ends
                // in "details?productId=123".
                webpage.webpageUrl = ApiUrls.WEB_HOST + "/v4/#/CourseDetails/details?productId=" + currentCourse.getProductId();
                msg.title = currentCourse.getProductName();
                msg.description = "主讲：" + currentCourse.getTeacherNames();
            }

            if(currentCourse == null || TextUtils.isEmpty(currentCourse.getPictureUrl())){
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.picture_share);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                msg.thumbData = BitmapUtils.toPngBytes(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // Type 0 maps to scene 0; any other value maps to scene 1.
                req.scene = (type == 0 ? 0 : 1);
                api.sendReq(req);
            }else{
                // Loads with the application context, so the load is not tied to this activity's
                // lifecycle. The request is only sent from onResourceReady, so nothing is shared
                // unless the image arrives.
                Glide.with(KooApplication.getInstance()).load(currentCourse.getPictureUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                        // The thumbnail here is 120 wide by 150 high, unlike the 150x150 default.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
                        msg.thumbData = BitmapUtils.toPngBytes(thumbBmp, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = (type == 0 ? 0 : 1);
                        api.sendReq(req);
                    }
                });
            }

        } else {
            AppToast.show(this, "您还没有安装微信");
        }
    }

    @BindView(R.id.ll_btm_linear)
    LinearLayout llBtmLinear;
    @BindView(R.id.tv_course_expiry_date)
    TextView tvCourseExpiryDate;
    @BindView(R.id.tv_live_time)
    TextView tvLiveTime;
    @BindView(R.id.ll_number)
    LinearLayout llNumber;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.tv_group_purchase_more)
    ImageView tvGroupPurchaseMore;
    @BindView(R.id.tv_recommand_course)
    TextView tvRecommandCourse;

    /**
     * Builds a new CommonNavigator each time it is called, after every successful load, with
     * adjust mode spreading the four titles across the width. Each title is a
     * ColorTransitionPagerTitleView wrapped in a BadgePagerTitleView. Clicking a title moves the
     * ViewPager to that index, and ViewPagerHelper.bind keeps the indicator in step with swipes.
     */
    private void initTabIndicator() {
        //指示器
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        //自适应
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            //获取 指示器 item 总数量
            @Override
            public int getCount() {
                // The null check means a null title array shows no tabs instead of throwing.
                return tabTitles == null ? 0 : tabTitles.length;
            }

            //设置指示器标题
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                //新型Title。+红点
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                // The text colour blends between tab_color and colorAccent as the pager scrolls
                // between tabs.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                //正常-选中
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.tab_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorAccent));
                //点击事件
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // index is final and captured per title, so each title view jumps to its
                        // own page.
                        mViewPager.setCurrentItem(index);
                    }
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            //指示器样式
            @Override
            public IPagerIndicator getIndicator(Context context) {

                // A fixed-width line, 28dp wide, 2dp high, with 1dp corners, 3dp from the bottom,
                // in colorAccent. The accelerate start and decelerate end interpolators make the
                // line's two ends move at different speeds during a swipe.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                //设置线的宽度模式
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                //设置线的高度
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 28));
                //设置线的圆角
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(getResources().getColor(R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        //关联
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    /**
     * Routes most taps to this activity's onClick switch. The app-bar listener drives the small
     * toolbar title from the collapse state of the header.
     */
    private void bindClickListeners() {
        mImage_offline.setOnClickListener(this);
        mLinear_left_callback.setOnClickListener(this);
        mImage_share.setOnClickListener(this);
        rlGroupPurchase.setOnClickListener(this);
        tvCourseSpecialServiceMore.setOnClickListener(this);
        tvFreeAudition.setOnClickListener(this);
        llToClass.setOnClickListener(this);
        llFree2svip.setOnClickListener(this);
        tvConsult.setOnClickListener(this);
        llSignupNow.setOnClickListener(this);
        llCantNotTouch.setOnClickListener(this);
        llLeft.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                // The title text is read from currentCourse each time the bar collapses, so it
                // shows "" until a course has loaded.
                if (state == State.EXPANDED) {
                    //展开状态
                    mText_title.setVisibility(View.GONE);

                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mText_title.setVisibility(View.VISIBLE);
                    mText_title.setText(currentCourse != null && currentCourse.getProductName() != null ? currentCourse.getProductName() : "");

                } else {
                    //中间状态
                    DebugLog.debug("AppBarStateChangeListener***" + offset);
                    // The offset is 0 when fully expanded and grows more negative as the bar
                    // collapses. The alpha is 1 - (offset + 820) / 820: offset 0 gives 0, -410
                    // gives 0.5, and -820 gives 1.
                    mText_title.setAlpha(1.0f - (offset + 820.0f) / 820.0f);
                }
            }
        });
    }

    /**
     * Rebuilds the four tab pages from currentCourse, so it must run after currentCourse is set.
     * Clearing first keeps the list at four entries across reloads. Each call creates a new
     * ExamplePagerAdapter and resets to the first page. If currentCourse is null, the
     * NullPointerException is caught and printed, and the pager keeps whatever adapter it had.
     */
    private void setupFragments() {
        try {
            fragments.clear();
            fragments.add(CourseDetailFragment.newInstance(currentCourse.getDescriptionPhone(),currentCourse.getDescriptionPhone()));
            // The schedule page gets the product id and the status as text; status 3 becomes "3".
            fragments.add(CourseDetailListFragment.newInstance(currentCourse.getProductId(), currentCourse.getIsValiadV1() + ""));
            fragments.add(CourseDetailTeacherFragment.newInstance(currentCourse.getProductId()));
            fragments.add(CourseDetailEvaluateFragment.newInstance(currentCourse.getProductId()));
            // A new adapter on every load hands the pager the freshly created fragments.
            pagerAdapter = new ExamplePagerAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(pagerAdapter);
            //默认选中第一个
            mViewPager.setCurrentItem(0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Central click dispatcher for the views registered in bindClickListeners. Actions that need a
     * session check AppPreferences.getSid(); when it is empty they open LoginActivity with request
     * code 10002, and an OK result from it reloads the course in onActivityResult.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            //分享按钮
            case R.id.image_share: {
                showSharePopup();
                break;
            }
            //离线缓存
            case R.id.image_offline: {
                // A non-empty sid counts as logged in; otherwise the login screen opens first.
                if(!TextUtils.isEmpty(AppPreferences.getSid())) {
                    startActivity(new Intent(activity, OffCenterActivity.class));
                }else{
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("retry_login", false);
                    startActivityForResult(intent, 10002);
                }
                break;
            }
            //返回
            case R.id.linear_left_callback: {
                finish();
                break;
            }
            // The back arrow of the error header, which is only made visible when loading fails.
            case R.id.ll_left: {
                finish();
                break;
            }
            //联系助教
            case R.id.tv_consult: {
                startActivity(new Intent(this, AssistActivity.class));
                break;
            }
            //组合优惠购买
            case R.id.rl_group_purchase: {
                // Both comparisons test the same thing, that the economized price is not zero.
                // With no course or a zero saving, the page toasts and closes itself instead of
                // opening the combination screen.
                if (currentCourse!=null&&!(currentCourse.getEconomizePrice() == 0.00)&&currentCourse.getEconomizePrice()!=0.0) {
                    Intent intent=new Intent(this,CombinationActivity.class);
                    intent.putExtra("productId",currentCourse.getProductId());
                    startActivity(intent);
                } else {
                    AppToast.show(activity, "获取组合优惠购买信息失败");
                    finish();
                }
                break;
            }
            //专享服务－更多
            case R.id.tv_course_special_service_more: {
                showServiceDialog();
                break;
            }
            case R.id.tv_free_audition:{
                // Reads currentCourse without a null check, as does the go-to-class case below;
                // both expect a loaded course.
                FreeAuditionActivity.start(this,currentCourse.getProductId());
                break;
            }
            //立即报名
            case R.id.ll_signup_now:
                // Ordering needs a session. With one, an order with buyType 1 is only placed once
                // a course with a product id has loaded.
                if (TextUtils.isEmpty(AppPreferences.getSid())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("retry_login", false);
                    startActivityForResult(intent, 10002);
                } else if (currentCourse != null && currentCourse.getProductId() != null) {
                    submitOrder(1, String.valueOf(currentCourse.getProductId()));
                }
                break;
            //免费领取到svip权益
            case R.id.ll_free2svip:
                if (TextUtils.isEmpty(AppPreferences.getSid())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("retry_login", false);
                    startActivityForResult(intent, 10002);
                } else {
                    // With a session, the free claim goes to claimFreeCourse, which reloads the
                    // page on success.
                    claimFreeCourse();
                }
                break;
            case R.id.ll_to_class:
                MyCourseDetailActivity.start(this, currentCourse.getProductId());
                break;
            case R.id.ll_cant_not_touch:
                // Only the free-claim status 6 acts on this bar; in states 4 and 5 the same bar is
                // just a label. In state 6 the tap places an order with buyType 1, like the
                // sign-up button, and does not call claimFreeCourse.
                if(validStatus==6) {
                    if (TextUtils.isEmpty(AppPreferences.getSid())) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("retry_login", false);
                        startActivityForResult(intent, 10002);
                    } else if (currentCourse != null && currentCourse.getProductId() != null) {
                        submitOrder(1, String.valueOf(currentCourse.getProductId()));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts a purchase request with buyType from orderSource and productIds from courseDetailId.
     * On error code 0, the returned data is treated as a payment page URL and opened in
     * WebViewActivity with a toolbar and a fixed title; an empty URL does nothing. An
     * invalid-session code shows the re-login dialog once. Other codes get no handling here beyond
     * what ErrorToastSubscriber does.
     */
    private void submitOrder(int orderSource, String orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("buyType", String.valueOf(orderSource));
        map.put("productIds", String.valueOf(courseDetailId));
        ApiRequests.payForSection(map, new ErrorToastSubscriber(this) {
            @Override
            public void onNext(Object o) {
                StringDataBO result = (StringDataBO) o;
                handleResult(result);
            }

            public void handleResult(StringDataBO result) {
                if (result.getErrorCode() == 0) {
                    if (!TextUtils.isEmpty(result.getData())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_key_url", result.getData());
                        bundle.putString("intent_key_title", "购买课程");
                        bundle.putBoolean("intent_key_is_show_toolbar", true);
                        WebViewActivity.start(CourseInformationActivity.this, bundle);
                    }
                } else if (result.getErrorCode() == CallbackException.RESP_CODE_SID_INVALID) {
                    if (!loginPromptShown) {
                        showReLoginDialog();
                        loginPromptShown = true;
                    }
                }
            }
        });
    }

    /**
     * Asks the server to grant this product for free. On success it toasts, posts a Message on
     * RxBus and reloads the page. An invalid session shows the re-login dialog once, and any other
     * error code shows the server's error message.
     */
    private void claimFreeCourse() {
        Map<String, String> map = new HashMap<>();
        map.put("productId", String.valueOf(courseDetailId));
        ApiRequests.selectFreeCourse(map, new ResponseCallback(this) {
            @Override
            public void onNext(Object o) {
                BooleanDataBO result = (BooleanDataBO) o;
                handleResult(result);
            }

            @Override
            public void onError(Throwable t) {

            }

            public void handleResult(BooleanDataBO result) {
                if (result.getErrorCode() == 0) {
                    AppToast.show(KooApplication.getInstance(), "免单选课成功");
                    // Posts a Message with what 1013 on RxBus for other subscribers, then reloads
                    // this course so the bottom bar reflects the claim.
                    Message msg = new Message();
                    msg.what = 1013;
                    RxBus.getInstance().post(msg);
                    loadCourseDetail();
                } else if (result.getErrorCode() == CallbackException.RESP_CODE_SID_INVALID) {
                    if (!loginPromptShown) {
                        showReLoginDialog();
                        loginPromptShown = true;
                    }
                } else {
                    AppToast.show(KooApplication.getInstance(), result.getErrorMessage());
                }
            }
        });
    }

    /**
     * Opens the services dialog with the course's complete special list, not the five-item subset
     * shown in the grid. The cast only succeeds if the list object from getSpecialList is itself
     * Serializable. Nothing happens until a course with a list has loaded.
     */
    private void showServiceDialog() {
        if (currentCourse != null && currentCourse.getSpecialList() != null) {
            ServiceDialogFragment serviceDialogFragment = new ServiceDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("course_information_servicelist",
                    (Serializable) currentCourse.getSpecialList());
            serviceDialogFragment.setArguments(bundle);
            serviceDialogFragment.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Request codes 1000 and 10002 (the login request from onClick) both reload the course on
     * RESULT_OK, so prices and the bottom bar reflect the now logged-in user. Cancelled or unknown
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    loadCourseDetail();
                    break;
                case 10002:
                    loadCourseDetail();
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Fetches the product detail for courseDetailId and redraws the whole page from it; retry,
     * login, payment and free-claim reloads all come through here. A transport error and a
     * non-zero error code both hide the content and show the error header with its own back
     * button. Only the transport error offers a retry tap that calls this method again.
     */
    private void loadCourseDetail() {

        emptyView.showLoading("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("productId", String.valueOf(courseDetailId));
        ApiRequests.getProductDetail(map, new ResponseCallback(this) {
            @Override
            public void onNext(Object o) {
                CourseInfoBO result = (CourseInfoBO) o;
                handleResult(result);
            }

            @Override
            public void onError(Throwable t) {
                coordinatorLayout.setVisibility(View.GONE);
                rlErrorTop.setVisibility(View.VISIBLE);
                llLeft.setVisibility(View.VISIBLE);
                tvTitle.setText("课程详情");
                emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadCourseDetail();
                    }
                });
            }

            public void handleResult(CourseInfoBO result) {
                // Order matters below: currentCourse and loadedCourse are set before
                // setupFragments, which reads the static, and the pager gets its adapter before
                // the status chain calls setCurrentItem.
                if (result.getErrorCode() == 0) {
                    emptyView.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    rlErrorTop.setVisibility(View.GONE);
                    if (result!=null) {
                        currentCourse = result.getData();
                        loadedCourse = currentCourse;
                        setupFragments();
                        initTabIndicator();
                        llContent.setVisibility(View.VISIBLE);
                        tvCourseName.setText(result.getData().getProductName());//课程名称
                        tvLiveTimeNum.setText(DateFormatUtil.formatMonthDay(result.getData().getLiveStartDate()) + "-" + DateFormatUtil.formatMonthDay(result.getData().getLiveEndDate()));//直播时间
                        tvCourseExpiryDateNum.setText(DateFormatUtil.formatDate(result.getData().getExpirationDate()));//有效期
                        // 价格
                        if (result.getData().getDiscountPrice() == 0) {
                            tvCoursePrice.setText("免费");
                        }  else {
                            if (!String.valueOf(result.getData().getDiscountPrice()).endsWith(".0") && !String.valueOf(result.getData().getDiscountPrice()).endsWith(".00")) {
                                tvCoursePrice.setText("¥ " + result.getData().getDiscountPrice());
                            } else {
                                tvCoursePrice.setText(("¥" + result.getData().getDiscountPrice()).replace(".00", "").replace(".0", ""));
                            }

                        }

                        // The original price is only shown, struck through, when it differs from
                        // the discount price; a discount of 99.0 against a current price of 199.0
                        // shows "原价¥ 199".
                        if (result.getData().getDiscountPrice() != result.getData().getCurrentPrice()) {
                            if (!String.valueOf(result.getData().getCurrentPrice()).endsWith(".0") && !String.valueOf(result.getData().getCurrentPrice()).endsWith(".00")) {
                                tvCoursePurchase.setText("原价¥ " + result.getData().getCurrentPrice());
                            } else {
                                tvCoursePurchase.setText(("原价¥ " + result.getData().getCurrentPrice()).replace(".00", "").replace(".0", ""));
                            }
                            // setFlags replaces all paint flags with strike-through alone, so the
                            // next line switches anti-aliasing back on.
                            tvCoursePurchase.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            tvCoursePurchase.getPaint().setAntiAlias(true);
                        } else {
                            tvCoursePurchase.setVisibility(View.GONE);
                        }

                        //卖点介绍
                        tvCourseRemind.setText(!TextUtils.isEmpty(result.getData().getSellingPointIntro())?result.getData().getSellingPointIntro() : "");
                        //课时数
                        tvCourseHour.setText("/" + result.getData().getClassHours() + "课");

                        //限时优惠
                        if (!TextUtils.isEmpty(result.getData().getSalesPromotion())) {
                            // The promotion is text. Type 2 renders as an amount off and any other
                            // type as a discount rate: "5.0" with type 2 gives "限时直减5元", and "8.5"
                            // with another type gives "限时8.5折".
                            if (result.getData().getPromotionDiscountType() == 2) {
                                if (result.getData().getSalesPromotion() != null && (result.getData().getSalesPromotion() + "").endsWith(".0") || (result.getData().getSalesPromotion() + "").endsWith(".00")) {
                                    // && binds before ||, so this is true when the text is
                                    // non-null and ends in ".0", or whenever it ends in ".00".
                                    tvDiscountNum.setText(result.getData().getSalesPromotion() != null ? ("限时直减" + result.getData().getSalesPromotion()).replace(".00", "").replace(".0", "") + "元" : "");
                                } else {
                                    tvDiscountNum.setText(result.getData().getSalesPromotion() != null ? "限时直减" + result.getData().getSalesPromotion() + "元" : "");
                                }

                            } else {
                                tvDiscountNum.setText(result.getData().getSalesPromotion() != null ? "限时" + result.getData().getSalesPromotion() + "折" : "");
                            }
                            // Used when the server gives 0 for the promotion time. Either value is
                            // divided by 1000 before setTime, so this fallback becomes 346 by
                            // integer division.
                            long time = 346471l;
                            if (result.getData().getSalesPromotionDate() != 0) {
                                time = result.getData().getSalesPromotionDate();
                            }
                            timerView.setTime(time/1000);
                            timerView.start();
                        } else {
                            rlSales.setVisibility(View.GONE);
                        }
                        //组合优惠
                        if (!(result.getData().getEconomizePrice() == 0.00)&&result.getData().getEconomizePrice()!=0.0){
                            rlGroupPurchase.setVisibility(View.VISIBLE);
                            if (!String.valueOf(currentCourse.getEconomizePrice()).endsWith(".0") && !String.valueOf(currentCourse.getEconomizePrice()).endsWith(".00")) {
                                tvGroupPurchaseNum.setText(" 最高可省" + currentCourse.getEconomizePrice());
                            }else {
                                tvGroupPurchaseNum.setText((" 最高可省" + currentCourse.getEconomizePrice()).replace(".0", "").replace(".00", ""));
                            }
                        }else {
                            rlGroupPurchase.setVisibility(View.GONE);

                        }

                        //推荐课程
                        if (result.getData().getProductRecommendDetailList() != null && result.getData().getProductRecommendDetailList().size() != 0) {
                            if(recommendList.size() !=0){
                                recommendList.clear();
                            }
                            recommendList.addAll(result.getData().getProductRecommendDetailList());
                            recommandAdapter.notifyDataSetChanged();
                        } else {
                            rlRecommand.setVisibility(View.GONE);
                        }

                        //已经报名人数，限定报名人数
                        if (result.getData().getRestrictNumber()>0){
                            tvNumber.setText(String.valueOf(result.getData().getBuyNumber())+"/限"+result.getData().getRestrictNumber());
                        }else{
                            tvNumber.setText(String.valueOf(result.getData().getBuyNumber()));
                        }


                        //专享服务
                        if (result.getData().getSpecialList()!=null&&result.getData().getSpecialList().size()!=0){
                            if (specialList.size()!=0){
                                specialList.clear();
                            }
                            // Six or more services are cut with subList(0,5), so the grid gets the
                            // first five: 8 services show items 0 to 4, and exactly 6 also shows
                            // five. Fewer than six are added as they are.
                            if (result.getData().getSpecialList().size()>=6){
                                specialList.addAll(result.getData().getSpecialList().subList(0,5));
                            }else{
                                specialList.addAll(result.getData().getSpecialList());
                            }
                            specialServiceAdapter.notifyDataSetChanged();
                        }else{
                            rlSpecialService.setVisibility(View.GONE);
                        }

                        // Stored for onClick. The chain below sets the bottom bar per status.
                        // Status 3 hides the price bar, jumps to the second tab and shows the
                        // go-to-class button. Statuses 1 and 7 show sign-up with the SVIP price,
                        // and 7 also hides free audition. Status 2 shows the price bar without
                        // sign-up. Statuses 4, 5 and 6 replace the bar with llCantNotTouch,
                        // labelled and coloured per case. Other values leave the bar as it was.
                        // Every handled case hides the share and offline icons.
                        validStatus = result.getData().getIsValiadV1();
                        if (result.getData().getIsValiadV1() == 3) {
                            llBtmLinear.setVisibility(View.GONE);
                            mViewPager.setCurrentItem(1);
                            mLinear_bottom.setVisibility(View.VISIBLE);
                            mImage_share.setVisibility(View.GONE);
                            mImage_offline.setVisibility(View.GONE);
                            llToClass.setVisibility(View.VISIBLE);
                            llCantNotTouch.setVisibility(View.GONE);

                        } else if (result.getData().getIsValiadV1() == 1) {
                            // 可购买
                            mViewPager.setCurrentItem(0);
                            mLinear_bottom.setVisibility(View.VISIBLE);
                            mImage_share.setVisibility(View.GONE);
                            mImage_offline.setVisibility(View.GONE);
                            llBtmLinear.setVisibility(View.VISIBLE);
                            llSignupNow.setVisibility(View.VISIBLE);
                            llFree2svip.setVisibility(View.GONE);
                            // Same whole-number trimming as the main price: 59.0 shows "SVIP:¥59".
                            if (!String.valueOf(result.getData().getSvipPrice()).endsWith(".0") && !String.valueOf(result.getData().getSvipPrice()).endsWith(".00")) {
                                tvSvipPrice.setText("SVIP:¥" + result.getData().getSvipPrice());
                            } else {
                                tvSvipPrice.setText(("SVIP:¥" + result.getData().getSvipPrice()).replace(".0", "").replace(".00", ""));
                            }
                            // Audition status 0 hides the free-audition link; any other value
                            // shows it.
                            if (result.getData().getAuditionStatus() == 0) {
                                tvFreeAudition.setVisibility(View.GONE);
                            } else {
                                tvFreeAudition.setVisibility(View.VISIBLE);
                            }
                        } else if (result.getData().getIsValiadV1() == 4) {
                            //已报满
                            mViewPager.setCurrentItem(0);
                            mLinear_bottom.setVisibility(View.VISIBLE);
                            mImage_share.setVisibility(View.GONE);
                            mImage_offline.setVisibility(View.GONE);
                            llBtmLinear.setVisibility(View.GONE);
                            llCantNotTouch.setVisibility(View.VISIBLE);
                            llCantNotTouch.setBackgroundColor(Color.parseColor("#fcca25"));
                            tvNotSales.setText("已报满");
                        } else if (result.getData().getIsValiadV1() == 2) {
                            mViewPager.setCurrentItem(0);
                            mLinear_bottom.setVisibility(View.VISIBLE);
                            mImage_share.setVisibility(View.GONE);
                            mImage_offline.setVisibility(View.GONE);
                            llBtmLinear.setVisibility(View.VISIBLE);
                            llSignupNow.setVisibility(View.GONE);
                            if (result.getData().getAuditionStatus() == 0) {
                                tvFreeAudition.setVisibility(View.GONE);
                            } else {
                                tvFreeAudition.setVisibility(View.VISIBLE);
                            }
                        } else if (result.getData().getIsValiadV1() == 5) {
                            //下架
                            mViewPager.setCurrentItem(0);
                            mLinear_bottom.setVisibility(View.VISIBLE);
                            mImage_share.setVisibility(View.GONE);
                            mImage_offline.setVisibility(View.GONE);
                            llBtmLinear.setVisibility(View.GONE);
                            llCantNotTouch.setVisibility(View.VISIBLE);
                            llCantNotTouch.setBackgroundColor(Color.parseColor("#cccccc"));
                            tvNotSales.setText("已下架");
                        } else if(result.getData().getIsValiadV1()==6){
                            //免费领取
                            mViewPager.setCurrentItem(0);
                            mLinear_bottom.setVisibility(View.VISIBLE);
                            mImage_share.setVisibility(View.GONE);
                            mImage_offline.setVisibility(View.GONE);
                            llBtmLinear.setVisibility(View.GONE);
                            llCantNotTouch.setVisibility(View.VISIBLE);
                            llCantNotTouch.setBackgroundResource(R.drawable.sel_signup_red);
                            tvNotSales.setText("免费领取");
                        }else if(result.getData().getIsValiadV1()==7){
                            mViewPager.setCurrentItem(0);
                            mLinear_bottom.setVisibility(View.VISIBLE);
                            mImage_share.setVisibility(View.GONE);
                            mImage_offline.setVisibility(View.GONE);
                            llBtmLinear.setVisibility(View.VISIBLE);
                            llSignupNow.setVisibility(View.VISIBLE);
                            llFree2svip.setVisibility(View.GONE);
                            if (!String.valueOf(result.getData().getSvipPrice()).endsWith(".0") && !String.valueOf(result.getData().getSvipPrice()).endsWith(".00")) {
                                tvSvipPrice.setText("SVIP:¥" + result.getData().getSvipPrice());
                            } else {
                                tvSvipPrice.setText(("SVIP:¥" + result.getData().getSvipPrice()).replace(".0", "").replace(".00", ""));
                            }
                            tvFreeAudition.setVisibility(View.GONE);
                        }

                    } else {
                        AppToast.show(KooApplication.getInstance(), "获取课程详情失败");
                        finish();
                    }
                } else {
                    // Non-zero error code: the same error header as a transport failure, but an
                    // empty-state message with no retry.
                    coordinatorLayout.setVisibility(View.GONE);
                    rlErrorTop.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.VISIBLE);
                    tvTitle.setText("课程详情");
                    emptyView.showEmpty(R.drawable.icon_empty, "数据异常请稍后重试");
                }

            }
        });
    }


    /**
     * Gives the download refresher this activity as its view and asks for the current user's
     * downloads only when a user id is stored. showMessage code 10010 handles a download list by
     * switching the offline icon.
     */
    private void initPresenter(){
        downloadRefresher = new DownloadRefresher();
        downloadRefresher.setView(this);
        if(!TextUtils.isEmpty(AppPreferences.getUserId())){
            String uid=AppPreferences.getUserId();
            if (uid == null) {
                uid = "";
            }
            downloadRefresher.loadDownloads(uid, false);
        }
    }

    /**
     * Puts this page's course back after another instance's load has replaced the shared field.
     * Before the first load, loadedCourse is null and the static is left alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loadedCourse != null) {
            currentCourse = loadedCourse;
        }
    }

    /**
     * Balances the register call in onCreate, so EventBus stops delivering StringHolder events to
     * this destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Code 10008 requests a fresh download list for the stored user id, or empty text when there
     * is none. Code 10010 carries the list in obj1: any entries switch the offline button to the
     * counted icon, and an empty list switches it back to the plain one, so obj1 must be a
     * non-null List. Other codes are ignored.
     */
    @Override
    public void showMessage(final PooledMessage pooledMessage) {
        switch (pooledMessage.what) {
            case 10008:
                String uid=AppPreferences.getUserId();
                if (uid == null) {
                    uid = "";
                }
                downloadRefresher.loadDownloads(uid,false);
                break;

            case 10010:
                hideLoading();
                List list= (List) pooledMessage.obj1;
                if (list.size()!=0){
                    mImage_offline.setImageResource(R.drawable.icon_offline_count);
                }else{
                    mImage_offline.setImageResource(R.drawable.icon_offline);
                }
                break;

            default:
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread. Only the exact value "refrashdownloading"
     * triggers a reload, and only for a stored user id once the refresher exists; getValue() must
     * not return null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(StringHolder message) {
        if(message.getValue().equals("refrashdownloading")) {
            if (!TextUtils.isEmpty(AppPreferences.getUserId())) {
                String uid = AppPreferences.getUserId();
                if (uid == null) {
                    uid = "";
                }
                if (downloadRefresher != null) {
                    downloadRefresher.loadDownloads(uid, false);
                }
            }
        }
    }
}
