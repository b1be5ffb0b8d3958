/*
 * Sends log entries to the log server as JSON, but only after a remote switch has enabled it. init
 * clears the isPostLog flag and then reads a settings XML in the background. XMLUtils turns that
 * XML into the flag. postLogToServer checks the flag on every call and silently drops the entry
 * while it is false, which includes the time before the settings response arrives.
 */
package com.core.log;

import com.core.net.HttpConfig;
import com.core.net.HttpUtils;
import com.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LogToServer {
	public static final String LOG_MODULE = "SpeedBtn[OnClick]";

	/**
	 * Written from the HTTP callback thread and read by postLogToServer. It is true only when the
	 * settings XML lists LOG_TAG.
	 */
	public static boolean isPostLog = false;
	/**
	 * This token must appear among the "|"-separated values of the log element in the settings XML
	 * for posting to be enabled.
	 */
	public static final String LOG_TAG = "speed";

	// log info format
	// input params: level, userId, info, module
	// output: log info json string
	private static final String LOG_INFO_FORMAT = "{\"level\":%s,\"userId\":%s,\"info\":\"%s\",\"model\":\"%s\"}";

	// log level
	public static final int LEVEL_INFO = 0;
	public static final int LEVEL_DEBUG = 1;
	public static final int LEVEL_WARN = 2;
	public static final int LEVEL_ERROR = 3;
	public static final int LEVEL_FATAL = 4;
	public static final int LEVEL_NOTICE = 5;


	/**
	 * The flag goes false first, so logging stays off until the asynchronous check answers.
	 */
	public static void init(){
		isPostLog = false;
		initPostLogEnable();
	}

	/**
	 * 是否支持速播功能统计
	 */
	private static void initPostLogEnable(){
		HttpUtils.excute(HttpConfig.SET_URL, new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				LogUtil.d("onFailure" + e.getMessage());
				isPostLog = false;
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				LogUtil.d("onResponse");
				if (response.isSuccessful()) {
					String resultXMLStr = response.body().string();
					isPostLog = XMLUtils.isSuportSpeedPostLog(resultXMLStr);
				} else {
					isPostLog = false;
					response.close();
				}
			}
		});
	}

	/**
	 * get json data for http post message body
	 */
	private static String getLogInfoJson(int level, String userId, String info,
										 String module) {
		// Level becomes a bare number, e.g. 3 gives "level":3. userId also goes in unquoted, so it
		// must already be a JSON value. Info is escaped for JSON; module is placed inside quotes
		// exactly as given.
		return String.format(LOG_INFO_FORMAT, level + "", userId, escapeJson(info), module);
	}

	public static String escapeJson(String s) {
		if (s == null) {
			return null;
		}
		// The extra 16 chars leave room for a few escapes before the builder has to grow.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}


	/**
	 * get params for http post
	 */
	private static Map<String, String> getLogParams(int level, String userId,
													String info, String module) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("level", "" + level);
		params.put("userId", userId);
		params.put("info", info);
		params.put("module", module);

		return params;
	}


	/**
	 * Fire-and-forget: nothing is sent while isPostLog is false, and the server's reply is
	 * discarded.
	 */
	public static void postLogToServer(int level, String userId, String info,
									   String module) {

		if(isPostLog) {
			String jsonStr = getLogInfoJson(level, userId, info, module);
			HttpUtils.excute(HttpConfig.LOG_URL, HttpConfig.REQUEST_POST, jsonStr, new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					LogUtil.d("onFailure" + e.getMessage());
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					LogUtil.d("onResponse");
					response.close();
				}
			});
		}
	}


}
