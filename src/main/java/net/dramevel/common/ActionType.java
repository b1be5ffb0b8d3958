/*
 * Holds shared action-name constants, each a namespaced string, so code that sends and code that
 * listens for exit, update, login, logout and payment-response events match on equal string
 * values.
 */
package net.dramevel.common;

public class ActionType {
	public static final String ACITON_EXIT_APP = "net.dramevel.exit_app";
	public static final String ACTION_FORCED_TO_UPDATE = "net.dramevel.force.to.update";
	public static final String ACTION_HAS_NEW_VERSION = "net.dramevel.new.version";
	public static final String ACTION_REFRESH_UPDATE_DOWNLOAD = "net.dramevel.refresh.update.download";
	
	public static final String ACTION_LOGOUT = "net.dramevel.logout";
	public static final String ACTION_LOGIN = "net.dramevel.login";
	
	//for wechat pay
	public static final String ACTION_WX_PAY_RESP = "net.dramevel.wx.pay.resp";
	
	
}
