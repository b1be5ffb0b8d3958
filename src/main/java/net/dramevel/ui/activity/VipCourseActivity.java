/*
 * Shows a VIP course screen built from two network responses, a list of free courses and a tree of
 * course categories, both requested as soon as the activity is created. Each network callback
 * turns its result into a Message for VipCourseHandler, which does the view work and reaches the
 * activity only through a weak reference. Tapping a free course while a session id is stored
 * chains two requests, isReplay then querryLivePlayParams, and a successful result opens a
 * playback room. A missing or rejected session sends the user to LoginActivity. Tapping the search
 * icon or a second-level category opens SearchVipCourseActivity with different extras.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.SecondCategoryAdapter;
import net.dramevel.bean.ConsumerPlay;
import net.dramevel.bean.CourseCategoryFirst;
import net.dramevel.bean.PlayParams;
import net.dramevel.bean.Response;
import net.dramevel.bean.VipCourse;
import net.dramevel.db.PreferencesUtil;
import net.dramevel.nets.callback.CallbackException;
import net.dramevel.protocol.APIProtocol;
import net.dramevel.utils.JsonUtil;
import net.dramevel.utils.Logger;
import net.dramevel.utils.imageloader.ImageLoaderProxy;
import net.dramevel.widget.CustomAlertDialog;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppToast;

public class VipCourseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created with no Looper argument while the activity is being constructed, so it handles
     * messages on the thread that builds the activity, and every view update here runs there.
     */
    private VipCourseHandler mHandler = new VipCourseHandler(this);
    /**
     * handleMessage acts on ids 0 to 3, plus 1000 (error text) and 1001 (session invalid).
     */
    private static final int MSG_ID_GET_VIP_COURSE_FREE_SUCCESS = 0;
    private static final int MSG_ID_GET_CATEGORY_STRING = 1;
    private static final int MSG_ID_RESP_CODE_VIP = 2;
    private static final int MSG_ID_INIT_REPLAY = 3;
    @BindView(R.id.linear_vip_free)
    LinearLayout mLinear_vip_free;
    @BindView(R.id.linear_all_category)
    LinearLayout mLinear_all_category;
    /**
     * Category list from the latest successful category response, replaced as a whole on each one;
     * setAllCategory is fed this field by the handler rather than the message object.
     */
    private ArrayList<CourseCategoryFirst> mAll_category_string;
    @BindView(R.id.image_search)
    ImageView mImage_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_course);
        // Binding must happen before setAllListener touches mImage_search and before any handler
        // message fills the bound layouts.
        ButterKnife.bind(this);
        init();
        setAllListener();
    }

    private void init() {
        // The two requests start back to back with no ordering between them, so either section may
        // be filled first.
        getFancyFree();
        getFirstPagerCategoryString();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.image_search: {
                Intent intent = new Intent(activity, SearchVipCourseActivity.class);
                // true marks a plain search launch; category taps pass false along with the chosen
                // category ids instead.
                intent.putExtra("search_record", true);
                startActivity(intent);
            }
            break;
        }
    }

    private void setAllListener() {
        mImage_search.setOnClickListener(this);
    }

    /**
     * Rebuilds the category section with one inflated row per first-level category, each holding a
     * title and a GridView of its second-level entries. The loop count comes from
     * mAll_category_string while rows read from the argument; the handler passes that same list,
     * so both match. With five categories, rows are built for indexes 1 through 4, and a list of
     * zero or one entries yields no rows.
     */
    private void setAllCategory(final ArrayList<CourseCategoryFirst> mCourseCategoryFirst) {
        // Clearing first keeps a repeated category response from appending a second copy of every
        // row.
        if (mLinear_all_category != null && mLinear_all_category.getChildCount() != 0) {
            mLinear_all_category.removeAllViews();
        }
        // the first category entry is skipped
        for (int i = 1; i < mAll_category_string.size(); i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_all_category, null);
            TextView text_category_first_name = (TextView) view.findViewById(R.id.text_category_first_name);
            GridView grid_view_category_second = (GridView) view.findViewById(R.id.grid_view_category_second);
            final SecondCategoryAdapter secondCategoryAdapter = new SecondCategoryAdapter(mCourseCategoryFirst.get(i).getsCategoryList(), activity);
            grid_view_category_second.setAdapter(secondCategoryAdapter);
            text_category_first_name.setText(mCourseCategoryFirst.get(i).getName());
            mLinear_all_category.addView(view);
            // Copied into a final local so each row's click listener keeps its own first-level id.
            final int level_one = mAll_category_string.get(i).getId();
            grid_view_category_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    Intent intent = new Intent(activity, SearchVipCourseActivity.class);
                    intent.putExtra("search_first_category", level_one);
                    // The adapter maps the tapped grid position to the second-level id, and on the
                    // next line to its name.
                    intent.putExtra("search_second_category", secondCategoryAdapter.getLevelId(position));
                    intent.putExtra("search_category_name", secondCategoryAdapter.getLevelName(position));
                    Logger.d("level_one_level_two---" + level_one + "  " + secondCategoryAdapter.getLevelId(position));
                    Logger.d("grid_view_category-second---" + secondCategoryAdapter.getItem(position).toString());
                    intent.putExtra("search_record", false);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Requests the free-course list with no parameters. Only a response whose state field is 0 and
     * whose list parses to non-null reaches the handler; other states, JSON errors and every
     * failure callback are dropped with no user feedback.
     */
    private void getFancyFree() {
        HashMap<String, String> paramMap = new HashMap<>();
        NetworkManager.getInstance(activity).asyncPostRequest(APIProtocol.FANCY_AREA_FREE, paramMap,
                null, new JSONInterpret() {
                    @Override
                    public void interpret(String json) {
                        Logger.d("getFancyFree interpret---" + json);
                        try {
                            // This endpoint's status is read from state, while the other responses
                            // here are checked by code.
                            int responseCode = new JSONObject(json).getInt("state");
                            if (responseCode == 0) {
                                ArrayList<VipCourse> array = VipCourse.getVipCourseFreeList(json);
                                if (array != null)
                                    mHandler.obtainMessage(MSG_ID_GET_VIP_COURSE_FREE_SUCCESS, array).sendToTarget();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkException(NetworkException networkExc) {

                    }

                    @Override
                    public void noNetwork() {

                    }

                    @Override
                    public void launchProgress() {

                    }

                    @Override
                    public void cancelProgress() {

                    }

                    @Override
                    public void sidInvalid() {

                    }
                });
    }

    /**
     * Requests the category tree. Code 0 replaces mAll_category_string and signals the handler,
     * while no network or a network error shows a toast through message 1000; non-zero codes and
     * the progress and session callbacks are ignored.
     */
    private void getFirstPagerCategoryString() {
        Map<String, String> paramMap = new HashMap<>();
        NetworkManager.getInstance(activity).asyncPostRequest(APIProtocol.COOL_CATEGORY, paramMap, null, new JSONInterpret() {
            @Override
            public void interpret(String json) {
                Logger.d("queryCategoryLevel interpret json: " + json);
                Response BeanResponse = JsonUtil.getResponseBean(json);
                if (BeanResponse.getCode() == 0) {
                    if (mAll_category_string != null && mAll_category_string.size() != 0) {
                        mAll_category_string.clear();
                    }
                    mAll_category_string = CourseCategoryFirst.fromJsonByObjToArrayList(json);
                    // The list travels as msg.obj, but the MSG_ID_GET_CATEGORY_STRING case reads
                    // the field, so the field has to be assigned before this send.
                    mHandler.obtainMessage(MSG_ID_GET_CATEGORY_STRING, mAll_category_string).sendToTarget();
                }
            }

            @Override
            public void noNetwork() {
                mHandler.obtainMessage(
                        1000,
                        getString(R.string.code_no_network))
                        .sendToTarget();
            }

            @Override
            public void networkException(NetworkException e) {
                mHandler.obtainMessage(
                        1000,
                        getString(R.string.code_network_exception))
                        .sendToTarget();
            }

            @Override
            public void launchProgress() {
            }

            @Override
            public void cancelProgress() {
            }

            @Override
            public void sidInvalid() {
            }
        });
    }

    /**
     * First step of opening a free course replay: asks the server whether the knowledge id may be
     * replayed under the stored session. Code 0 with a parsed ConsumerPlay moves on to
     * querryLivePlayParams with that consumer type and id plus productId; code 9740 shows the
     * server's message in a dialog; other codes are ignored. Network failures toast through 1000,
     * and an invalid session goes to 1001, which toasts and opens login.
     */
    private void isReplay(String knowId, final String productId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", PreferencesUtil.getSid());
        paramMap.put("knowId", knowId);
        NetworkManager.getInstance(activity).asyncPostRequest(APIProtocol.FANCY_AREA_ISREPLAY, paramMap,
                null, new JSONInterpret() {
                    @Override
                    public void interpret(String json) {
                        Logger.d("isReplay interpret---" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int responseCode = jsonObject.getInt("code");
                            // getString throws JSONException when message is absent, which skips
                            // every branch below, the code 0 branch included.
                            String message = jsonObject.getString("message");
                            if (responseCode == 0) {
                                ConsumerPlay consumerPlay = ConsumerPlay.getConsumerPlay(json);
                                // productId is carried over from the tapped course so the second
                                // request can name the product.
                                if (consumerPlay != null)
                                    querryLivePlayParams(consumerPlay.getConsumerType(), consumerPlay.getComsumerId(), productId);
                            } else if (responseCode == 9740) {
                                mHandler.obtainMessage(MSG_ID_RESP_CODE_VIP, message).sendToTarget();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkException(NetworkException networkExc) {
                        mHandler.obtainMessage(
                                1000,
                                getString(R.string.code_network_exception))
                                .sendToTarget();
                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(
                                1000,
                                getString(R.string.code_no_network))
                                .sendToTarget();
                    }

                    @Override
                    public void launchProgress() {

                    }

                    @Override
                    public void cancelProgress() {

                    }

                    @Override
                    public void sidInvalid() {
                        mHandler.obtainMessage(
                                1001,
                                getString(R.string.code_9708))
                                .sendToTarget();
                    }
                });
    }

    /**
     * Second step: fetches playback parameters for the consumer type and id returned by isReplay.
     * Code 0 with parsed PlayParams posts MSG_ID_INIT_REPLAY; the session-invalid code posts an
     * empty 1001; any other code posts 1000 with fixed error text. The sidInvalid callback does
     * nothing here, unlike the one in isReplay.
     */
    public void querryLivePlayParams(String consumerType, String kooId, String productId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", PreferencesUtil.getSid());
        paramMap.put("type", consumerType);
        paramMap.put("id", kooId);
        paramMap.put("product_id", productId);
        // user_type, busi_type and source are constant values sent on every call.
        paramMap.put("user_type", "1");
        paramMap.put("busi_type", "2");
        paramMap.put("source", String.valueOf(2));
        NetworkManager.getInstance(activity).asyncPostRequest(APIProtocol.URL_QUERY_VIDEO_PLAY_PARAMS,
                paramMap, null, new JSONInterpret() {
                    @Override
                    public void launchProgress() {
                    }

                    @Override
                    public void interpret(String json) {
                        Logger.d("queryApplivePlayParams interpret!!! json : " + json);
                        Response beanResponse = JsonUtil.getResponseBean(json);
                        if (beanResponse.getCode() == 0) {
                            PlayParams playParams = PlayParams.fromJsonByObj(json);
                            if (playParams != null) {
                                mHandler.obtainMessage(MSG_ID_INIT_REPLAY, playParams).sendToTarget();
                            }
                        } else if (beanResponse.getCode() == CallbackException.RESP_CODE_SID_INVALID) {
                            mHandler.sendEmptyMessage(1001);
                        } else {
                            mHandler.obtainMessage(1000, "获取直播参数失败").sendToTarget();
                        }
                    }

                    @Override
                    public void cancelProgress() {
                    }

                    @Override
                    public void sidInvalid() {

                    }

                    @Override
                    public void networkException(NetworkException networkExp) {
                        networkExp.printStackTrace();
                        mHandler.obtainMessage(
                                1000,
                                getString(R.string.code_network_exception))
                                .sendToTarget();
                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(
                                1000,
                                getString(R.string.code_no_network))
                                .sendToTarget();
                    }
                });
    }

    /**
     * Static and holding only a weak reference, so queued messages keep no strong link to the
     * activity; once the activity is collected, handleMessage returns without acting.
     */
    private static class VipCourseHandler extends Handler {
        private WeakReference<VipCourseActivity> ref;

        VipCourseHandler(VipCourseActivity context) {
            ref = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final VipCourseActivity act = ref.get();
            if (act == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ID_GET_VIP_COURSE_FREE_SUCCESS:
                    // Only getFancyFree sends this id, and it sends an ArrayList of VipCourse as
                    // obj, which this cast relies on.
                    final ArrayList<VipCourse> arrayList = (ArrayList<VipCourse>) msg.obj;
                    // Cleared first so a repeat response replaces the course cards rather than
                    // adding more.
                    act.mLinear_vip_free.removeAllViews();
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Final copy of i so each card's listener looks up its own course.
                        final int index = i;
                        View view = LayoutInflater.from(act).inflate(R.layout.view_vip_free, null);
                        TextView text_vip_title = (TextView) view.findViewById(R.id.text_vip_title);
                        TextView text_vip_teacher = (TextView) view.findViewById(R.id.text_vip_teacher);
                        ImageView image_vip_free = (ImageView) view.findViewById(R.id.image_vip_free);
                        text_vip_teacher.setText(arrayList.get(i).getTeacherNames());
                        text_vip_title.setText(arrayList.get(i).getProductName());
                        ImageLoaderProxy.getInstance().displayImage(arrayList.get(i).getProductImg(), image_vip_free, 1);
                        act.mLinear_vip_free.addView(view);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // A null or empty session id counts as logged out, so the tap
                                // opens login instead of starting the replay check.
                                if (!TextUtils.isEmpty(PreferencesUtil.getSid())) {
                                    act.isReplay(String.valueOf(arrayList.get(index).getKnowledgeId()), String.valueOf(arrayList.get(index).getProductId()));
                                } else {
                                    act.startActivity(new Intent(act.activity, LoginActivity.class));
                                }
                            }
                        });
                    }
                    break;
                case MSG_ID_GET_CATEGORY_STRING:
                    act.setAllCategory(act.mAll_category_string);
                    break;
                case MSG_ID_RESP_CODE_VIP:
                    // Shown for isReplay code 9740 with the server's message text; its only button
                    // just dismisses it.
                    final CustomAlertDialog dialog = new CustomAlertDialog(act);
                    String message_no = (String) msg.obj;
                    dialog.show("提示", message_no, "知道了", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            dialog.dismiss();
                        }
                    });
                    break;
                case MSG_ID_INIT_REPLAY:
                    PlayParams playParams = (PlayParams) msg.obj;
                    RoomParams params = new RoomParams();
                    // isLocal follows APIProtocol.isInnerTest, and classId is taken from the
                    // provider id rather than the product id.
                    params.isLocal = APIProtocol.isInnerTest;
                    params.classId = playParams.getProviderId();
                    params.p = playParams.getP();
                    RoomUtils.startPlayBackClass(act, params);
                    break;
                case 1000:
                    // Every sender of 1000 puts a ready-to-show String in obj.
                    AppToast.show(act, (String) msg.obj);
                    break;
                // Any obj sent with 1001 is ignored; the toast uses the code_9708 text before
                // login opens.
                case 1001:
                    AppToast.show(act, R.string.code_9708);
                    act.startActivity(new Intent(act.activity, LoginActivity.class));
                    break;
            }
        }
    }
}
