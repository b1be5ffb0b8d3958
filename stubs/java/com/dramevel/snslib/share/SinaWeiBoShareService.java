// Stand-in for the SNS sign-in library (com.dramevel.snslib) over the 新浪微博 SDK, which is not available here:
// authorisation never succeeds, the listener hears that sign-in through 新浪微博 is unavailable.
package com.dramevel.snslib.share;

import android.app.Activity;

public class SinaWeiBoShareService implements ShareService {

    @Override
    public void login(Activity activity, AuthListener listener) {
        listener.onError("新浪微博登录暂不可用");
    }
}
