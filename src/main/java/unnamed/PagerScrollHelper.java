/*
 * Replaces the ViewPager's private mScroller field with a ToggleableScroller through reflection,
 * and exposes that scroller.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import java.lang.reflect.Field;

/**
 * 用 ToggleableScroller 替换 ViewPager 的滑动器，以便跨多页时直接切换
 */
public class PagerScrollHelper {
    private ToggleableScroller scroller;

    public PagerScrollHelper(ViewPager viewPager) {
        scroller = new ToggleableScroller(viewPager.getContext());
        // If the lookup or the set fails, the error is printed and the pager keeps its own
        // scroller, so the returned scroller is not attached.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ToggleableScroller getScroller() {
        return scroller;
    }
}
