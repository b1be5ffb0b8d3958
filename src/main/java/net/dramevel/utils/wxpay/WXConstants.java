/*
 * Holds three static string constants for app and partner identification and a partner key.
 */
package net.dramevel.utils.wxpay;

public class WXConstants {
	
	public static final String APP_ID = "YOUR_WX_APP_ID";
	public static final String PARTNER_ID = "YOUR_WX_PARTNER_ID";
	public static final String PARTNER_KEY = "YOUR_WX_PARTNER_KEY";


}
