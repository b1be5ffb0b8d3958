package net.dramevel.ui;

import net.dramevel.bean.TodayLiveInfo;
import net.dramevel.ui.activity.ShareActivity;

/**
 * The older screens' share sheet: the share screen of the current family, under the name the older course, live
 * and syllabus screens start it by. todayLiveInfo is the live they last chose to share.
 */
public class ActivityDetailShare extends ShareActivity {

	public static TodayLiveInfo todayLiveInfo;
}
