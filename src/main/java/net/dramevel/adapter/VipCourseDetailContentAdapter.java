/*
 * Shows summary rows for a list of VipCourseDetail in a RecyclerView. There is one row per detail,
 * and binding reads details.get(0), so every row shows the summary of the first detail.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.VipCourseDetail;

public class VipCourseDetailContentAdapter extends RecyclerView.Adapter {

    private ArrayList<VipCourseDetail> details;
    private Context context;

    public VipCourseDetailContentAdapter(ArrayList<VipCourseDetail> details, Context context) {
        this.details = details;
        this.context = context;
    }

    /**
     * Finds the summary TextView once, when the holder is created, so binding needs no lookup.
     */
    class SummaryViewHolder extends RecyclerView.ViewHolder {
        TextView summaryView;

        public SummaryViewHolder(View itemView) {
            super(itemView);
            summaryView = (TextView) itemView.findViewById(R.id.text_summary);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent applies the root's layout_* attributes from the XML.
        return new SummaryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_course_detail_summary, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns SummaryViewHolder, so this check always passes
        // here.
        if (holder instanceof SummaryViewHolder) {
            SummaryViewHolder summaryViewHolder = (SummaryViewHolder) holder;
            summaryViewHolder.summaryView.setText(details.get(0).getSummary());
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so onBindViewHolder and its get(0) are never reached
        // without data.
        return details.size();
    }
}
