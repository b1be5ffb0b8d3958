package net.dramevel.ui;



import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 保存真实姓名的结果。
 */
public class SubmitRealNameCallback implements JSONInterpret {

    private final ActivityRealName activity;

    public SubmitRealNameCallback(ActivityRealName activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() != 0) {
            activity.callback.obtainMessage(RealNameHandler.MSG_FAILED, response.getMessage()).sendToTarget();
            return;
        }
        activity.callback.sendEmptyMessage(RealNameHandler.MSG_SUBMITTED);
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
        activity.callback.obtainMessage(RealNameHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.callback.obtainMessage(RealNameHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
