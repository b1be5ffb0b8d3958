/*
 * Lists recommended courses as text items on a course detail screen. The item whose product id
 * matches the course id given at construction is shown selected. Tapping any item opens
 * CourseInformationActivity for that product with request code 1000, so the hosting activity gets
 * the result in onActivityResult.
 */
package net.dramevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.CourseInfoBO;
import net.dramevel.ui.activity.CourseInformationActivity;
import net.dramevel.widget.baseRecyclerAdapter.BaseRecyclerAdapter;
import net.dramevel.widget.baseRecyclerAdapter.RecyclerViewHolder;

/**
 * 课程详情推荐课程
 */
public class RecommandCourseAdapter extends BaseRecyclerAdapter<CourseInfoBO.DataBean.ProductRecommendDetailListBean> {

    private Context context;
    /**
     * The course id of the current screen, compared as text with each product id. An empty or null
     * value leaves every item unselected.
     */
    private String courseId = "";

    public RecommandCourseAdapter(Context context, List<CourseInfoBO.DataBean.ProductRecommendDetailListBean> dataList, String courseId) {
        super(context, dataList);
        this.context = context;
        this.courseId = courseId;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recommand_course;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final CourseInfoBO.DataBean.ProductRecommendDetailListBean course) {
        TextView tv_recommand_course = (TextView) holder.itemView.findViewById(R.id.tv_recommand_course);
        tv_recommand_course.setText(course.getShowName());

        // The product id becomes a string by concatenation, so id 42 matches only courseId "42",
        // not "042". Both branches set the selected state, so a recycled holder loses an earlier
        // highlight.
        if (!TextUtils.isEmpty(courseId) && courseId.equals("" + course.getProductId())) {
            tv_recommand_course.setSelected(true);
        } else {
            tv_recommand_course.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The product id is passed as a string under "course_detail_id". The context is
                // cast to Activity for startActivityForResult, so the adapter must be built with
                // an Activity or the tap throws ClassCastException.
                Intent intent = new Intent(context, CourseInformationActivity.class);
                intent.putExtra("course_detail_id", course.getProductId() + "");
                ((Activity) context).startActivityForResult(intent, 1000);
            }
        });
    }
}
