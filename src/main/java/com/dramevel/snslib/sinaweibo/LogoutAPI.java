/*
 * Revokes the Weibo OAuth2 authorization: logout builds request parameters from the app key and
 * sends them as an asynchronous POST to the revoke endpoint, with the result passed to the given
 * listener.
 */
package com.dramevel.snslib.sinaweibo;

import android.content.Context;

import unnamed.ahp;
import unnamed.aiq;
import unnamed.ais;

public class LogoutAPI extends AbsOpenAPI {

	private static final String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2";

	public LogoutAPI(Context context, String appKey, ahp accessToken) {
		super(context, appKey, accessToken);
	}

	/**
	 * 注销登录，异步请求，返回结果通过 aiq 接口回调
	 * @param listener     异步请求回调接口
	 */
	public void logout(aiq listener) {
		ais params = new ais(mAppKey);
		requestAsync(REVOKE_OAUTH_URL, params, "POST", listener);
	}
}
