/*
 * Lists live lessons, shows each one's status as a tag and an icon, and opens the matching room
 * when a live or playback row is tapped. bindView fills each row and, for those two statuses only,
 * attaches a click handler that calls enterRoom. enterRoom asks the server for room parameters.
 * When the reply's error code is 0, it saves a progress record for the lesson and then starts
 * either the playback room or the live room through RoomUtils. Any other reply, or a failed
 * request, only shows a toast.
 */
package net.dramevel.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import net.dramevel.bean.LiveParamsBO;
import net.dramevel.bean.LivePreviewBO;
import net.dramevel.bean.ProObject;
import net.dramevel.ui.activity.ShareActivity;

import unnamed.ResponseCallback;
import unnamed.ViewFinder;
import unnamed.AppPreferences;
import unnamed.ApiRequests;
import unnamed.ApiUrls;
import unnamed.AppToast;
import unnamed.DateFormatUtil;

/**
 * Binds LivePreviewBO.DataBean items into rows whose layout id comes from the caller.
 */
public class LiveForeAdapter extends CommonAdapter<LivePreviewBO.DataBean> {

    /**
     * Kept as an Activity rather than a plain Context because the ResponseCallback and both
     * RoomUtils start calls in enterRoom take it.
     */
    private Activity activity;

    public LiveForeAdapter(Activity context, List<LivePreviewBO.DataBean> list, int layoutId) {
        super(context, list, layoutId);
        this.activity=context;
    }


