/*
 * Converts between JSON and objects with Gson and reads text files from the app's assets. Every
 * failure is caught and printed, and the caller gets a fallback value instead of an exception: a
 * fresh Response, or an empty string.
 */
package net.dramevel.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.dramevel.bean.Response;

/**
 * 老版本接口的 JSON 工具：应答外层为 {code, message, obj}。
 */
public class JsonUtil {

	/**
	 * 取应答外层。解析不了的内容返回 code 为 -1 的应答，调用方按失败处理。
	 */
	public static Response getResponseBean(String json) {
		Response response = null;
		try {
			// Any parse exception is caught here, so bad text never reaches the caller as an
			// exception.
			response = new Gson().fromJson(json, Response.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response == null) {
			// Gson gives null for null or empty text, so that case and a failed parse both end up
			// with a fresh Response.
			response = new Response();
		}
		return response;
	}

	public static String Object2Json(Object object) {
		return new Gson().toJson(object);
	}

	/**
	 * 读 assets 里的文件，读不到时返回空串。
	 */
	public static String getJson(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 4096-byte chunks until read returns -1, so a file of any length is read
			// whole.
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The bytes are decoded as UTF-8 only after the whole file is read, so a multi-byte
			// character split across two chunks still decodes correctly.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs on success and on failure alike; a failed close is only printed, because the
			// result has already been decided.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读 assets 里按行列出的选项（如 citys.txt），每行一项，id 从 0 起。
	 */
	public static java.util.ArrayList<net.dramevel.bean.ItemBean> generateDoubleData(Context context, String fileName) {
		return unnamed.AssetUtils.readItems(context, fileName);
	}
}
