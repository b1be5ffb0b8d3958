/*
 * Hands out xUtils BitmapUtils and HttpUtils instances that are created lazily and held in public
 * static fields, plus fresh FinalHttp and HttpUtils objects for callers that need their own.
 */
package com.belroria.source.common.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

import net.tsz.afinal.FinalHttp;

public class MyHttpUtils {

	
	public static BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
		return bitmapUtils;
	}

	public static FinalHttp getFinalHttp() {
		return new FinalHttp();
	}

	public static HttpUtils getHttpUtils() {
		if (http == null) {
			http = new HttpUtils();
			http.b(3);
			http.a(5000);
		}
		return http;
	}

	/**
	 * Shares the http field with getHttpUtils, so poolSize and these settings apply only if this
	 * call creates the instance first.
	 */
	public static HttpUtils getHttpUtilsByPoolSize(int poolSize) {
		if (http == null) {
			http = new HttpUtils();
			http.b(6);
			http.a(5000);
			http.c(poolSize);
		}
		return http;
	}

	public static HttpUtils getNewHttpUtils() {
		HttpUtils http = new HttpUtils();
		http.b(3);
		http.a(5000);
		return http;
	}

	public static BitmapUtils bitmapUtils;
	public static HttpUtils http;
	public static FinalHttp finalHttp;
}
