/*
 * Lists the product item names of VipCourseDetail entries, one row per entry. Each row is inflated
 * from item_course_detail_list against the parent, so the root's layout params apply. Binding here
 * sets only the name text.
 */
package net.dramevel.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.VipCourseDetail;

public class VipCourseDetailListAdapter extends RecyclerView.Adapter {

    private ArrayList<VipCourseDetail> details;
    private Activity activity;


    public VipCourseDetailListAdapter(ArrayList<VipCourseDetail> details, Activity activity) {
        this.details = details;
        this.activity = activity;
    }

    /**
     * Caches both child views when the holder is created. Binding sets nothing on courseListView.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView itemNameView;
        RecyclerView courseListView;

        ItemViewHolder(View itemView) {
            super(itemView);
            itemNameView = (TextView) itemView.findViewById(R.id.text_item_name);
            courseListView = (RecyclerView) itemView.findViewById(R.id.rc_course);

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_course_detail_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this check always passes. position
        // indexes details directly, so row 2 shows the product item name of details.get(2).
        if (holder instanceof ItemViewHolder) {
            VipCourseDetail courseDetail = details.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.itemNameView.setText(courseDetail.getProductItemName());
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size. A list passed as null at construction throws
        // NullPointerException here.
        return details.size();
    }
}
