/*
 * Shows one row per schedule group, with the group's name and a nested vertical list of its child
 * entries handled by CourseInfoLiveListAdapter. Each nested adapter gets the group id as text and
 * this adapter's course id. It also gets the course held in
 * CourseInformationActivity.currentCourse at bind time.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.ScheduleListBO;
import net.dramevel.ui.activity.CourseInformationActivity;
import net.dramevel.widget.baseRecyclerAdapter.BaseRecyclerAdapter;
import net.dramevel.widget.baseRecyclerAdapter.RecyclerViewHolder;

public class CourseDetailListAdapter extends BaseRecyclerAdapter<ScheduleListBO.DataBean> {
    private List<ScheduleListBO.DataBean> items =  new ArrayList<>();
    private String courseId;
    private Context context;

    public CourseDetailListAdapter(Context context,List<ScheduleListBO.DataBean> items,String courseId) {
        super(context, items);
        this.items = items;
        this.courseId =courseId;
        this.context =context;
    }

    @Override
    public int getItemLayoutId(int position) {
        // Every position uses the same row layout.
        return R.layout.item_course_detail_list;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ScheduleListBO.DataBean item) {
        TextView textName =holder.itemView.findViewById(R.id.text_item_name);
        RecyclerView recyclerView = holder.itemView.findViewById(R.id.rc_course);
        textName.setText(item.getName());
        // A null or empty child list detaches the nested adapter and returns, so a recycled row
        // does not keep the previous group's entries.
        if(item.getChilList()==null || item.getChilList().size()==0){
            recyclerView.setAdapter(null);
            return;
        }
        for(int x=0;x<item.getChilList().size();x++){
            CourseInfoLiveListAdapter courseInfoLiveAdapter =new CourseInfoLiveListAdapter(context,item.getChilList(), item.getId()+"",courseId, CourseInformationActivity.currentCourse);
            // A fresh LinearLayoutManager is set together with each adapter, which gives a
            // vertical list.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(courseInfoLiveAdapter);
        }

    }
}
