/*
 * Applies address results to ActivityMyAddress. MSG_LOADED expects obj to be a String[] with the
 * region at index 0 and the detail at index 1. MSG_SAVED confirms the save, returns RESULT_OK and
 * closes the screen. MSG_FAILED shows obj as a toast.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 我的地址：显示取回的地区和详细地址，保存成功后关闭页面。
 */
public class AddressHandler extends Handler {

    static final int MSG_LOADED = 1;
    static final int MSG_SAVED = 2;
    static final int MSG_FAILED = 3;

    private final ActivityMyAddress activity;

    public AddressHandler(ActivityMyAddress activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOADED:
                String[] address = (String[]) msg.obj;
                // An empty region leaves provinceText unchanged, whereas the detail field is
                // always overwritten, even with "".
                if (address[0].length() > 0) {
                    activity.provinceText.setText(address[0]);
                }
                activity.detailEdit.setText(address[1]);
                break;
            case MSG_SAVED:
                Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                // The result is set before finish() so that the caller receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case MSG_FAILED:
                Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
