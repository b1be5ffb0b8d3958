package com.widget.Interface;

import java.io.Serializable;

/**
 * 进入教室的参数，由 RoomUtils 以 "RoomParams" 放入 Intent
 */
public class RoomParams implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String SERIAL_KEY = "RoomParams";

	public static final int LIVETYPE_NORMALCLASS = 0; //正常教室
	public static final int LIVETYPE_MINICLASS = 1; //小班(学生可开摄像头)

	// 教室ID(加密)
	public String classId;

	// 登录参数 classKey|timestamp|webId|userName|webType
	public String p;

	// 其他登录参数 classKey|webId|userName|webUserType
	public String exStr;

	public String sep;

	// 模块权限 chat_1|praise_0|...
	public String exparam;

	// 客户标记
	public String customer = "koo";

	// 是否为内部(测试)环境
	public boolean isLocal = false;

	public boolean isDebug = false;

	// 是否仅wifi下播放
	public boolean isOnlyWifiPlay = false;

	// 网络类型 1:联通免流
	public int netWorkType = 0;

	public boolean isRotate = true;

	public boolean isSuportDomainName = true;

	// 进度上报间隔(秒)
	public int proDataInterval = 60;

	public boolean isForeEnter = false;

	public int clientType = 0;

	// 指定的服务器 ip:port
	public String url = null;

	// 评价地址
	public String makeUrl;

	// 播放模式 1:正常 2:本地文件
	public int playMode = 1;

	// 本地回放文件根目录
	public String loaclPlayPath;

	public Object proObj;

	public Object evaluteObj;

	// 是否支持评价
	public boolean isSupportEvaluate = true;

	/*
	 * 直播类型 0：正常教室；1：小班
	 */
	public int liveType = LIVETYPE_NORMALCLASS;

	/*
	 * 从哪个activity开启的，（分享时使用）
	 */
	public Class<?> shareActivity;
}
