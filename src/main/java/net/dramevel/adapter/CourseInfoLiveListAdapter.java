/*
 * Lists the child entries of one schedule group, drawing live entries as live rows and all other
 * entries as test rows. When a live entry's icon is tapped, it starts a live class or its
 * playback. getItemViewType picks the row kind from each item's type, and onCreateViewHolder
 * inflates the matching layout. A tap on a live entry with status 1 or 3 goes straight to
 * enterLiveRoom when a session id is saved. Otherwise it goes through enterLive, which first
 * fetches and stores a free student id if none is saved. enterLiveRoom requests the live
 * parameters, records a ProgressUpdata and opens the room through RoomUtils, casting the context
 * to Activity.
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

public class CourseInfoLiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; positions index it directly and getItemCount follows its
     * size.
     */
    private List<ScheduleListBO.DataBean.ChilListBean> items;
    /**
     * Passed on as the group id of every ProObject built when entering a room.
     */
    private String groupId;
    private LayoutInflater inflater;
    private String courseId;
    private Context context;
    /**
     * Supplies the product id for every room entry, so it must be non-null by the time an icon is
     * tapped.
     */
    private CourseInfoBO.DataBean courseInfo;

    public CourseInfoLiveListAdapter(Context context, List<ScheduleListBO.DataBean.ChilListBean> items, String groupId, String courseId, CourseInfoBO.DataBean course) {
        this.context = context;
        this.items = items;
        this.groupId = groupId;
        this.courseId = courseId;
        this.courseInfo = course;
        inflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than ScheduleListBO.LIVE gets the test layout, which matches
        // getItemViewType, since it returns only LIVE or TEST.
        return viewType == ScheduleListBO.LIVE ? new LiveViewHolder(inflater.inflate(R.layout.item_knowledge_audition, parent, false)) : new TestViewHolder(inflater.inflate(R.layout.item_course_test, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == ScheduleListBO.LIVE) {
                final LiveViewHolder liveViewHolder = (LiveViewHolder) holder;
                final ScheduleListBO.DataBean.ChilListBean item = items.get(position);
                liveViewHolder.textKnowledgeTitle.setText(item.getName());
                liveViewHolder.textKnowledgeTeacher.setText("主讲：" + item.getTeacherNames());
                liveViewHolder.textKnowledgeTime.setText("时间：" + DateFormatUtil.formatDateTime(item.getStartTime()) + "-" + DateFormatUtil.formatTime(item.getEndTime()));
                if (item.getType() == ScheduleListBO.LIVE) {
                    // Visibility is set in both branches because holders are recycled across
                    // positions.
                    if (item.isCanListenReplay()) {
                        liveViewHolder.tvAudition.setVisibility(View.VISIBLE);
                    } else {
                        liveViewHolder.tvAudition.setVisibility(View.GONE);
                    }
                    // Statuses 1 and 3 show the playing icon and statuses 2 and 4 hide it. Any
                    // other value leaves whatever visibility the recycled holder already had.
                    switch (item.getLiveStatus()) {
                        case 1:
                            liveViewHolder.imageAudition.setImageResource(R.drawable.icon_playing);
                            liveViewHolder.imageAudition.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            liveViewHolder.imageAudition.setVisibility(View.GONE);
                            break;
                        case 3:
                            liveViewHolder.imageAudition.setImageResource(R.drawable.icon_playing);
                            liveViewHolder.imageAudition.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            liveViewHolder.imageAudition.setVisibility(View.GONE);
                            break;
                    }
                    // A new listener replaces the one from the holder's previous binding and
                    // captures this position's item.
                    liveViewHolder.imageAudition.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Only statuses 1 and 3 act on a tap. For example, status 3 with a
                            // saved session id calls enterLiveRoom with isPlayback true, while
                            // status 1 passes false.
                            switch (item.getLiveStatus()) {
                                case 1:
                                case 3:
                                    // Without a session id the tap goes through enterLive, which
                                    // may need to obtain a free student id before entering.
                                    if (!TextUtils.isEmpty(AppPreferences.getSid())) {
                                        if (item.getLiveStatus() == 3) {
                                            enterLiveRoom(item.getConsumerType() + "", courseInfo.getProductId(), groupId, item.getServiceId() + "", true);
                                        } else {
                                            enterLiveRoom(item.getConsumerType() + "", courseInfo.getProductId(), groupId, item.getServiceId() + "", false);
                                        }
                                    } else {
                                        enterLive(item);
                                    }
                                    break;
                            }
                        }
                    });
                } else {
                    liveViewHolder.imageAudition.setVisibility(View.GONE);
                }
        } else if (itemViewType == ScheduleListBO.TEST) {
                final TestViewHolder testVIewHolder = (TestViewHolder) holder;
                final ScheduleListBO.DataBean.ChilListBean bean = items.get(position);
                testVIewHolder.tvTestname.setText(bean.getName());
                testVIewHolder.tvNext.setVisibility(View.VISIBLE);

                if(position == items.size()-1){
                    testVIewHolder.tvLine.setVisibility(View.GONE);
                }else{
                    testVIewHolder.tvLine.setVisibility(View.GONE);
                }
                final int judgePosition = position % 3;
                if (items.size() == 1 && judgePosition == 1) {
                    testVIewHolder.itemView.setBackgroundResource(R.drawable.icon_radius6);
                } else if (items.size() != 1 && judgePosition == 1) {
                    testVIewHolder.itemView.setBackgroundResource(R.drawable.icon_radius6);
                } else if (judgePosition == 2) {
                    testVIewHolder.itemView.setBackgroundResource(R.drawable.icon_radius6);
                } else {
                    testVIewHolder.itemView.setBackgroundResource(R.drawable.icon_radius6);
                }
                testVIewHolder.tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                });
        }
    }

    /**
     * 获取直播参数后进入直播间，isPlayback 为 true 时进入回放
     *
     * @param type       消费类型
     * @param productId  产品Id
     * @param groupId    分组Id
     * @param classId    直播Id
     */
    private void enterLiveRoom(String type, final String productId, final String groupId, final String classId, final boolean isPlayback) {
        // The map is read again inside the callback, so the user id stored in ProgressUpdata is
        // the same one sent in the request.
        Map<String, String> map = new HashMap<>();
        // A logged-in user id takes precedence; otherwise the stored free student id is sent.
        if (!TextUtils.isEmpty(AppPreferences.getUserId())) {
            map.put("userId", AppPreferences.getUserId());
        } else {
            map.put("userId", AppPreferences.getFreeStudentId());
        }
        map.put("type", type);
        map.put("id", classId);
        map.put("productId", productId);
        map.put("userType", "1");
        map.put("busiType", "-1");
        // The request runs asynchronously, and nothing is opened until onNext delivers a response.
        ApiRequests.getLiveParams(map, new ResponseCallback<LiveParamsBO>(context) {
            @Override
            public void onNext(LiveParamsBO liveParamsBO) {
                handleLiveParams(liveParamsBO);
            }

            @Override
            public void onError(Throwable e) {
                // Any request failure shows the same network toast and opens nothing.
                AppToast.show(KooApplication.getInstance(),"断网了哟！");
            }

            private void handleLiveParams(LiveParamsBO liveParamsBO) {
                // Only error code 0 counts as success; any other code shows the failure toast
                // instead of opening a room.
                if(liveParamsBO.getErrorCode()==0){
                    ProgressUpdata upadta =new ProgressUpdata();
                    // classId is built from getServiceId() + "", so it parses as a long; a
                    // non-numeric id would throw NumberFormatException here.
                    upadta.setId(Long.valueOf(classId));
                    upadta.setLiveId(classId);
                    upadta.setUpStatus(0);
                    upadta.setSep(liveParamsBO.getData().getSep());
                    upadta.setUserId(map.get("userId"));
                    // The progress record is stored before the room opens, with upStatus 0 and the
                    // sep value from the response.
                    ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance()).insertOrReplace(upadta);
                    // Playback marks the ProObject as type 2 and sets no share activity, while a
                    // live class uses type 1 and ShareActivity. In both cases one ProObject serves
                    // as both proObj and evaluteObj.
                    if (isPlayback) {
                        RoomParams params =new RoomParams();
                        params.classId =liveParamsBO.getData().getProviderId();
                        params.customer =liveParamsBO.getData().getCustomer();
                        params.isOnlyWifiPlay =AppPreferences.isOnlyWifiPlay();
                        // isLocal follows ApiUrls.isInternal, and the Wi-Fi-only setting is read
                        // from AppPreferences at entry time.
                        params.isLocal =ApiUrls.isInternal;
                        params.p =liveParamsBO.getData().getP();
                        params.sep =liveParamsBO.getData().getSep();
                        params.isSupportEvaluate =true;
                        ProObject object =new ProObject();
                        object.setType(2);
                        object.setProductId(productId);
                        object.setLiveId(classId);
                        object.setGroupId(groupId);
                        params.proObj =object;
                        params.evaluteObj =object;
                        // The cast requires the adapter to have been built with an Activity
                        // context; any other Context throws ClassCastException.
                        RoomUtils.startPlayBackClass((Activity)context,params);
                    } else {
                        RoomParams params =new RoomParams();
                        params.classId =liveParamsBO.getData().getProviderId();
                        params.customer =liveParamsBO.getData().getCustomer();
                        params.isLocal =ApiUrls.isInternal;
                        params.p =liveParamsBO.getData().getP();
                        params.sep =liveParamsBO.getData().getSep();
                        params.isOnlyWifiPlay =AppPreferences.isOnlyWifiPlay();
                        params.shareActivity = ShareActivity.class;
                        ProObject object =new ProObject();
                        object.setType(1);
                        object.setProductId(productId);
                        object.setLiveId(classId);
                        object.setGroupId(groupId);
                        params.proObj =object;
                        params.evaluteObj =object;
                        params.isSupportEvaluate =true;
                        RoomUtils.startClass((Activity)context,params);
                    }
                }else{
                    AppToast.show(KooApplication.getInstance(),"初始化直播参数失败");
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every type other than LIVE is reported as TEST, so unknown types are drawn as test rows.
        return items.get(position).getType() == ScheduleListBO.LIVE ? ScheduleListBO.LIVE : ScheduleListBO.TEST;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fields are package-private so the matching _ViewBinding class can assign them during
     * ButterKnife.bind.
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
        @BindView(R.id.tv_audition)
        TextView tvAudition;

        public LiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Bound the same way as LiveViewHolder, with tv_next held as an ImageView.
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
     * The icon tap calls this when no session id is saved. A free student id is requested only
     * when neither a session id nor a stored free student id exists; otherwise it enters the room
     * directly.
     */
    public void enterLive(final ScheduleListBO.DataBean.ChilListBean bean) {
        if (TextUtils.isEmpty(AppPreferences.getSid()) && TextUtils.isEmpty(AppPreferences.getFreeStudentId())) {
            Map map = new HashMap();
            // consumerType is sent as the bean returns it, while liveId is converted to text.
            map.put("consumerType", bean.getConsumerType());
            map.put("liveId", bean.getServiceId() + "");
            ApiRequests.getFreeStudentId(map, new ResponseCallback<FreeStudentIdBO>(context) {
                @Override
                public void onNext(FreeStudentIdBO freeStudentIdBO) {
                    handleFreeStudentId(freeStudentIdBO);
                }

                @Override
                public void onError(Throwable e) {
                    AppToast.show(KooApplication.getInstance(), "获取免费直播Id失败,请重试一下");
                }

                private void handleFreeStudentId(FreeStudentIdBO freeStudentIdBO) {
                    // A non-zero error code ends here silently, with no toast and no room.
                    if (freeStudentIdBO.getErrorCode() == 0) {
                        // Stored before entering, so enterLiveRoom's user-id fallback reads it and
                        // later taps skip this request.
                        AppPreferences.setFreeStudentId(freeStudentIdBO.getData().getStudentId() + "");
                        // Status 3 opens playback; every other status enters the live class.
                        if (bean.getLiveStatus() == 3) {
                            enterLiveRoom(bean.getConsumerType(), courseInfo.getProductId(), groupId, bean.getServiceId() + "", true);
                        } else {
                            enterLiveRoom(bean.getConsumerType(), courseInfo.getProductId(), groupId, bean.getServiceId() + "", false);
                        }
                    }
                }
            });
        } else {
            // Same choice as in the callback: status 3 means playback.
            if (bean.getLiveStatus() == 3) {
                enterLiveRoom(bean.getConsumerType(), courseInfo.getProductId(), groupId, bean.getServiceId() + "", true);
            } else {
                enterLiveRoom(bean.getConsumerType(), courseInfo.getProductId(), groupId, bean.getServiceId() + "", false);
            }
        }
    }
}
