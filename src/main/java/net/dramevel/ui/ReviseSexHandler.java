/*
 * Main-thread handler for the sex-editing page: MSG_USER_INFO ticks the box matching the loaded
 * user's sex, MSG_SUBMITTED confirms and closes the page with RESULT_OK, and MSG_FAILED shows the
 * text carried in obj.
 */
package net.dramevel.ui;

import android.os.Handler;
import android.os.Message;

import net.dramevel.widget.ToastFactory;

/**
 * 性别：勾选取到的性别（1 男，0 女，-1 保密）；保存成功后关闭页面。
 */
public class ReviseSexHandler extends Handler {

    static final int MSG_USER_INFO = 1;
    static final int MSG_SUBMITTED = 2;
    static final int MSG_FAILED = 3;

    private final ActivityReviseSex activity;

    public ReviseSexHandler(ActivityReviseSex activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USER_INFO:
                // Sex arrives as a string, and any value other than "1", "0" or "-1", including
                // null, leaves every box as it was.
                String sex = activity.userInfo.getSex();
                if ("1".equals(sex)) {
                    activity.maleBox.setChecked(true);
                } else if ("0".equals(sex)) {
                    activity.femaleBox.setChecked(true);
                } else if ("-1".equals(sex)) {
                    activity.secrecyBox.setChecked(true);
                }
                break;
            case MSG_SUBMITTED:
                ToastFactory.showToast(activity, "保存成功");
                // The result is set before finish so the calling screen receives RESULT_OK.
                activity.setResult(ActivityReviseSex.RESULT_OK);
                activity.finish();
                break;
            case MSG_FAILED:
                ToastFactory.showToast(activity, String.valueOf(msg.obj));
                break;
        }
    }
}
