package net.dramevel.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import net.dramevel.prefs.UserPrefs;

/**
 * The older screens' study history: which courses, lives and cart items a user looked at. Entries are kept in
 * the user's preferences ("history") as a JSON array, newest last, at most MAX_ENTRIES of them.
 */
public class HistoryUtils {

	private static final int MAX_ENTRIES = 50;

	/** One viewed course of an account. */
	public static JSONObject buildHistory(String accountId, String productId) {
		return createRecord("viewCourse", accountId, productId, null);
	}

	/** The lives a user looked at. */
	public static JSONObject createHistory(String userId, List<?> ids) {
		return createRecord("viewLive", userId, null, ids);
	}

	/** The courses a user found by search. */
	public static JSONObject createRecord(String userId, List<?> ids) {
		return createRecord("viewSearch", userId, null, ids);
	}

	/** An entry: event, user, one item and/or a list of items, and the time in ms. */
	public static JSONObject createRecord(String event, String user, String item, List<?> items) {
		JSONObject record = new JSONObject();
		try {
			record.put("event", event);
			record.put("user", user);
			record.put("item", item);
			record.put("items", items == null ? null : JSONObject.wrap(items));
			record.put("time", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
	}

	/** The stored entries; an empty array when the text is none. */
	public static JSONArray parseHistory(String json) {
		try {
			return json == null ? new JSONArray() : new JSONArray(json);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/** Adds an entry (a JSONObject) or keeps a whole history (a JSONArray), dropping the oldest past the limit. */
	public static void saveHistory(Object history, Context context) {
		UserPrefs prefs = UserPrefs.getInstance(context);
		JSONArray entries = history instanceof JSONArray ? (JSONArray) history : parseHistory(prefs.getHistory());
		if (history instanceof JSONObject) {
			entries.put(history);
		}
		JSONArray kept = new JSONArray();
		for (int i = Math.max(0, entries.length() - MAX_ENTRIES); i < entries.length(); i++) {
			kept.put(entries.opt(i));
		}
		prefs.saveHistory(kept.toString());
	}

	public static void saveRecord(JSONObject record, Context context) {
		saveHistory(record, context);
	}

	public static void report(JSONObject record, Context context) {
		saveHistory(record, context);
	}
}
