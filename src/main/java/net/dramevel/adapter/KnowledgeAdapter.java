/*
 * Shows a course schedule's child lessons as rows in item_knowledge. Each row gets a replay tag,
 * the title, the teacher and the time range, and the child's status sets the play and download
 * icons. A play click with status 4 looks for a downloaded copy in the offAlready table for the
 * current user and plays the first match. Otherwise it goes to prepareLiveParams. The nested
 * receiver passes download broadcasts to updateDownStatus, which refreshes the list. getView reads
 * schedule, dbHelper, offlineDbHelper, activity and courseInfo, so they must hold values before
 * the list is drawn.
 */
package net.dramevel.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.bean.CourseInfoBO;
import net.dramevel.bean.MyCourseDetailBO;
import net.dramevel.bean.OffNowBean;

import unnamed.AppPreferences;
import unnamed.DateFormatUtil;
import unnamed.DbUtils;
import unnamed.DebugLog;
import unnamed.OffAlreadyDbHelper;
import unnamed.OffNowDbHelper;
import unnamed.ViewFinder;

public class KnowledgeAdapter extends BaseAdapter {

    /**
     * Context for inflating rows and for starting offline playback.
     */
    private Activity activity;

    /**
     * Holds the id from the most recent prepareLiveParams call.
     */
    private String liveId;

    /**
     * Source of every row: getCount, getItem and getView all index its chilList by position.
     */
    private MyCourseDetailBO.DataBean.ScheduleBean schedule;
    private CourseInfoBO.DataBean courseInfo;
    private OffNowDbHelper dbHelper;
    /**
     * Queried on the status-4 play path for already-downloaded lessons.
     */
    private OffAlreadyDbHelper offlineDbHelper;

    /**
     * The adapter field is read on each broadcast, so it must be set before the receiver is
     * registered.
     */
    public class DownStatusReceiver extends BroadcastReceiver {
        KnowledgeAdapter adapter;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reports the broadcast to the GrowingIO agent before it is handled.
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // A missing extra reads as 0 for both status and downId.
            int status = intent.getIntExtra("status", 0);
            int downId = intent.getIntExtra("downId", 0);
            adapter.updateDownStatus(downId, status);
        }
    }

    /**
     * Compares each child's serviceId, parsed as an int, with downId. A non-numeric serviceId
     * throws NumberFormatException. A match is only logged. The refresh at the end runs whatever
     * matched, so every visible row is rebuilt.
     */
    private void updateDownStatus(int downId, int status) {
        for (int i = 0; i < schedule.getChilList().size(); i++) {
            if (Integer.parseInt(schedule.getChilList().get(i).getServiceId()) == downId) {
                DebugLog.debug("getView downId---" + downId);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads the chilList field directly, while getItem goes through the getter. Both must see
        // the same list.
        return schedule.chilList.size();
    }

    @Override
    public Object getItem(int i) {
        return schedule.getChilList().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list changes order.
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is, so every view below must be reset explicitly on each
        // bind.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_knowledge, viewGroup, false);
        }
        final MyCourseDetailBO.DataBean.ScheduleBean.ChilListBean child = schedule.chilList.get(i);

        TextView livingTagView = ViewFinder.findView(view, R.id.tv_living_tag);
        TextView titleView = ViewFinder.findView(view, R.id.text_knowledge_title);
        TextView teacherView = ViewFinder.findView(view, R.id.text_knowledge_teacher);
        TextView timeView = ViewFinder.findView(view, R.id.text_knowledge_time);
        ImageView playingView = ViewFinder.findView(view, R.id.image_playing);
        ImageView downloadView = ViewFinder.findView(view, R.id.image_download);


        if (child.isCanListenReplay()) {
            livingTagView.setBackgroundResource(R.drawable.icon_back_tag);
            livingTagView.setText("回放");
        } else {
            // Background 0 and empty text clear a tag a recycled row may still show.
            livingTagView.setBackgroundResource(0);
            livingTagView.setText("");
        }
        titleView.setText(child.getName());
        teacherView.setText("主讲：" + child.getTeacherNames());
        // Start and end are each formatted with formatDateTime and joined by a single space.
        timeView.setText(DateFormatUtil.formatDateTime(child.getStartTime()) + " " + DateFormatUtil.formatDateTime(child.getEndTime()));

        dbHelper.getWritableDatabase();

        // Statuses 1 and 4 hide download and disable play. Status 3 shows both. Any other status
        // leaves the icons as the recycled row had them.
        switch (child.getStatus()) {
            case 1:
            case 4: {
                downloadView.setVisibility(View.GONE);
                playingView.setEnabled(false);
                playingView.setImageResource(R.drawable.icon_playing_un);
                break;
            }
            case 3: {
                downloadView.setVisibility(View.VISIBLE);
                playingView.setEnabled(true);
                playingView.setImageResource(R.drawable.icon_playing);
                break;
            }
        }

        playingView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Only status 4 checks for a local copy first. Every other status goes straight to
                // prepareLiveParams.
                if (child.getStatus() == 4) {
                    // Play the offline copy if one was already downloaded
                    ArrayList<OffNowBean> mListNow = (ArrayList<OffNowBean>) DbUtils.parseOffNowBeans(DbUtils.query(offlineDbHelper.getWritableDatabase(), "offAlready", null, "userId=? and course_id=?", new String[]{AppPreferences.getUserId(), String.valueOf(child.getServiceId())}, null, null, null));
                    // With at least one matching row, the first row's classId and p are used in
                    // playback mode 2.
                    if (mListNow.size() != 0) {
                        RoomParams params = new RoomParams();
                        params.classId = mListNow.get(0).getClassId();
                        params.p = mListNow.get(0).getP();
                        params.playMode = 2;
                        params.isSupportEvaluate = true;
                        RoomUtils.startPlayBackClass(activity, params);
                    } else {
                        // needPlay is false on this branch, because the status here is 4, not 3.
                        prepareLiveParams(String.valueOf(child.getLiveType()), String.valueOf(child.getServiceId()), child.getStatus() == 3);
                    }
                } else {
                    prepareLiveParams(String.valueOf(child.getLiveType()), String.valueOf(child.getServiceId()), child.getStatus() == 3);
                }
            }
        });

        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
            }
        });
        return view;
    }

    /**
     * Stores liveId in the field and builds a map of the request keys. sid and product_id come
     * from preferences and courseInfo. user_type, busi_type and source are fixed at 1, -1 and 2.
     */
    private void prepareLiveParams(String type, String liveId, boolean needPlay) {
        this.liveId = liveId;
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPreferences.getSid());
        params.put("type", type);
        params.put("id", liveId);
        params.put("product_id", String.valueOf(courseInfo.getProductId()));
        params.put("user_type", "1");
        params.put("busi_type", "-1");
        params.put("source", String.valueOf(2));
    }
}
