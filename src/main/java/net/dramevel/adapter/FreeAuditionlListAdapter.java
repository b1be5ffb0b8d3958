/*
 * Lists audition groups. Each row shows the group name above a nested RecyclerView of that group's
 * child entries. getItemLayoutId gives the same layout for every view type, and bindData looks up
 * both views by id on each bind and hands the child list to a KnowledgeAuditionAdapter.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.AuditionListBO;
import net.dramevel.ui.activity.CourseInformationActivity;
import net.dramevel.widget.baseRecyclerAdapter.BaseRecyclerAdapter;
import net.dramevel.widget.baseRecyclerAdapter.RecyclerViewHolder;

public class FreeAuditionlListAdapter extends BaseRecyclerAdapter<AuditionListBO.DataBean> {
    private Context context;
    public FreeAuditionlListAdapter(Context context, List<AuditionListBO.DataBean> dataBeans) {
        super(context, dataBeans);
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_course_detail_list;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, AuditionListBO.DataBean item) {
      TextView tv_item=  holder.itemView.findViewById(R.id.text_item_name);
      RecyclerView cousrse=holder.itemView.findViewById(R.id.rc_course);
      tv_item.setText(item.getName());
      // Rows whose child list is null or empty skip this setup, and a recycled row has its nested
      // adapter cleared.
      if(item.getChilList()!=null&&item.getChilList().size()!=0){
          // A new KnowledgeAuditionAdapter is built on every bind, given this row's children, the
          // row id as text and CourseInformationActivity.currentCourse as read at bind time.
          KnowledgeAuditionAdapter adapter = new KnowledgeAuditionAdapter(context,item.getChilList(),""+item.getId(),CourseInformationActivity.currentCourse);
          // The layout manager is set again on each bind, so a recycled row gets a vertical
          // LinearLayoutManager whatever it held before.
          cousrse.setLayoutManager(new LinearLayoutManager(context));
          cousrse.setAdapter(adapter);
      }else{
          cousrse.setAdapter(null);
      }
    }
}
