/*
 * Holds the account security page for code in this package that needs it.
 */
package net.dramevel.ui;

/**
 * 账号安全页的辅助对象，持有页面。
 */
public class SecurityHelper {

	final ActivityAccountSecurity activity;

	public SecurityHelper(ActivityAccountSecurity activity) {
		this.activity = activity;
	}
}
