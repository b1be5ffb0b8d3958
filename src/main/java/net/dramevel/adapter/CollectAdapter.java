/*
 * Binds a user's collected courses into list rows through CommonAdapter's bindView. Each row gets
 * a sale marker and a preview marker toggled by flags, up to three teacher name views plus an
 * overflow view, the title, a price or free label, a live time range, a sign-up count and an
 * image. The teacher container is rebuilt on each bind, so its children always match the current
 * item.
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
import net.dramevel.bean.CourseCollect;

import unnamed.ImageLoaderManager;
import unnamed.ViewFinder;

public class CollectAdapter extends CommonAdapter<CourseCollect>{

    public CollectAdapter(Context context, List<CourseCollect> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindView(int position, View view, CourseCollect item) {
        DecimalFormat df = new DecimalFormat("0.00");
        ImageView imageView = ViewFinder.findView(view, R.id.img_course);
        TextView textCourseTitle = ViewFinder.findView(view, R.id.text_course_title);
        LinearLayout linearLayout = ViewFinder.findView(view, R.id.linear_teachers);
        TextView price = ViewFinder.findView(view, R.id.text_price);
        TextView liveTime = ViewFinder.findView(view, R.id.text_live_time);
        TextView saleCount = ViewFinder.findView(view, R.id.text_sale_count);
        TextView textAudition = ViewFinder.findView(view, R.id.text_audition);
        TextView textSaleCut = ViewFinder.findView(view, R.id.text_sale_cut);

        // The sale marker shows only when getSaleCXStatus is exactly 1. Any other value hides it.
        if (item.getSaleCXStatus() == 1) {
            textSaleCut.setVisibility(View.VISIBLE);
        } else {
            textSaleCut.setVisibility(View.GONE);
        }

        // The preview marker shows only when getHasPreview is the string "1".
        if (item.getHasPreview().equals("1")) {
            textAudition.setVisibility(View.VISIBLE);
        } else {
            textAudition.setVisibility(View.GONE);
        }

        int length = item.getTeacherNameArray().length;
        // A reused row still holds the previous item's teacher views, so they are removed before
        // new ones are added.
        if (linearLayout.getChildCount() != 0) {
            linearLayout.removeAllViews();
        }

        // Up to three names are shown in full. With four or more, the first three are shown,
        // followed by one overflow view reading "···". For example, five teachers give four child
        // views.
        if (length < 4) {
            for (int i=0; i < length; i++) {
                // Inflating with no parent ignores the layout params declared on the teacher
                // layout's root, so the container's default params apply when the view is added.
                View layout = LayoutInflater.from(context).inflate(R.layout.view_course_teacher, null);
                TextView textView = (TextView) layout.findViewById(R.id.text_teacher_name);
                textView.setText(item.getTeacherNameArray()[i]);
                linearLayout.addView(layout);
            }
        } else {
            for (int i=0; i<3; i++) {
                View layout = LayoutInflater.from(context).inflate(R.layout.view_course_teacher, null);
                TextView textView = (TextView) layout.findViewById(R.id.text_teacher_name);
                textView.setText(item.getTeacherNameArray()[i]);
                linearLayout.addView(layout);
            }
            View layout = LayoutInflater.from(context).inflate(R.layout.view_course_teacher_more, null);
            TextView textView = (TextView) layout.findViewById(R.id.text_teacher_name);
            textView.setText("···");
            linearLayout.addView(layout);
        }

        textCourseTitle.setText(item.getName());
        // A getIsFree of 0 shows a two-decimal price in the price colour, and 1 shows the free
        // label in black. Any other value leaves the price view as the reused row had it.
        if (item.getIsFree() == 0) {
            price.setTextColor(context.getResources().getColor(R.color.price_text_color));
            price.setText(context.getString(R.string.competitive_price) + df.format(item.getPrice()));
        } else if (item.getIsFree() == 1) {
            price.setTextColor(context.getResources().getColor(R.color.black));
            price.setText(context.getString(R.string.price_free));
        }
        liveTime.setText("直播时间：" + item.getLiveStartTime() + "-" + item.getLiveEndTime());
        saleCount.setText("已有" + item.getSaleCount() + "人报名");
        ImageLoaderManager.getInstance().display(item.getMobileIconUrl(), imageView, 1);
    }
}
