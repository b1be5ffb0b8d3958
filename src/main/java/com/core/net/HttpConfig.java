/*
 * Holds the network endpoints and request constants shared by the HTTP callers: the two user
 * report URLs that init can switch, the settings and log server URLs, the request method codes,
 * and the JSON media type.
 */
package com.core.net;

import okhttp3.MediaType;

//APP网络相关参数

public class HttpConfig {

	public static String userliveproUrl = "http://**************";
	public static String uservodproUrl = "http://**********";

	/**
	 * Replaces both user URLs when the flag is true. Otherwise the defaults stay.
	 */
	public static void init(boolean isNeibu){
		if(isNeibu){
			userliveproUrl = "http://**************";
			uservodproUrl = "http://**********";
		}


	}

	/**
	 * Method codes passed to HttpUtils.excute. POST is used by the log and report senders.
	 */
	public static final int REQUEST_GET = 0;
	public static final int REQUEST_POST = 1;

	public static final MediaType CONTENTTYPE_JSON = MediaType.parse("application/json; charset=utf-8");


	public static final String SET_URL = "http://chat.service.example/set/set.xml";

	public static final String LOG_URL = "http://logsvr.service.example/log/storage";
}
