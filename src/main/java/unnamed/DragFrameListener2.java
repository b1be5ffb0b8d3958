package unnamed;

import android.view.View;

/**
 * DragFrameListener2
 *
 * @description 拖拽滑动视图变化
 */

public interface DragFrameListener2 {
    void dragMoveEnd();
    void dragMoving();
    void onClick();
    void onSwitchTop(View dragView,View clickView);
    boolean setZorder(View view, boolean zorder);
}
