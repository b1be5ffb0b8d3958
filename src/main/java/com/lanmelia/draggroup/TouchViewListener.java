/*
 * Callbacks a touch view reports: long press, tap up, and left or right flings.
 */
package com.lanmelia.draggroup;

import android.view.MotionEvent;

public interface TouchViewListener {
    public void onLongPress(MotionEvent e);
    public boolean onSingleTapUp(MotionEvent e);
    public void onFlingToLeft();
    public void onFlingToRight();
}
