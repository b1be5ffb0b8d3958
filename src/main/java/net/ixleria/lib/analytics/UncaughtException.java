/*
 * Installs one process-wide crash handler and keeps the previous default handler. Each uncaught
 * throwable is turned into its full stack trace text and stored by SaveErrorThread. The crash is
 * then passed on to the previous handler.
 */
package net.ixleria.lib.analytics;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import net.ixleria.lib.net.Utils.LogUtil;

public class UncaughtException implements Thread.UncaughtExceptionHandler {
	private final String TAG = getClass().getSimpleName();
	private static UncaughtException mUncaughtException;

	private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;

	private Context mContext;

	private UncaughtException(Context context) {
		this.mContext = context;
		mDefaultExceptionHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		// Registration happens in the constructor, so the first getInstance call hooks the handler
		// in; later calls return the same object and ignore their context.
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	public static UncaughtException getInstance(Context context) {
		if (mUncaughtException == null) {
			mUncaughtException = new UncaughtException(context);
		}
		return mUncaughtException;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		final StringWriter writer = new StringWriter();
		final PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		final String crashLog = writer.toString();
		pw.close();
		SaveErrorThread saveErrorThread = new SaveErrorThread(mContext,
				crashLog);
		// The crash log is saved on a separate thread. It is waited for before the previous
		// handler runs.
		saveErrorThread.start();
		try {
			saveErrorThread.join();
		} catch (InterruptedException e) {
			// If the wait is interrupted, the flag is restored and the previous handler still
			// runs.
			Thread.currentThread().interrupt();
		}
		LogUtil.i(TAG, "==uncaughtException===");
		mDefaultExceptionHandler.uncaughtException(thread, ex);
	}
}
