/*
 * Tapping a lesson row in My Auditions looks up the row's consumer type and lesson id and asks
 * ActivityMyAudition to load that lesson; the reply arrives later as a play message.
 */
package net.dramevel.ui;

import android.view.View;
import android.widget.ExpandableListView;

import net.dramevel.bean.PreviewKnowledge;

/**
 * 点一个试听过的课节：取它的播放参数。
 */
public class AuditionChildClickListener implements ExpandableListView.OnChildClickListener {

    private final ActivityMyAudition activity;

    public AuditionChildClickListener(ActivityMyAudition activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        PreviewKnowledge knowledge = (PreviewKnowledge) activity.adapter.getChild(groupPosition, childPosition);
        // Returning false for a missing child leaves the click to the list's default handling.
        if (knowledge == null) {
            return false;
        }
        // The id is passed as a string, and the flag is false here, whereas
        // AuditionCourseChildClickListener passes true to requestKnowledge.
        activity.loadKnowledge(activity.adapter.getConsumerType(groupPosition, childPosition), String.valueOf(knowledge.getId()), false);
        return true;
    }
}
