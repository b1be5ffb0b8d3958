/*
 * Stores the category chosen on the home page on ActivityMain and switches to the find-course tab.
 */
package net.dramevel.ui;

import net.dramevel.ui.fragment.FragmentHome;

/**
 * 首页点了一个分类：记下分类，切到找课程页，由那里按分类刷新。
 */
public class HomeCallback implements FragmentHome.Callback {

    private final ActivityMain activity;

    public HomeCallback(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean refresh(String level1, String level2, String name) {
        // Null levels become empty strings, so the stored levels are never null; the name is
        // stored as given, even when it is null.
        activity.level1 = level1 == null ? "" : level1;
        activity.level2 = level2 == null ? "" : level2;
        activity.name_first = name;
        activity.jumpTo(ActivityMain.TAB_INDEX_FIND_COURSE);
        return true;
    }
}
