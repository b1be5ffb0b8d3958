// Stand-in for the SNS sign-in library (com.dramevel.snslib) over the QQ SDK, which is not available here:
// authorisation never succeeds, the listener hears that sign-in through QQ is unavailable.
package com.dramevel.snslib.share;

import android.app.Activity;

public class QQShareService implements ShareService {

    @Override
    public void login(Activity activity, AuthListener listener) {
        listener.onError("QQ登录暂不可用");
    }
}
