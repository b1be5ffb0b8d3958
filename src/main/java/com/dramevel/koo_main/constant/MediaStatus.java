/*
 * Holds one global, mutable flag, isNeedPlay, which starts as false.
 */
package com.dramevel.koo_main.constant;

/**
 * 缓存，用于存放当前媒体数据
 */
public class MediaStatus {
	public static boolean isNeedPlay = false;

}
