/*
 * Handler for the real-name screen. MSG_USER_INFO fills the edit box, and MSG_FAILED toasts
 * msg.obj. MSG_SUBMITTED toasts, returns RESULT_OK and closes the screen.
 */
package net.dramevel.ui;

import android.os.Handler;
import android.os.Message;

import net.dramevel.widget.ToastFactory;

/**
 * 真实姓名：显示取到的姓名；保存成功后关闭页面。
 */
public class RealNameHandler extends Handler {

    static final int MSG_USER_INFO = 1;
    static final int MSG_SUBMITTED = 2;
    static final int MSG_FAILED = 3;

    private final ActivityRealName activity;

    public RealNameHandler(ActivityRealName activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USER_INFO:
                // The name comes from activity.userInfo, not from msg.obj, so the sender must set
                // that field before posting.
                activity.realNameEdit.setText(activity.userInfo.getRealname());
                break;
            case MSG_SUBMITTED:
                ToastFactory.showToast(activity, "保存成功");
                // RESULT_OK tells the calling screen that the save succeeded.
                activity.setResult(ActivityRealName.RESULT_OK);
                activity.finish();
                break;
            case MSG_FAILED:
                ToastFactory.showToast(activity, String.valueOf(msg.obj));
                break;
        }
    }
}
