/*
 * Holds two shared string-to-string maps, both null until something assigns them.
 */
package com.renlania.BaseClass;

import java.util.Map;

public class LiveVerClassParams {
	public static Map<String, String> rtmptMethohMap = null;
	public static Map<String, String> rtmptChatMethohMap = null;
}
