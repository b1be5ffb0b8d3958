/*
 * Serializable set of settings for one room download: string identifiers plus debug, local-read
 * and domain-name flags. Customer defaults to "koo" and liveType defaults to the normal classroom
 * code.
 */
package com.minevan;

import java.io.Serializable;

public class DownRoomParams implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String SERIAL_KEY = "RoomParams";

	// 用户ID
	public String userId;

	// 教室ID
	public String classId;
			
	//下载记录id
	public String downId;

	// 客户标记
	public String customer = "koo";

	// 是否为debug
	public boolean isDebug = false;

	// 是http post的 还是本地本式读取的
	public boolean isLocal = false;
	
	public String url = null;
	
	public String p;
	
	public boolean isSuportDomainName =true;
	
	public String exStr;
	
	public String exparam;
	
	/**
	 * These live-type codes are static but not final, so liveType's default is whatever
	 * LIVETYPE_NORMALCLASS holds when an instance is created.
	 */
	public static int LIVETYPE_NORMALCLASS = 0; //正常教室
	public static int LIVETYPE_BIGCLASS = 1; //普通班大班
	
	/*
	 * 直播类型 0：正常教室；1：普通班大班 ；（暂定为0，1）
	 */
	public int liveType = DownRoomParams.LIVETYPE_NORMALCLASS;

	/*
	 * 从哪个activity开启的，（分享时使用）
	 */
	public Class<?> shareActivity;
}
