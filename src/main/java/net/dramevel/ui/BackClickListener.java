/*
 * Back button of the binding screen: it sends a synthetic Back key-down to the activity's
 * onKeyDown, so the button and the hardware key take the same path.
 */
package net.dramevel.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 绑定页的返回按钮：与返回键相同，回到新的首页。
 */
public class BackClickListener implements View.OnClickListener {

    private final ActivityBinding activity;

    public BackClickListener(ActivityBinding activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only a key-down event is sent, so onKeyDown must act on ACTION_DOWN for the button to
        // work.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
