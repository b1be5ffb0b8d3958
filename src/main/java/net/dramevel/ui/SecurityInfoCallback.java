/*
 * Callback for the account security info request that only logs the response: it passes no
 * handler, prints network exceptions and ignores a missing network.
 */
package net.dramevel.ui;

import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.Utils.LogUtil;

/**
 * 账号安全信息的结果，只记日志。
 */
public class SecurityInfoCallback extends OldCallback {

	private final ActivityAccountSecurity activity;

	public SecurityInfoCallback(ActivityAccountSecurity activity) {
		super(activity, null, 0);
		this.activity = activity;
	}

	@Override
	public void interpret(String json) {
		LogUtil.d(activity.TAG, "loadSecurityInfo : " + json);
	}

	@Override
	public void networkException(NetworkException e) {
		e.printStackTrace();
	}

	@Override
	public void noNetwork() {
	}
}
