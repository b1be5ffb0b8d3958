package net.dramevel.ui;

import android.widget.Toast;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 修改密码的结果：成功后关闭页面，失败时提示服务器的消息。
 */
public class ChangePwdCallback implements JSONInterpret {

	private final ActivityAccountSecurity activity;

	public ChangePwdCallback(ActivityAccountSecurity activity) {
		this.activity = activity;
	}

	@Override
	public void launchProgress() {
		activity.submitButton.setEnabled(false);
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		if (response.getCode() == 0) {
			Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void cancelProgress() {
		activity.submitButton.setEnabled(true);
	}

	@Override
	public void sidInvalid() {
		ActivityBase.logout(activity);
	}

	@Override
	public void networkException(NetworkException e) {
		Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void noNetwork() {
		Toast.makeText(activity, "网络未连接", Toast.LENGTH_SHORT).show();
	}
}
