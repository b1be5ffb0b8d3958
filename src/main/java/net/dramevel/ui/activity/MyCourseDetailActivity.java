/*
 * Shows one purchased course's detail screen. The product id from the launching intent drives two
 * chained requests: product info first, kept in courseInfo, and then the course detail. The course
 * detail fills the header views, shows or hides the handouts, teacher and express rows, and builds
 * the schedule list from both results. Until the detail arrives, the scroll view stays hidden and
 * emptyView shows loading, or an error whose button retries the step that failed. A
 * DownloadRefresher presenter feeds showMessage to switch the offline icon, while RxBus messages
 * and EventBus StringHolder events (registered for the activity's lifetime) trigger reloads.
 */
package net.dramevel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.klivedownloadlib.ProgressUpadtaDaoHelper;
import com.ixleria.klivedownloadlib.model.ProgressUpdata;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.adapter.MyCourseDetailListAdapter;
import net.dramevel.bean.CourseInfoBO;
import net.dramevel.bean.LiveParamsBO;
import net.dramevel.bean.MyCourseDetailBO;
import net.dramevel.bean.ProObject;
import net.dramevel.ui.fragment.TeacherWXDialogFragment;
import net.dramevel.widget.EmptyView;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiRequests;
import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.DateFormatUtil;
import unnamed.DownloadCallback;
import unnamed.DownloadRefresher;
import unnamed.DownloadView;
import unnamed.PooledMessage;
import unnamed.ResponseCallback;
import unnamed.RxBus;
import unnamed.StringHolder;
import unnamed.AppToast;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the DownloadView of its own presenter, so download results reach this activity through
 * showMessage; tapping the live button requests live parameters, stores a progress record and then
 * opens a room.
 */
