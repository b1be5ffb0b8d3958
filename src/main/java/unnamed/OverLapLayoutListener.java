/*
 * Drag-layout events as callbacks; setZorder alone returns a value, a boolean.
 */
package unnamed;

import android.view.View;

/**
 * OverLapLayoutListener
 *
 * @description 拖拽滑动视图变化
 */

public interface OverLapLayoutListener {
    void dragMoveEnd();
    void dragMoving();
    void onClick();
    void onSwitchTop(View dragView,View clickView);
    boolean setZorder(View view, boolean zorder);
}
