package net.dramevel.utils;

import android.content.Context;
import android.text.TextUtils;

import net.dramevel.widget.ToastFactory;

/**
 * Tells the user why a page failed to load: the server's message, or a general one without it.
 */
public class GetFailInfoOfLoading {

	public static void getFailInfo(Context context, String failInfo) {
		if (context == null) {
			return;
		}
		ToastFactory.showToast(context, TextUtils.isEmpty(failInfo) ? "加载失败，请稍后重试" : failInfo);
	}
}