public class MyCourseDetailActivity extends BaseActivity implements View.OnClickListener, DownloadView {


    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.img_offline)
    ImageView imgOffline;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.tv_living_date)
    TextView tvLivingDate;
    @BindView(R.id.tv_expiry_date)
    TextView tvExpiryDate;
    @BindView(R.id.tv_total_progress)
    TextView tvTotalProgress;
    @BindView(R.id.tv_enter_living)
    TextView tvEnterLiving;
    @BindView(R.id.ll_handouts)
    LinearLayout llHandouts;
    @BindView(R.id.ll_teacher_wx)
    LinearLayout llTeacherWx;
    @BindView(R.id.ll_express)
    LinearLayout llExpress;
    @BindView(R.id.img_express_next)
    ImageView imgExpressNext;
    @BindView(R.id.rl_express)
    RelativeLayout rlExpress;
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    @BindView(R.id.ns_mycourse_detail)
    NestedScrollView nsMyCourseDetail;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    /**
     * Product id read from the "course_detail_id" extra in initData; the handouts screen, the
     * RxBus reload and the EventBus refresh all reuse it.
     */
    private String courseDetailId;
    /**
     * Data from the latest course-detail response, null until one arrives; the click handlers
     * check it before entering a live room or opening the teacher dialog.
     */
    private MyCourseDetailBO.DataBean courseDetail;

    private MyCourseDetailListAdapter adapter;

    /**
     * Set in initPresenter; showMessage and Event call loadDownloads on it again later.
     */
    private DownloadCallback presenter;

    /**
     * This screen's last successful product-detail response; the list adapter is built from it.
     */
    private CourseInfoBO.DataBean courseInfo = null;


    /**
     * 产品详情页
     */
    public static void start(Context context, String productId) {
        // The extra key must match the one initData reads back, or the screen loads with a null
        // product id.
        Intent intent = new Intent(context, MyCourseDetailActivity.class);
        intent.putExtra("course_detail_id", productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoursedetail);
        // Binding must come before subscribeEvents, initViews and initData because all of them
        // touch bound views; initViews puts the screen into its loading state before initData
        // sends the requests that later reveal the content.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; while registered, Event receives StringHolder posts
        // on the main thread.
        EventBus.getDefault().register(this);
        subscribeEvents();
        initViews();
        initData();
    }

    private void initData() {
        courseDetailId = getIntent().getStringExtra("course_detail_id");
        loadCourseInfo(courseDetailId);
        // The user id falls back to an empty string when none is stored, and the false flag is
        // passed the same way at every loadDownloads call in this class.
        initPresenter();
    }

    /** The load-failure view; its button runs the given retry. */
    private void showLoadError(final Runnable retry) {
        // The null check skips the error view when emptyView is not bound.
        if (emptyView != null) {
            emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新",
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // retry is the lambda from the failing callback, so it repeats only
                            // that request; after a course-detail failure, for example, product
                            // info is not fetched again.
                            retry.run();
                        }
                    });
        }
    }

    /**
     * First link of the load chain: a success with error code 0 stores courseInfo and then calls
     * loadCourseDetail with the same productId.
     */
    private void loadCourseInfo(final String productId) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("productId", productId);
        ApiRequests.getProductDetail(paramMap, new ResponseCallback(MyCourseDetailActivity.this) {
            @Override
            public void onNext(Object o) {
                // The object is cast straight to CourseInfoBO, so getProductDetail must deliver
                // that type to this callback.
                CourseInfoBO courseInfoBO = (CourseInfoBO) 	o;
                handleCourseInfo(courseInfoBO);
            }

            @Override
            public void onError(Throwable e) {
                showLoadError(() -> loadCourseInfo(productId));
            }

            private void handleCourseInfo(CourseInfoBO response) {
                // Error code 0 marks success; with any other code courseInfo keeps its earlier
                // value, which is null on the first load.
                if (response.getErrorCode() == 0) {
                    if (response != null)
                        courseInfo = response.getData();

                    // The course detail is requested only after the product info returns error
                    // code 0, so the adapter gets this load's courseInfo. On any other code, or on
                    // a product-info error, the error view offers a retry.
                    loadCourseDetail(productId);
                } else {
                    showLoadError(() -> loadCourseInfo(productId));
                }
            }
        });
    }

    /**
     * The view is attached before loadDownloads is called so that results have a view to return
     * to; each call builds a fresh DownloadRefresher.
     */
    private void initPresenter() {
        presenter = new DownloadRefresher();
        presenter.attachView(this);
        presenter.loadDownloads(AppPreferences.getUserId() != null ? AppPreferences.getUserId() : "", false);
    }

    /**
     * userId is added only when a non-empty id is stored, so a logged-out request carries just
     * productId. Besides handleCourseInfo, the retry and the EventBus refresh also call this, and
     * those paths reuse the courseInfo already stored.
     */
    private void loadCourseDetail(final String productId) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("productId", productId);
        if (!TextUtils.isEmpty(AppPreferences.getUserId())) {
            paramMap.put("userId", AppPreferences.getUserId());
        }
        ApiRequests.getMyCourseDetail(paramMap, new ResponseCallback(MyCourseDetailActivity.this) {
            @Override
            public void onNext(Object o) {
                // Cast without a check, so getMyCourseDetail must deliver a MyCourseDetailBO here.
                MyCourseDetailBO myCourseDetailBO = (MyCourseDetailBO) 	o;
                handleCourseDetail(myCourseDetailBO);
            }

            @Override
            public void onError(Throwable e) {
                showLoadError(() -> loadCourseDetail(productId));
            }

            private void handleCourseDetail(MyCourseDetailBO myCourseDetailBO) {
                // courseDetail is replaced even when the data is null; after that, the live button
                // shows the retry toast and the teacher row does nothing.
                courseDetail = myCourseDetailBO.getData();
                // The content is swapped in before the data checks below, so a response with no
                // data still replaces the loading view, leaving the content views unfilled.
                emptyView.setVisibility(View.GONE);
                nsMyCourseDetail.setVisibility(View.VISIBLE);
                if (myCourseDetailBO != null) {
                    if (myCourseDetailBO.getData()!=null){
                        tvCourseName.setText(myCourseDetailBO.getData().getProductName());
                        tvLivingDate.setText(DateFormatUtil.formatDateTime(myCourseDetailBO.getData().getStartDate()==0?0:myCourseDetailBO.getData().getStartDate()));
                        tvExpiryDate.setText("有效期：" + DateFormatUtil.formatIsoDate(myCourseDetailBO.getData().getExpirationDate()));
                        // Example: a total process of 40 shows "|  已学40%".
                        tvTotalProgress.setText("|  已学" + myCourseDetailBO.getData().getTotalProcess() + "%");
                        if (myCourseDetailBO != null) {
                            // A handout type or express type of 0 hides its row and any other
                            // value shows it; the teacher row depends only on whether a WeChat
                            // config is present.
                            if (myCourseDetailBO.getData().getHandoutType() == 0) {
                                llHandouts.setVisibility(View.GONE);
                            } else {
                                llHandouts.setVisibility(View.VISIBLE);
                            }
                            if (myCourseDetailBO.getData().getWeChatConfig() != null) {
                                llTeacherWx.setVisibility(View.VISIBLE);
                            } else {
                                llTeacherWx.setVisibility(View.GONE);
                            }
                            if (myCourseDetailBO.getData().getDatumExpressType()==0){
                                llExpress.setVisibility(View.GONE);
                            }else {
                                llExpress.setVisibility(View.VISIBLE);
                            }
                            // rlExpress follows the choose-express status independently of
                            // llExpress, although onClick sends both rows to the same express
                            // page.
                            if (myCourseDetailBO.getData().getChooseExpresStatus()==0){
                                rlExpress.setVisibility(View.GONE);
                            }else {
                                rlExpress.setVisibility(View.VISIBLE);
                            }
                            // Each of the three live states sets the prompt and the button; a
                            // status matching none of LIVING, UNLIVING or NOLIVING leaves these
                            // views as the layout or the previous response left them.
                            if (myCourseDetailBO.getData().getLiveStatus() == MyCourseDetailBO.LIVING) {
                                tvPrompt.setText("最近一次直播");
                                tvEnterLiving.setText("进入直播");
                                tvEnterLiving.setVisibility(View.VISIBLE);
                                tvLivingDate.setVisibility(View.VISIBLE);
                                tvEnterLiving.setBackgroundResource(R.drawable.shape_radius_15_blue);
                            } else if (myCourseDetailBO.getData().getLiveStatus() == MyCourseDetailBO.UNLIVING) {
                                tvPrompt.setText("最近一次直播");
                                tvEnterLiving.setText("未开始");
                                tvEnterLiving.setVisibility(View.VISIBLE);
                                tvLivingDate.setVisibility(View.VISIBLE);
                                tvEnterLiving.setBackgroundResource(R.drawable.shape_radius_15_blue);
                            } else if (myCourseDetailBO.getData().getLiveStatus() == MyCourseDetailBO.NOLIVING) {
                                // INVISIBLE keeps the date row's space, while GONE removes the
                                // button from the layout.
                                tvPrompt.setText("直播课程已全部结束");
                                tvLivingDate.setVisibility(View.INVISIBLE);
                                tvEnterLiving.setVisibility(View.GONE);
                            }


                            // Each detail load sets a new adapter and layout manager, so a reload
                            // replaces the list instead of updating it; courseInfo is whatever the
                            // last successful product-info request stored.
                            if (myCourseDetailBO != null||courseInfo!=null) {
                                adapter = new MyCourseDetailListAdapter(MyCourseDetailActivity.this, myCourseDetailBO.getData().getSchedule(), courseInfo);
                                rvCourse.setLayoutManager(new LinearLayoutManager(MyCourseDetailActivity.this));
                                rvCourse.setAdapter(adapter);
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Hides the content and shows loading until handleCourseDetail swaps them, and routes every
     * clickable view to onClick. Nested scrolling and focus are turned off on the list so the
     * outer NestedScrollView does the scrolling and the list does not take focus.
     */
    private void initViews() {
        nsMyCourseDetail.setVisibility(View.GONE);
        emptyView.showLoading();
        tvEnterLiving.setOnClickListener(this);
        llHandouts.setOnClickListener(this);
        llTeacherWx.setOnClickListener(this);
        llExpress.setOnClickListener(this);
        rlExpress.setOnClickListener(this);
        rvCourse.setNestedScrollingEnabled(false);
        rvCourse.setFocusable(false);
        imgOffline.setOnClickListener(this);
        rvCourse.setNestedScrollingEnabled(false);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (null == MyCourseDetailActivity.this) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_enter_living:
                // Only live status 1 passes this check; any other status shows the not-started
                // toast. When courseDetail is null, both checks fall through to the retry toast.
                if (courseDetail != null && courseDetail.getLiveStatus() != 1) {
                    AppToast.show(KooApplication.getInstance(), getString(R.string.live_toast_not_start));
                    return;
                }
                if (courseDetail != null && !TextUtils.isEmpty(courseDetail.getConsumerType())) {
                    // isReplay is false at this only call site, so this screen opens the live room
                    // and never the playback branch.
                    enterLiving(courseDetail.getConsumerType(), courseDetail.getProductId(),
                            courseDetail.getLiveGroupId(), courseDetail.getLiveId(),false);
                } else {
                    AppToast.show(KooApplication.getInstance(), "返回页面再试一下吧~");
                }
                break;
            case R.id.ll_handouts:
                // The handouts screen receives the product id from the intent, not a value from
                // the loaded detail.
                HandOutsDownLoadActivity.start(MyCourseDetailActivity.this, courseDetailId);
                break;
            case R.id.ll_teacher_wx:
                showWeChatDialog();
                break;
            case R.id.ll_express:
            // Both express rows open the same web page, its URL read from preferences at click
            // time, with the toolbar hidden.
            case R.id.rl_express:
                Bundle bundle = new Bundle();
                bundle.putString("intent_key_url", AppPreferences.getExpressUrl());
                bundle.putString("intent_key_title", "资料快递");
                bundle.putBoolean("intent_key_is_show_toolbar", false);
                WebViewActivity.start(this, bundle);
                break;
            case R.id.img_offline:
                // An empty sid counts as logged out, and opens login with request code 1002
                // instead of the offline screen.
                if (!TextUtils.isEmpty(AppPreferences.getSid())) {
                    startActivity(new Intent(activity,OffCenterActivity.class));
                }else {
                    startActivityForResult(new Intent(activity, LoginActivity.class), 1002);
                }
                break;
        }
    }

    private void showWeChatDialog() {
        // Does nothing until a course detail with a WeChat config has loaded; the config's number,
        // image and mark words are passed to TeacherWXDialogFragment as arguments under fixed
        // keys.
        if (courseDetail != null && courseDetail.getWeChatConfig() != null) {
            TeacherWXDialogFragment weChatDialogFragment = new TeacherWXDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("WE_CHAT_NUMBER", courseDetail.getWeChatConfig().getNumber());
            bundle.putString("QR_CODE_URL", courseDetail.getWeChatConfig().getImage());
            bundle.putString("DESCRIPTION", courseDetail.getWeChatConfig().getMarkWords());
            weChatDialogFragment.setArguments(bundle);
            weChatDialogFragment.show(getSupportFragmentManager(), "WE_CHAT_MINI_PROGRAM");
        }
    }

    /**
     * Requests the live parameters. On error code 0 it first saves a progress record, then builds
     * RoomParams and opens a playback or live room. A network failure or a non-zero code shows a
     * toast and opens nothing.
     */
    private void enterLiving(String type, String productId, String classId, final String liveId, final boolean isReplay) {

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("type", type);
            paramMap.put("id", liveId);
            paramMap.put("productId", productId);
            paramMap.put("userId", AppPreferences.getUserId());
            paramMap.put("userType", "1");
            paramMap.put("busiType", "-1");

            ApiRequests.getLiveParams(paramMap, new ResponseCallback(MyCourseDetailActivity.this) {
                @Override
                public void onNext(Object o) {
                    LiveParamsBO liveParamsBO = (LiveParamsBO) 	o;
                    handleLiveParams(liveParamsBO);
                }

                @Override
                public void onError(Throwable e) {
                    AppToast.show(KooApplication.getInstance(), "断网了哟！");
                }

                private void handleLiveParams(LiveParamsBO liveParamsBO) {
                    if (liveParamsBO.getErrorCode() == 0) {
                        ProgressUpdata progressUpdata = new ProgressUpdata();
                        // liveId must parse as a decimal long, or Long.valueOf throws
                        // NumberFormatException. Because the record id is the live id,
                        // insertOrReplace makes entering the same live again overwrite the earlier
                        // record and reset upStatus to 0.
                        progressUpdata.setId(Long.valueOf(liveId));
                        progressUpdata.setLiveId(liveId);
                        progressUpdata.setUpStatus(0);
                        progressUpdata.setSep(liveParamsBO.getData().getSep());
                        progressUpdata.setUserId(AppPreferences.getUserId());
                        ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance()).insertOrReplace(progressUpdata);
                        // The branches differ in ProObject type (2 for playback, 1 for live) and
                        // in shareActivity, which only the live room gets; one ProObject serves as
                        // both proObj and evaluteObj.
                        if(isReplay){
                            RoomParams params = new RoomParams();
                            params.classId = liveParamsBO.getData().getProviderId();
                            params.isOnlyWifiPlay = AppPreferences.isOnlyWifiPlay();
                            params.isLocal  = ApiUrls.isInternal;
                            params.p = liveParamsBO.getData().getP();
                            params.sep = liveParamsBO.getData().getSep();
                            params.isSupportEvaluate = true;
                            ProObject obj = new ProObject();
                            obj.setType(2);
                            obj.setProductId(productId);
                            obj.setLiveId(liveId);
                            obj.setGroupId(classId);
                            params.proObj = obj;
                            params.evaluteObj = obj;
                            RoomUtils.startPlayBackClass(MyCourseDetailActivity.this , params);
                        }else{
                            RoomParams params = new RoomParams();
                            params.classId = liveParamsBO.getData().getProviderId();
                            params.isLocal  = ApiUrls.isInternal;
                            params.p = liveParamsBO.getData().getP();
                            params.sep = liveParamsBO.getData().getSep();
                            params.isOnlyWifiPlay = AppPreferences.isOnlyWifiPlay();
                            params.shareActivity = ShareActivity.class;
                            ProObject obj = new ProObject();
                            obj.setProductId(productId);
                            obj.setLiveId(liveId);
                            obj.setGroupId(classId);
                            obj.setType(1);
                            params.proObj = obj;
                            params.evaluteObj = obj;
                            params.isSupportEvaluate = true;
                            RoomUtils.startClass(MyCourseDetailActivity.this , params);
                        }
                    } else {
                        AppToast.show(KooApplication.getInstance(), "初始化直播参数失败");
                    }
                }

            });
        }

    /**
     * These DownloadView callbacks do nothing here, since loading and error display go through
     * emptyView instead.
     */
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
     * Listens on RxBus for Message objects delivered on the main thread, handing the Disposable to
     * addSubscription when the subscription starts; message 10041 reloads from product info down
     * through the course detail.
     */
    @Override
    public void subscribeEvents() {

        {
            try {
                RxBus.getInstance().toObservable(Message.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                addSubscription((Disposable) o);
                            }
                        }).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleMessage((Message) o);
                    }

                    private void handleMessage(Message messageObject) {
                        switch (messageObject.what) {
                            case 10041:
                                if (messageObject == null && courseDetailId==null) {
                                    return;
                                }
                                // Starting at product info rebuilds both courseInfo and the
                                // schedule list.
                                loadCourseInfo(courseDetailId);
                                break;
                        }

                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Stream errors are only printed; in RxJava an error also ends the
                        // subscription, so later 10041 messages are not received.
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void showMessage(PooledMessage message) {

        // Code 10008 reloads downloads only when a user id is stored, 10010 updates the offline
        // icon, and every other code is ignored.
        switch (message.what) {
            case 10008:

                if (!TextUtils.isEmpty(AppPreferences.getUserId())) {
                    presenter.loadDownloads(AppPreferences.getUserId() != null ? AppPreferences.getUserId() : "", false);
                }
                break;
            // 根据下载列表是否为空切换离线图标
            case 10010:
                hideLoading();
                // obj1 must hold a non-null List<ProgressUpdata>, since size() is called on it
                // directly.
                List<ProgressUpdata> progressUpdatas = (List<ProgressUpdata>) message.obj1;
                if (progressUpdatas.size() == 0) {
                    imgOffline.setImageResource(R.drawable.icon_offline);
                } else {
                    imgOffline.setImageResource(R.drawable.icon_offline_count);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(StringHolder hold) {
        // Only the exact value "refrashdownloading" reacts, and getValue must not be null. With a
        // user id stored, it reloads the course detail, keeping the current courseInfo, and then
        // the download list; without one it does nothing.
        if (hold.getValue().equals("refrashdownloading")) {
            if (!TextUtils.isEmpty(AppPreferences.getUserId())) {
                loadCourseDetail(courseDetailId);
                presenter.loadDownloads(AppPreferences.getUserId() != null ? AppPreferences.getUserId() : "", false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling Event on the destroyed activity and drops its
        // reference.
        EventBus.getDefault().unregister(this);
    }
}
