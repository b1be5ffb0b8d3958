/*
 * Reads a whole file and parses it as a JSON array or a JSON object. Each method returns null when
 * the file is absent or when reading or parsing throws, and it closes the stream on every path.
 */
package com.belroria.source.common.util;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {
	public static JSONArray getJSONArrayFromFile(String filePath) {
		JSONArray result = null;
		FileInputStream fis = null;
		try {
			if (!new File(filePath).exists()) {
				LogUtil.d("文件不存在：" + filePath);
				return null;
			}
			fis = new FileInputStream(filePath);
			byte[] bufferBytes = IOUtils.toByteArray(fis);

			// Bytes are decoded with the platform default charset.
			String bufferString = new String(bufferBytes);
			result = new JSONArray(bufferString);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			// When the exists check returns early, fis is still null, and closeQuietly is reached
			// on that path too.
			IOUtils.closeQuietly(fis);
		}
		return result;
	}

	public static JSONObject getJSONFromFile(String filePath) {
		JSONObject result = null;
		FileInputStream fis = null;
		try {
			if (!new File(filePath).exists()) {
				LogUtil.d("文件不存在：" + filePath);
				return null;
			}
			fis = new FileInputStream(filePath);
			byte[] bufferBytes = IOUtils.toByteArray(fis);

			String bufferString = new String(bufferBytes);
			result = new JSONObject(bufferString);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			IOUtils.closeQuietly(fis);
		}
		return result;
	}
}
