/*
 * Launches the live or playback classroom screen by class name, passes the room parameters as a
 * serializable extra and waits for a result.
 */
package com.widget.Interface;

import android.app.Activity;
import android.content.Intent;

/**
 * 进入直播/回放教室。教室以 startActivityForResult 打开，关闭时以 ClassStatus 的序号作为结果返回
 */
public class RoomUtils {

	/**
	 * Request code that callers match in onActivityResult.
	 */
	public static final int CLASSSTATUSRESULT = 0x1001;

	// 教室页面在 koo_main 模块中，以类名启动
	private static final String LIVE_ACTIVITY = "com.dramevel.koo_main.widget.LiveMainActivity";
	private static final String MINI_LIVE_ACTIVITY = "com.dramevel.koo_main.widget.MiniLiveMainActivity";
	private static final String PLAYBACK_ACTIVITY = "com.dramevel.koo_main.widget.PlayBackMainActivity";

	public enum ClassStatus {
		/**
		 * The result is the constant's ordinal, so reordering these constants changes the codes
		 * callers receive.
		 */
		UserExitClass, LoginFailure, KickedClass
	}

	/**
	 * 进入直播教室
	 */
	public static void startClass(Activity activity, RoomParams params) {
		// Any liveType other than LIVETYPE_MINICLASS opens the normal live screen.
		String name = params.liveType == RoomParams.LIVETYPE_MINICLASS ? MINI_LIVE_ACTIVITY : LIVE_ACTIVITY;
		start(activity, name, params);
	}

	/**
	 * 进入回放教室
	 */
	public static void startPlayBackClass(Activity activity, RoomParams params) {
		start(activity, PLAYBACK_ACTIVITY, params);
	}

	private static void start(Activity activity, String activityName, RoomParams params) {
		Intent intent = new Intent();
		// Because the class is named as a string, a wrong name fails only at launch, with
		// ActivityNotFoundException.
		intent.setClassName(activity, activityName);
		intent.putExtra(RoomParams.SERIAL_KEY, params);
		activity.startActivityForResult(intent, CLASSSTATUSRESULT);
	}
}
