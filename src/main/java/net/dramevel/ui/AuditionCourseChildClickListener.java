/*
 * Tapping a lesson row on the audition-course screen looks up its consumer type and id and calls
 * requestKnowledge on ActivityAudition.
 */
package net.dramevel.ui;

import android.view.View;
import android.widget.ExpandableListView;

import net.dramevel.bean.PreviewKnowledge;

/**
 * 点一个试听课节：取它的播放参数。
 */
public class AuditionCourseChildClickListener implements ExpandableListView.OnChildClickListener {

    private final ActivityAudition activity;

    public AuditionCourseChildClickListener(ActivityAudition activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        PreviewKnowledge knowledge = (PreviewKnowledge) activity.adapter.getChild(groupPosition, childPosition);
        // A missing child returns false, so the list handles the click in its default way.
        if (knowledge == null) {
            return false;
        }
        // Consumer type comes from the adapter by position; the id is turned into a string, and
        // the flag passed is true.
        activity.requestKnowledge(activity.adapter.getConsumerType(groupPosition, childPosition), String.valueOf(knowledge.getId()), true);
        return true;
    }
}
