/*
 * Shared base for request callbacks. Its progress hooks do nothing, an invalid sid logs the user
 * out, and network errors go through fail, which posts a text with the failure code to the
 * screen's handler. Subclasses implement interpret and may call succeeded to check the response
 * code first.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.os.Handler;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 旧页面服务器回调的共同部分：不显示进度，sid 失效时退出登录，网络出错时把提示作为失败消息交给页面的 handler。
 */
public abstract class OldCallback implements JSONInterpret {

    private final Activity activity;
    /**
     * The screen's handler, which subclasses post their results to; it must be the handler whose
     * message codes they use.
     */
    protected final Handler handler;
    /**
     * Message code for failures, for example MessageHandler.MSG_FAILED, so the receiving handler
     * finds the text in msg.obj.
     */
    private final int failure;

    public OldCallback(Activity activity, Handler handler, int failure) {
        this.activity = activity;
        this.handler = handler;
        this.failure = failure;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void cancelProgress() {
    }

    @Override
    public void sidInvalid() {
        ActivityBase.logout(activity);
    }

    @Override
    public void networkException(NetworkException e) {
        fail("网络异常");
    }

    @Override
    public void noNetwork() {
        fail("网络未连接");
    }

    protected void fail(String message) {
        // obtainMessage sets what to the failure code and obj to the text; the handlers read it
        // back with String.valueOf(msg.obj).
        handler.obtainMessage(failure, message).sendToTarget();
    }

    /** The answer's head when its code is 0; else its message goes to fail and null comes back. */
    protected Response succeeded(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() != 0) {
            fail(response.getMessage());
            return null;
        }
        return response;
    }
}
