/*
 * Updates the third-party binding screen from messages. MSG_LOADING and MSG_DONE show and hide the
 * loading layout. MSG_LIST installs the list of bound platforms, and MSG_FAILED shows obj as a
 * toast.
 */
package net.dramevel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import net.dramevel.adapter.BindThirdAdapter;
import net.dramevel.bean.BindMessage;

/**
 * 第三方绑定：加载中、平台列表（没有绑定时隐藏列表区）、失败提示。
 */
public class BindHandler extends Handler {

    static final int MSG_LOADING = 1;
    static final int MSG_LIST = 2;
    static final int MSG_FAILED = 3;
    static final int MSG_DONE = 4;

    private final ActivityBindMessage activity;

    public BindHandler(ActivityBindMessage activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOADING:
                activity.loadingLayout.setVisibility(View.VISIBLE);
                break;
            case MSG_LIST:
                @SuppressWarnings("unchecked")
                ArrayList<BindMessage> platforms = (ArrayList<BindMessage>) msg.obj;
                // A new adapter is built for each list message, so the whole list is replaced
                // rather than merged.
                activity.adapter = new BindThirdAdapter(activity, platforms);
                activity.platformList.setAdapter(activity.adapter);
                // An empty platform list hides the whole binding section instead of showing an
                // empty list.
                activity.bindPlatformLayout.setVisibility(platforms.isEmpty() ? View.GONE : View.VISIBLE);
                break;
            case MSG_FAILED:
                // String.valueOf shows "null" when no message object was attached.
                Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                break;
            case MSG_DONE:
                // Hides the loading layout whatever the outcome of the request.
                activity.loadingLayout.setVisibility(View.GONE);
                break;
        }
    }
}
