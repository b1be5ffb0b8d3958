/*
 * Hands out proxy and media server entries in round-robin order from two static lists that callers
 * fill, each list with its own cursor, which initData resets to the first entry.
 */
package com.renlania.BaseClass;

import java.util.List;
import java.util.Map;

/**
 * 信令(proxy)与媒体服务器列表；每次取下一个地址，到末尾后从头开始
 */
public class ServerListManage {
	public static List<Map<String, String>> proxyList = null;
	public static List<Map<String, String>> medaList = null;
	private static int proxyIndex = 0;
	private static int medaIndex = 0;

	public static void initData() {
		proxyIndex = 0;
		medaIndex = 0;
	}

	public static Map<String, String> getNextProxyList() {
		// Example with 3 entries: calls return entries 0, 1, 2, then 0 again; the list must be set
		// and non-empty, since a size of 0 makes % throw ArithmeticException.
		Map<String, String> next = proxyList.get(proxyIndex % proxyList.size());
		proxyIndex++;
		return next;
	}

	public static Map<String, String> getNextMedaList() {
		Map<String, String> next = medaList.get(medaIndex % medaList.size());
		medaIndex++;
		return next;
	}
}