    @Override
    public void bindView(int position, View view, final LivePreviewBO.DataBean bean) {
        final TextView tv_knowledge_title = ViewFinder.findView(view, R.id.text_knowledge_title);
        final TextView tv_living_tag = ViewFinder.findView(view, R.id.tv_living_tag);
        final TextView text_knowledge_teacher = ViewFinder.findView(view, R.id.text_knowledge_teacher);

        final TextView text_knowledge_time = ViewFinder.findView(view, R.id.text_knowledge_time);
        final ImageView image_live = ViewFinder.findView(view, R.id.image_live);

        tv_knowledge_title.setText(bean.getName());
        text_knowledge_teacher.setText("主讲：" + bean.getTeacherName());
        // The start is formatted with formatDateTime and the end with formatTime only. The line
        // reads the start's full value, a dash, then the end's time.
        text_knowledge_time.setText("时间：" + DateFormatUtil.formatDateTime(bean.getStartTime()) + "-" + DateFormatUtil.formatTime(bean.getEndTime()));

        // Status codes: 1 live, 2 not started, 3 playback, 4 expired. The listener a reused row
        // kept is cleared first; cases 2 and 4 only restyle the row and attach none. Any other
        // value leaves the tag and icon untouched.
        view.setOnClickListener(null);
        switch (bean.getLiveStatus()){
            case 1://正在直播
                tv_living_tag.setBackgroundResource(R.drawable.icon_living_tag_bg);
                tv_living_tag.setText("直播中");

                image_live.setImageResource(R.drawable.icon_live_nable);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The row's id is turned into a string here, and enterRoom later parses it
                        // back with Long.valueOf. The final false sends the user to the live room,
                        // not playback.
                        enterRoom(bean.getConsumerType(), bean.getProductId(), bean.getLiveGroupId(),"" + bean.getId(), false);
                    }
                });

                break;
            case 2://未开始
                tv_living_tag.setBackgroundResource(R.drawable.icon_unstart_tag);
                tv_living_tag.setText("未开始");
                image_live.setImageResource(R.drawable.icon_live_unable);

                break;
            case 3://回放
                tv_living_tag.setBackgroundResource(R.drawable.icon_back_tag);
                tv_living_tag.setText("回放");

                image_live.setImageResource(R.drawable.icon_live_nable);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Same call as the live case, except true selects the playback branch in
                        // enterRoom.
                        enterRoom(bean.getConsumerType(), bean.getProductId(), bean.getLiveGroupId(),"" + bean.getId(), true);
                    }
                });

                break;
            case 4://已过期
                tv_living_tag.setBackgroundResource(R.drawable.icon_unstart_tag);
                tv_living_tag.setText("已过期");
                image_live.setImageResource(R.drawable.icon_live_unable);

                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the product type, the lesson id, the product id and the stored user
     * id, with userType and busiType fixed. The callback works on the reply; productId, group_id,
     * id and isFromRecord are final so the anonymous callback can read them.
     */
    private void enterRoom(final String productType, final String productId, final String group_id, final String id, final boolean isFromRecord) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("type", productType);
        params.put("id", id);
        params.put("productId", productId);
        params.put("userId", AppPreferences.getUserId());
        params.put("userType", "1");
        params.put("busiType", "-1");

        ApiRequests.getLiveParams(params, new ResponseCallback(activity) {
            @Override
            public void onNext(Object o) {
                // The reply object is cast straight to LiveParamsBO, so this callback only fits a
                // request whose reply has that type.
                handleLiveParams((LiveParamsBO) o);
            }

            public void handleLiveParams(LiveParamsBO liveParamsBO) {
                // Only error code 0 counts as success. On success, getData() is read without a
                // null check, so a successful reply must carry data.
                if (liveParamsBO.getErrorCode() == 0) {
                    ProgressUpdata updata = new ProgressUpdata();
                    // Long.valueOf throws NumberFormatException unless id is a decimal number. The
                    // record takes the lesson id both as its numeric id and as its live id, so
                    // each lesson maps to a single record key.
                    updata.setId(Long.valueOf(id));
                    updata.setLiveId(id);
                    updata.setUpStatus(0);
                    updata.setSep(liveParamsBO.getData().getSep());
                    updata.setUserId(AppPreferences.getUserId());

                    // Saving comes before either room starts, so the record exists even if opening
                    // the room fails afterwards.
                    ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance()).insertOrReplace(updata);


                    // Both branches copy the same reply fields (provider id, customer, p, sep) and
                    // read the Wi-Fi-only preference. Playback tags the product object with type 2
                    // and live with type 1, and only the live branch sets a share page.
                    if (isFromRecord) {
                        RoomParams roomParams = new RoomParams();
                        roomParams.classId = liveParamsBO.getData().getProviderId();
                        roomParams.customer = liveParamsBO.getData().getCustomer();
                        roomParams.isOnlyWifiPlay = AppPreferences.isOnlyWifiPlay();
                        roomParams.isLocal = ApiUrls.isInternal;
                        roomParams.p = liveParamsBO.getData().getP();
                        roomParams.isSupportEvaluate = true;
                        roomParams.sep = liveParamsBO.getData().getSep();

                        ProObject proObject = new ProObject();
                        proObject.setType(2);
                        proObject.setProductId(productId);
                        proObject.setLiveId(id);
                        proObject.setGroupId(group_id);
                        // The same ProObject instance serves as both proObj and evaluteObj, so a
                        // change to one is seen through the other.
                        roomParams.proObj = proObject;
                        roomParams.evaluteObj = proObject;
                        //进入回放
                        RoomUtils.startPlayBackClass(activity, roomParams);
                    } else {
                        RoomParams roomParams = new RoomParams();
                        roomParams.classId = liveParamsBO.getData().getProviderId();
                        roomParams.customer = liveParamsBO.getData().getCustomer();
                        roomParams.isLocal = ApiUrls.isInternal;
                        roomParams.p = liveParamsBO.getData().getP();
                        roomParams.isSupportEvaluate = true;
                        roomParams.sep = liveParamsBO.getData().getSep();

                        ProObject proObject = new ProObject();
                        proObject.setType(1);
                        proObject.setProductId(productId);
                        proObject.setLiveId(id);
                        proObject.setGroupId(group_id);
                        roomParams.proObj = proObject;
                        roomParams.evaluteObj = proObject;
                        roomParams.isOnlyWifiPlay = AppPreferences.isOnlyWifiPlay();
                        roomParams.shareActivity = ShareActivity.class;//分享页面的activity
                        //进入直播
                        RoomUtils.startClass(activity, roomParams);
                    }

                } else {
                    // A non-zero error code saves no record and opens no room.
                    AppToast.show(KooApplication.getInstance(),"初始化直播参数失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any failure of the request shows this network message, whatever the cause.
                AppToast.show(KooApplication.getInstance(),"断网了哟！");
            }
        });

    }
}
