/*
 * Static helpers that look up resource strings through the app-wide context, returning an empty
 * string when no context is set, and map a bit rate to a level.
 */
package com.dramevel.koo_main.utils.convert;

import com.dramevel.koo_main.AppManager;

public class ConvertUtil {

	/**
	 * 根据资源ID获取字符串
	 * 
	 * @param resId
	 * @return
	 */
	public static String getStrByResId(int resId) {
		if (AppManager.mContext != null) {
			return AppManager.mContext.getString(resId);
		} else {
			return "";
		}

	}

	/**
	 * 根据网络速度获取速度等级
	 * 
	 * @param bitRate
	 * @return
	 */
	public static int getSpeedLevel(double bitRate) {
		// Checked from the lowest threshold up, so a lower rate gives a higher level: 50 gives 3,
		// 300 gives 2, 800 gives 1, and 1000 or more gives 0.
		if (bitRate < 100) {
			return 3;
		}
		if (bitRate < 500) {
			return 2;
		}
		if (bitRate < 1000) {
			return 1;
		}
		return 0;
	}

}
