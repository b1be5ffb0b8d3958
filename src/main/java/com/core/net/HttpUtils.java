package com.core.net;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asynchronous GET/POST through one shared OkHttpClient; the answer goes to the okhttp Callback.
 */
public class HttpUtils {

	private static final OkHttpClient client = new OkHttpClient();

	public static void excute(String url, Callback callback) {
		client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
	}

	/**
	 * POST of a JSON body (CONTENTTYPE_JSON), or a GET when method is REQUEST_GET.
	 */
	public static void excute(String url, int method, String json, Callback callback) {
		Request.Builder builder = new Request.Builder().url(url);
		if (method == HttpConfig.REQUEST_POST) {
			builder.post(RequestBody.create(HttpConfig.CONTENTTYPE_JSON, json));
		}
		client.newCall(builder.build()).enqueue(callback);
	}

	/**
	 * POST of form fields, or a GET when method is REQUEST_GET.
	 */
	public static void excute(String url, int method, Map<String, String> params, Callback callback) {
		Request.Builder builder = new Request.Builder().url(url);
		if (method == HttpConfig.REQUEST_POST) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
			builder.post(form.build());
		}
		client.newCall(builder.build()).enqueue(callback);
	}
}
