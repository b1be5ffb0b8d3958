/*
 * Shows one RecyclerView row per ItemList, each with the item name and a nested CustomListView of
 * its knowledge entries. The course's show status decides the inner adapter: status 3 uses
 * KnowledgeAdapter over the array, and any other status copies the array into a list for
 * KnowledgeAuditionAdapter. The most recent KnowledgeAdapter is kept so that its receiver can be
 * released when this adapter detaches from the RecyclerView.
 */
package net.dramevel.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.CourseInformation;
import net.dramevel.bean.ItemList;
import net.dramevel.bean.KnowledgeList;
import net.dramevel.utils.Logger;
import net.dramevel.widget.CustomListView;

public class DetailListAdapter extends RecyclerView.Adapter {

    /**
     * Overwritten on each status-3 bind, so it references the most recently created
     * KnowledgeAdapter.
     */
    private KnowledgeAdapter knowledgeAdapter;

    private class DetailListHolder extends RecyclerView.ViewHolder {

        TextView text_item_name;

        CustomListView listView;

        DetailListHolder(View itemView) {
            super(itemView);
            text_item_name = (TextView) itemView.findViewById(R.id.text_item_name);
            listView = (CustomListView) itemView.findViewById(R.id.listView);
        }
    }

    private ItemList[] mData;

    private Activity mContext;

    private CourseInformation courseInformation;

    /**
     * The array is held as given; getItemCount and onBindViewHolder read it directly.
     */
    public DetailListAdapter(Activity context, ItemList[] arrayList, CourseInformation courseInformation) {
        mData = arrayList;
        mContext = context;
        this.courseInformation = courseInformation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_detail_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailListHolder) {
            ItemList itemList = mData[position];
            ((DetailListHolder) holder).text_item_name.setText(itemList.getName());
            // A new inner adapter is built on every bind, since a recycled holder may now show a
            // different ItemList.
            if (courseInformation.getShowStatus() == 3) {
                knowledgeAdapter = new KnowledgeAdapter(mContext, itemList.getKnowledgeList(), courseInformation);
                ((DetailListHolder) holder).listView.setAdapter(knowledgeAdapter);
            } else {
                // KnowledgeAuditionAdapter takes a List, so the array is copied element by
                // element.
                List<KnowledgeList> lists = new ArrayList<>();
                for (int i = 0; i < itemList.getKnowledgeList().length; i++) {
                    lists.add(itemList.getKnowledgeList()[i]);
                }

                for (int i = 0; i < lists.size(); i++) {
                    Logger.d("KnowledgeAuditionAdapter---" + lists.get(i).toString());
                }

                KnowledgeAuditionAdapter knowledgeAuditionAdapter = new KnowledgeAuditionAdapter(mContext, lists, R.layout.item_knowledge_audition, courseInformation, mContext);
                ((DetailListHolder) holder).listView.setAdapter(knowledgeAuditionAdapter);
            }
        }
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stays null until a row is bound with status 3.
        if (knowledgeAdapter != null)
            knowledgeAdapter.unReceiver();
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }


}
