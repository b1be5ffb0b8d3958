package net.ixleria.lib.analytics;

import android.content.Context;

import net.ixleria.lib.net.Utils.FileTools;

/**
 * Saves one crash log on its own thread, as a file under the app files directory. Written from its
 * one caller, UncaughtException.
 */
class SaveErrorThread extends Thread {
	private final Context mContext;
	private final String mCrashLog;

	SaveErrorThread(Context context, String crashLog) {
		this.mContext = context;
		this.mCrashLog = crashLog;
	}

	@Override
	public void run() {
		FileTools.writeFile(mContext.getFilesDir() + "/.error_log/error_" + System.currentTimeMillis() + ".txt", mCrashLog);
	}
}
