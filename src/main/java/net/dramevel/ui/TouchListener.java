package net.dramevel.ui;

import android.view.MotionEvent;

/**
 * 注册到 ActivityMain 的触摸监听：每个分发给 ActivityMain 的触摸事件都先交给它。
 */
public interface TouchListener {

    void onTouchEvent(MotionEvent event);
}
