/*
 * RecyclerView adapter over audition lessons, where each item becomes a live row or a test row
 * according to its type. Live rows show title, teacher and time. Items with live status 1 or 3
 * also get a play button. A click first makes sure the user has a session id or a free student id,
 * fetching one from the server if both are empty. loadLiveRoom then requests the live parameters,
 * saves a progress record and opens the live class or its playback. getItemViewType drives both
 * holder creation and binding, so the two must agree on which positions are LIVE.
 */
package net.dramevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import net.dramevel.bean.AuditionListBO;
import net.dramevel.bean.CourseInfoBO;
import net.dramevel.bean.FreeStudentIdBO;
import net.dramevel.bean.LiveParamsBO;
import net.dramevel.bean.ProObject;
import net.dramevel.bean.ScheduleListBO;
import net.dramevel.ui.activity.ShareActivity;

import unnamed.ApiRequests;
import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.DateFormatUtil;
import unnamed.ResponseCallback;
import unnamed.AppToast;

public class KnowledgeAuditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once in the constructor from the given context.
     */
    private LayoutInflater inflater;
    /**
     * loadLiveRoom casts this to Activity to start a class, so the adapter should be built with an
     * Activity.
     */
    Context context;
    /**
     * Held as passed. Positions index it directly in binding, in type lookup and in the count.
     */
    private List<AuditionListBO.DataBean.ChilListBean> items;
    /**
     * Forwarded to loadLiveRoom and stored in the ProObject of each opened room.
     */
    String groupId;
    /**
     * Supplies the productId sent with each live-parameters request.
     */
    CourseInfoBO.DataBean courseInfo;

    public KnowledgeAuditionAdapter(Context context, List<AuditionListBO.DataBean.ChilListBean> items, String groupId, CourseInfoBO.DataBean courseInfo) {
        this.context = context;
        this.items = items;
        this.groupId = groupId;
        this.courseInfo = courseInfo;
        inflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A LIVE view type gets the audition layout and LiveViewHolder. Any other value gets the
        // test layout and TestViewHolder.
        return viewType == ScheduleListBO.LIVE
                ? new LiveViewHolder(inflater.inflate(R.layout.item_knowledge_audition, parent, false))
                : new TestViewHolder(inflater.inflate(R.layout.item_course_test, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item, and the casts below rely on it matching the type
        // used when the holder was created.
        final int itemViewType = getItemViewType(position);
        if (itemViewType == ScheduleListBO.LIVE) {
            LiveViewHolder liveHolder = (LiveViewHolder) holder;
            final AuditionListBO.DataBean.ChilListBean bean = items.get(position);
            liveHolder.textKnowledgeTitle.setText(bean.getName());
            liveHolder.textKnowledgeTeacher.setText("主讲：" + bean.getTeacherNames());
            // Only the start uses formatDateTime, and the end uses formatTime. The two are joined
            // by "-" after the "时间：" prefix.
            liveHolder.textKnowledgeTime.setText("时间：" + DateFormatUtil.formatDateTime(bean.getStartTime()) + "-" + DateFormatUtil.formatTime(bean.getEndTime()));
            // The play button appears only for live items with liveStatus 1 or 3. Status 3 opens
            // playback (isPlayback true) and status 1 opens the live class. A click listener is attached
            // only while the button is visible.
            if (bean.getType() == ScheduleListBO.LIVE && (bean.getLiveStatus() == 1 || bean.getLiveStatus() == 3)) {
                liveHolder.imageAudition.setVisibility(View.VISIBLE);
                liveHolder.imageAudition.setImageResource(R.drawable.icon_playing);
                liveHolder.imageAudition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Without a session or a free student id, fetch a free student id first
                        if (TextUtils.isEmpty(AppPreferences.getSid()) && TextUtils.isEmpty(AppPreferences.getFreeStudentId())) {
                            Map<String, String> params = new HashMap<>();
                            // The request sends the item's consumerType and its serviceId turned
                            // into a string as liveId.
                            params.put("consumerType", bean.getConsumerType());
                            params.put("liveId", "" + bean.getServiceId());
                            ApiRequests.getFreeStudentId(params, new ResponseCallback(context) {
                                @Override
                                public void onNext(Object response) {
                                    handleStudentId((FreeStudentIdBO) response);
                                }

                                public void handleStudentId(FreeStudentIdBO response) {
                                    // Only errorCode 0 stores the returned student id and opens
                                    // the room. Any other code returns without a message.
                                    if (response.getErrorCode() == 0) {
                                        AppPreferences.setFreeStudentId("" + response.getData().getStudentId());
                                        if (bean.getLiveStatus() == 3) {
                                            loadLiveRoom(bean.getConsumerType(), courseInfo.getProductId(), groupId, "" + bean.getServiceId(), true);
                                        } else if (bean.getLiveStatus() == 1) {
                                            loadLiveRoom(bean.getConsumerType(), courseInfo.getProductId(), groupId, "" + bean.getServiceId(), false);
                                        }
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed request shows a toast asking the user to retry, and
                                    // no room is opened.
                                    AppToast.show(KooApplication.getInstance(), "获取免费直播Id失败,请重试一下");
                                }
                            });
                        } else if (bean.getLiveStatus() == 3) {
                            loadLiveRoom(bean.getConsumerType(), courseInfo.getProductId(), groupId, "" + bean.getServiceId(), true);
                        } else if (bean.getLiveStatus() == 1) {
                            loadLiveRoom(bean.getConsumerType(), courseInfo.getProductId(), groupId, "" + bean.getServiceId(), false);
                        }
                    }
                });
            } else {
                liveHolder.imageAudition.setVisibility(View.GONE);
            }
        } else if (itemViewType == ScheduleListBO.TEST) {
            TestViewHolder testHolder = (TestViewHolder) holder;
            final AuditionListBO.DataBean.ChilListBean bean = items.get(position);
            testHolder.tvTestname.setText(bean.getName());
            // The arrow is shown for every test row.
            testHolder.tvNext.setVisibility(View.VISIBLE);
            if (position == items.size() - 1) {
                testHolder.tvLine.setVisibility(View.GONE);
            } else {
                testHolder.tvLine.setVisibility(View.GONE);
            }
            int index = position % 3;
            if (items.size() == 1 && index == 1) {
                testHolder.itemView.setBackgroundResource(R.drawable.icon_radius6);
            } else if (items.size() != 1 && index == 1) {
                testHolder.itemView.setBackgroundResource(R.drawable.icon_radius6);
            } else if (index == 2) {
                testHolder.itemView.setBackgroundResource(R.drawable.icon_radius6);
            } else {
                testHolder.itemView.setBackgroundResource(R.drawable.icon_radius6);
            }
            testHolder.tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A bean whose type equals LIVE is a live row. Every other type value, including unknown
        // ones, is a test row.
        AuditionListBO.DataBean.ChilListBean bean = items.get(position);
        if (bean.getType() == ScheduleListBO.LIVE) return ScheduleListBO.LIVE;
        else return ScheduleListBO.TEST;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fields are filled by ButterKnife.bind through the generated LiveViewHolder binding class.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_audition)
        ImageView imageAudition;
        @BindView(R.id.text_knowledge_title)
        TextView textKnowledgeTitle;
        @BindView(R.id.text_knowledge_teacher)
        TextView textKnowledgeTeacher;
        @BindView(R.id.text_knowledge_time)
        TextView textKnowledgeTime;


        public LiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fields are filled by ButterKnife.bind through the generated TestViewHolder binding class.
     */
    public class TestViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_test)
        TextView tvTest;
        @BindView(R.id.tv_testname)
        TextView tvTestname;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_next)
        ImageView tvNext;
        @BindView(R.id.tv_line)
        TextView tvLine;


        public TestViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Requests the live parameters for one lesson. On success it records progress and starts the
     * live or playback room, and every failure ends in a toast.
     */
    final void loadLiveRoom(String type, final String productId, final String groupId, final String liveId, final boolean isPlayback) {
        Map<String, String> params = new HashMap<>();
        // A logged-in user id wins. Without one, the free student id fetched on the click path is
        // sent instead.
        if (!TextUtils.isEmpty(AppPreferences.getUserId())) {
            params.put("userId", AppPreferences.getUserId());
        } else {
            params.put("userId", AppPreferences.getFreeStudentId());
        }
        params.put("type", type);
        params.put("productId", productId);
        params.put("id", liveId);
        // userType and busiType are fixed at 1 and -1 for every request.
        params.put("userType", "1");
        params.put("busiType", "-1");

        ApiRequests.getLiveParams(params, new ResponseCallback(context) {
            @Override
            public void onNext(Object response) {
                handleLiveParams((LiveParamsBO) response);
            }

            public void handleLiveParams(LiveParamsBO response) {
                if (response.getErrorCode() == 0) {
                    // The record's id is liveId parsed as a Long, so a non-numeric liveId throws
                    // here. insertOrReplace makes a repeated open overwrite the same record.
                    ProgressUpdata data = new ProgressUpdata();
                    data.setId(Long.valueOf(liveId));
                    data.setLiveId(liveId);
                    data.setUpStatus(0);
                    data.setSep(response.getData().getSep());
                    // params here is still the request map, so the saved userId is the one that
                    // was sent. The RoomParams declared below only shadow it inside their blocks.
                    data.setUserId(params.get("userId"));
                    ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance()).insertOrReplace(data);

                    // isPlayback true opens playback with ProObject type 2. false opens the live class
                    // with type 1 and sets a share screen. In both cases the same ProObject serves
                    // as proObj and evaluteObj.
                    if (isPlayback) {
                        RoomParams params = new RoomParams();
                        params.classId = response.getData().getProviderId();
                        params.customer = response.getData().getCustomer();
                        params.isOnlyWifiPlay = AppPreferences.isOnlyWifiPlay();
                        // isLocal follows ApiUrls.isInternal, and the Wi-Fi-only setting comes
                        // from preferences.
                        params.isLocal = ApiUrls.isInternal;
                        params.p = response.getData().getP();
                        params.sep = response.getData().getSep();
                        params.isSupportEvaluate = true;
                        ProObject proObject = new ProObject();
                        proObject.setType(2);
                        proObject.setProductId(productId);
                        proObject.setLiveId(liveId);
                        proObject.setGroupId(groupId);
                        params.proObj = proObject;
                        params.evaluteObj = proObject;
                        // The context cast throws ClassCastException if the adapter was built with
                        // a non-Activity context.
                        RoomUtils.startPlayBackClass((Activity) context, params);
                    } else {
                        RoomParams params = new RoomParams();
                        params.classId = response.getData().getProviderId();
                        params.customer = response.getData().getCustomer();
                        params.isLocal = ApiUrls.isInternal;
                        params.p = response.getData().getP();
                        params.isOnlyWifiPlay = AppPreferences.isOnlyWifiPlay();
                        params.shareActivity = ShareActivity.class;
                        params.isSupportEvaluate = true;
                        params.sep = response.getData().getSep();
                        ProObject proObject = new ProObject();
                        proObject.setType(1);
                        proObject.setProductId(productId);
                        proObject.setLiveId(liveId);
                        proObject.setGroupId(groupId);
                        params.proObj = proObject;
                        params.evaluteObj = proObject;
                        RoomUtils.startClass((Activity) context, params);
                    }
                } else {
                    // A non-zero errorCode shows an initialization failure toast, and nothing is
                    // saved or opened.
                    AppToast.show(KooApplication.getInstance(), "初始化直播参数失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                // Any request error shows the same connection-lost toast, whatever the cause.
                AppToast.show(KooApplication.getInstance(), "断网了哟！");
            }
        });
    }
}
