// Stand-in for the SNS sign-in library (com.dramevel.snslib) over the 百度 SDK, which is not available here:
// authorisation never succeeds, the listener hears that sign-in through 百度 is unavailable.
package com.dramevel.snslib.share;

import android.app.Activity;

public class BaiDuShareService implements ShareService {

    @Override
    public void login(Activity activity, AuthListener listener) {
        listener.onError("百度登录暂不可用");
    }
}
