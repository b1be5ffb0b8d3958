/*
 * Binds one course in the search results: title, a price or free label, preview and sale badges,
 * up to three teacher names plus a "···" marker, lesson count, live-time range, sign-up count and
 * icon. The teacher row is rebuilt on every bind by inflating one small view per name into
 * linear_teachers.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.CourseProduct;

import unnamed.DebugLog;
import unnamed.ImageLoaderManager;
import unnamed.ViewFinder;

public class SearchCourseAdapter extends CommonAdapter<CourseProduct> {

    public SearchCourseAdapter(Context context, List<CourseProduct> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindView(int position, View view, CourseProduct object) {

        DebugLog.debug("CourseProduct toString---" + object.getTeacherNameList());

        ImageView courseImg = (ImageView) ViewFinder.findView(view, R.id.img_course);

        TextView courseTitle = (TextView) ViewFinder.findView(view, R.id.text_course_title);
        LinearLayout linearLayout = (LinearLayout) ViewFinder.findView(view, R.id.linear_teachers);
        TextView text_price = (TextView) ViewFinder.findView(view, R.id.text_price);
        TextView text_knowledge_count = (TextView) ViewFinder.findView(view, R.id.text_knowledge_count);
        TextView text_live_time = (TextView) ViewFinder.findView(view, R.id.text_live_time);
        TextView text_sale_count = (TextView) ViewFinder.findView(view, R.id.text_sale_count);
        TextView text_audition = (TextView) ViewFinder.findView(view, R.id.text_audition);
        TextView text_sale_cut = (TextView) ViewFinder.findView(view, R.id.text_sale_cut);
        // The pattern "0.00" always prints two decimals, so a price of 99 shows as 99.00.
        DecimalFormat df = new DecimalFormat("0.00");

        // 大标题
        courseTitle.setText(object.getName());

        // 价格
        if (object.getIsFree() == 0) {
            // isFree 0 shows the price in the price color after the competitive_price prefix, and
            // 1 shows the free label in black. Any other value leaves the text and color the
            // recycled view already had.
            text_price.setTextColor(context.getResources().getColor(R.color.price_text_color));
            text_price.setText(context.getString(R.string.competitive_price) + df.format(object.getPrice()));
        } else if (object.getIsFree() == 1) {
            text_price.setTextColor(context.getResources().getColor(R.color.black));
            text_price.setText(context.getString(R.string.price_free));
        }

        // 试听
        if (object.getHasPreview().equals("1")) {
            // hasPreview is compared as the string "1", and any other value hides the preview
            // badge. Because equals is called on the value itself, a null hasPreview throws
            // NullPointerException.
            text_audition.setVisibility(View.VISIBLE);
        } else {
            text_audition.setVisibility(View.GONE);
        }

        // 活动
        if (object.getSaleCXStatus() == 1) {
            // The sale badge shows only when saleCXStatus is exactly 1.
            text_sale_cut.setVisibility(View.VISIBLE);
        } else {
            text_sale_cut.setVisibility(View.GONE);
        }


        // 老师的姓名
        int n = object.getTeacherNameList().size();
        // Rows are reused, so earlier teacher views are removed first. Without this, names would
        // pile up across binds.
        if (linearLayout.getChildCount() != 0) {
            linearLayout.removeAllViews();
        }
        // With 2 names, two views are added. With 4 or 5 names, the first three are added plus the
        // "···" view, so at most four children appear and the fourth name is never shown.
        if (n < 4) {
            for (int j = 0; j < n; j += 1) {
                // Inflating with a null root drops the layout_* attributes on the root of
                // view_course_teacher, so LinearLayout applies its default layout params in
                // addView.
                View teacherView = LayoutInflater.from(context).inflate(R.layout.view_course_teacher, null);
                TextView name = (TextView) teacherView.findViewById(R.id.text_teacher_name);
                name.setText(object.getTeacherNameList().get(j));
                linearLayout.addView(teacherView);
            }
        } else {
            for (int i = 0; i < 3; i += 1) {
                View teacherView = LayoutInflater.from(context).inflate(R.layout.view_course_teacher, null);
                TextView name = (TextView) teacherView.findViewById(R.id.text_teacher_name);
                name.setText(object.getTeacherNameList().get(i));
                linearLayout.addView(teacherView);
            }
            View moreView = LayoutInflater.from(context).inflate(R.layout.view_course_teacher_more, null);
            TextView nameMore = (TextView) moreView.findViewById(R.id.text_teacher_name);
            nameMore.setText("···");
            linearLayout.addView(moreView);
        }

        text_knowledge_count.setText(" / " + object.getTotalLiveTimes() + "课");
        // The live-time range joins two preformatted strings with "-". An empty string on either
        // side still prints the dash.
        text_live_time.setText("直播时间：" + object.getFirstLiveTimeStr() + "-" + object.getLastLiveTimeStr());
        text_sale_count.setText("已有" + object.getSaleNum() + "人报名");

        ImageLoaderManager.getInstance().display(object.getMobileIconUrl(), courseImg, 1);
    }

}
