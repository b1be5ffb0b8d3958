/*
 * Shows a course's chapters as one flat list of section headers and their lessons. The constructor
 * flattens the given tree once. getView then picks, for each row, either the group layout, which
 * shows only the name, or the child layout, which shows the name plus the lesson's date and time
 * range taken from its knowledge entry.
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
import net.dramevel.utils.TimeUtil;

public class CourseDetailChapterAdapter extends BaseAdapter {

    private final String TAG = CourseDetailChapterAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<Chapter> mData;

    public CourseDetailChapterAdapter(Context context, ArrayList<Chapter> data) {
        mContext = context;
        // Builds a new flattened list rather than keeping the given one, so later additions to or
        // removals from the caller's list are not seen.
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
            // Both layouts live in one inflated view, so each branch sets both visibilities;
            // otherwise a recycled row could still show the other kind's layout.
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
            // Shows the start's month and day, then the start and end times joined by a dash.
            // Every chapter that is not top level must have a non-null knowledge entry.
            textTime.setText(mContext.getString(R.string.course_detail_chapter_time, TimeUtil.Millisecond2Date(chapter.getKnowledge().getStartTime(), "MM月dd日") + " " + TimeUtil.Millisecond2Time(chapter.getKnowledge().getStartTime()) + "-" + TimeUtil.Millisecond2Time(chapter.getKnowledge().getEndTime())));
        }
        return convertView;
    }

    /**
     * Walks one level deep: parent A with children a1 and a2, and parent B with child b1, yield A,
     * a1, a2, B, b1. Grandchildren are not added, and each chapter's child list must be non-null.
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

    /**
     * Only -1 counts as top level; any other parent id renders as a child row.
     */
    private boolean isParentItem(Chapter chapter) {
        return chapter.getParentId() == -1;
    }


}
