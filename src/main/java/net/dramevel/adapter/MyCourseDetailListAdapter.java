/*
 * Shows a course's schedule as a vertical list of chapters. Each chapter row holds a nested
 * RecyclerView listing that chapter's children through CourseLiveListAdapter. The course info
 * passed in at construction is handed unchanged to every nested adapter.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.CourseInfoBO;
import net.dramevel.bean.MyCourseDetailBO;
import net.dramevel.widget.baseRecyclerAdapter.BaseRecyclerAdapter;
import net.dramevel.widget.baseRecyclerAdapter.RecyclerViewHolder;

public class MyCourseDetailListAdapter extends BaseRecyclerAdapter<MyCourseDetailBO.DataBean.ScheduleBean> {

    private Context context;
    /**
     * Passed unchanged to each nested CourseLiveListAdapter so that child rows can use
     * course-level data.
     */
    private CourseInfoBO.DataBean courseInfo;

    public MyCourseDetailListAdapter(Context context, List<MyCourseDetailBO.DataBean.ScheduleBean> mList,CourseInfoBO.DataBean courseInfo) {
        super(context, mList);
        this.context = context;
        this.courseInfo=courseInfo;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_course_detail_list;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MyCourseDetailBO.DataBean.ScheduleBean bean) {

        TextView item_name=holder.itemView.findViewById(R.id.text_item_name);
        RecyclerView item_list=holder.itemView.findViewById(R.id.rc_course);
        item_name.setText(bean.getName());

        // A null or empty child list clears any adapter left on the nested list by a recycled row.
        if(bean.getChilList()!=null&&bean.getChilList().size()!=0){
            // A new nested adapter is built on every bind. It receives the chapter's own id
            // together with its children.
            CourseLiveListAdapter liveListAdapter=new CourseLiveListAdapter(context,bean.getChilList(),bean.getId(),courseInfo);

            // A new LinearLayoutManager is also set on every bind, so the nested list always lays
            // out vertically.
            item_list.setLayoutManager(new LinearLayoutManager(context));
            item_list.setAdapter(liveListAdapter);
        }else{
            item_list.setAdapter(null);
        }

    }

}
