/*
 * Lists chapters as a flat run of section headers and lessons, built by the same two-level tree
 * walk the chapter adapter uses. Top-level rows show only the name in the group layout. Other rows
 * show the name in the child layout with a fixed time text that is not read from the chapter.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.Chapter;

public class CourseDetailTeacherAdapter extends BaseAdapter {

    private final String TAG = CourseDetailTeacherAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<Chapter> mData;

    public CourseDetailTeacherAdapter(Context context, ArrayList<Chapter> data) {
        mContext = context;
        // Copies into a new flattened list, so the caller's list is not shared.
        mData = expandAllData(data);
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Chapter chapter = (Chapter) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chapter_view, parent, false);
        }
        LinearLayout layoutGroup = ViewHolder.get(convertView, R.id.layout_group);
        LinearLayout layoutChild = ViewHolder.get(convertView, R.id.layout_child);

        //一级标题与其他项的化分界限为chapter.getParentId()
        if (isParentItem(chapter)) {
            layoutGroup.setVisibility(View.VISIBLE);
            layoutChild.setVisibility(View.GONE);
            TextView textName = ViewHolder.get(convertView, R.id.text_group_name);
            textName.setText(chapter.getName());
        } else {
            layoutGroup.setVisibility(View.GONE);
            layoutChild.setVisibility(View.VISIBLE);
            TextView textName = ViewHolder.get(convertView, R.id.text_child_name);
            TextView textTime = ViewHolder.get(convertView, R.id.text_child_time);
            textName.setText(chapter.getName());
            textTime.setText("12月11日 18:00-21:30");
        }
        return convertView;
    }

    /**
     * Adds parents followed by their direct children only: for A(a1) and B(b1, b2) the result is
     * A, a1, B, b1, b2, so getCount is 5.
     */
    private ArrayList<Chapter> expandAllData(ArrayList<Chapter> data) {
        ArrayList<Chapter> allChapters = new ArrayList<>();
        for (Chapter chapter : data) {
            allChapters.add(chapter);
            for (Chapter child : chapter.getChildren()) {
                allChapters.add(child);
            }
        }
        return allChapters;
    }

    private boolean isParentItem(Chapter chapter) {
        return chapter.getParentId() == -1;
    }
}
