/*
 * Binds each entry of the user's course list into a row of the CommonAdapter layout, and keeps the
 * adapter's list in sync with new data. Entries with status 1000 hide the course block. They show
 * the ll_svip block unless AppPreferences reports SVIP. Every other entry shows its name, expiry
 * date, progress and a rounded picture with a gradient shadow, dimmed to 40% opacity when overdue.
 * Tapping the ll_svip block sends the "jump_tab_action" broadcast with jump_to_main set to 2.
 * replaceItems and addItems edit the list in place and then refresh all rows.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.MyCourseListBO;
import net.dramevel.utils.ScreenUtils;

import unnamed.AppPreferences;
import unnamed.DateFormatUtil;
import unnamed.ImageLoader;
import unnamed.ShadowDrawable;
import unnamed.ViewFinder;

public class CourseAdapter extends CommonAdapter<MyCourseListBO.DataBean> {

    /**
     * Used to convert dp sizes during binding and to send the broadcast from the click listener.
     */
    private Context hostContext;
    /**
     * The constructor replaces this empty initial list with the list handed to super.
     */
    private List<MyCourseListBO.DataBean> courses =  new ArrayList<>();


    /**
     * courses holds the same list object that is passed to super, so replaceItems and addItems
     * change the caller's list too.
     */
    public CourseAdapter(Context context, List<MyCourseListBO.DataBean> items, int layoutId) {
        super(context, items, layoutId);
        this.hostContext = context;
        this.courses = items;
    }

    @Override
    public void bindView(int position, View view, final MyCourseListBO.DataBean item) {
        // A null item leaves the row exactly as it was last bound, because no view is touched.
        if(item !=null) {
            RelativeLayout relativeLayout = ViewFinder.findView(view, R.id.rl_content);
            LinearLayout linearLayout = ViewFinder.findView(view, R.id.ll_svip);

            TextView textName = ViewFinder.findView(view, R.id.tv_course_name);
            TextView textTime = ViewFinder.findView(view, R.id.tv_expire_time);
            TextView textProgress = ViewFinder.findView(view, R.id.tv_total_progress);
            ImageView imageAudition = ViewFinder.findView(view, R.id.img_course_pic);
            ImageView imgBg = ViewFinder.findView(view, R.id.img_bg);
            ImageView imgNext = ViewFinder.findView(view,R.id.img_next);
            // Each branch sets the visibility of both blocks explicitly, because rows are recycled
            // and may still show a previous entry's state.
            if (item.getStatus() == 1000) {
                if(AppPreferences.isSvip()){
                    linearLayout.setVisibility(View.GONE);
                }else{
                    linearLayout.setVisibility(View.VISIBLE);
                }
                relativeLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                textName.setText(item.getProductName());
                // Alpha is reset to 1 for other statuses, so a recycled row that was dimmed does
                // not stay faded.
                if (item.getStatus() == MyCourseListBO.OVERTIME) {
                    relativeLayout.setAlpha((float) 0.4);
                } else {
                    relativeLayout.setAlpha(1);
                }
                textTime.setText("有效期 " + DateFormatUtil.formatDate(item.getOverTime()));
                textProgress.setText("| 已学" + item.getTotalProcess() + "%");
                // Without a picture URL both the image and the shadow background are cleared, so a
                // recycled row does not keep the previous course's picture.
                if (!TextUtils.isEmpty(item.getPictureUrl())) {
                    ImageLoader.loadRoundedDefault(item.getPictureUrl(), imageAudition, 6, true);
                    ShadowDrawable.applyShadow(imgBg,new int[]{Color.parseColor("#536DFE"),Color.parseColor("#7C4DFF")},ScreenUtils.dpToPx(hostContext,2),Color.parseColor("#997C4DFF"),ScreenUtils.dpToPx(hostContext,5),ScreenUtils.dpToPx(hostContext,5),ScreenUtils.dpToPx(hostContext,5));
                } else {
                    imageAudition.setImageDrawable(null);
                    imgBg.setBackground(null);
                }
            }
            // Set on every bind whatever the status, replacing the listener from any earlier
            // binding of this view.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    intent.putExtra("jump_to_main", 2);
                    intent.setAction("jump_tab_action");
                    hostContext.sendBroadcast(intent);
                }

            });
        }
    }

    public void replaceItems(List<MyCourseListBO.DataBean> cacheBean) {
        // Clears before copying, so passing the adapter's own list here would leave it empty.
        courses.clear();
        courses.addAll(cacheBean);
        notifyDataSetChanged();
    }

    public void addItems(List<MyCourseListBO.DataBean> cacheBean) {
        // Appends after the existing entries and redraws every row, not only the new ones.
        courses.addAll(cacheBean);
        notifyDataSetChanged();
    }
}
