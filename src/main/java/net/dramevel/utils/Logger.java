/*
 * Static wrappers over android.util.Log that write every level under the tag "Logger" with a level
 * label prefixed to the message. All of them are gated by DEBUG.
 */
package net.dramevel.utils;

import android.util.Log;

public class Logger {
	/**
	 * A compile-time true, so every call logs; setting it to false silences all five methods.
	 */
	private final static boolean DEBUG = true;
	private final static String TAG = "Logger";

	public static void i(String message) {
		if (DEBUG) {
			Log.i(TAG, " | Info | " + message);
		}
	}

	public static void w(String message) {
		if (DEBUG) {
			Log.w(TAG, " | WARN | " + message);
		}
	}

	public static void e(String message) {
		if (DEBUG) {
			Log.e(TAG, " | ERROR | " + message);
		}
	}

	public static void d(String message) {
		if (DEBUG) {
			Log.d(TAG, " | DEBUG | " + message);
		}
	}

	public static void v(String message) {
		if (DEBUG) {
			Log.v(TAG, " | VERBOSE | " + message);
		}
	}

}
