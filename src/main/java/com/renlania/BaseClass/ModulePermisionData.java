/*
 * Lazily created singleton that holds modulePermisionDic, a String-to-Integer map, next to static
 * module key strings and the state codes isOpen (1) and isClose (0).
 */
package com.renlania.BaseClass;

import java.util.Map;

public class ModulePermisionData {
	public static ModulePermisionData instance;
	
	public static String EVALUATION_MODULE = "evaluation";//评价
	public static String CHAT_MODULE = "chat";//聊天
	public static String DOWNLOAD_ATTA = "downloadAtta";//下载附件
	public static String HAND_UP_MODULE = "vote";//举手
	public static String ANSWER_QUESTION_MODULE = "answer";//问题
	public static String SENDLABEL_MODULE = "sendLabel";//标题
	public static String GRAB_REDBAG_MODULE = "redbag";//抢红包
	public static String ASK_QUESTION_MODULE = "ask";//提问
	
	public static String exparam = null;//扩展字段
	
	public static int isOpen = 1;//模块开启状态
	public static int isClose = 0;//模块关闭的状态
	
	
	private ModulePermisionData(){
		
	}
	
	public static synchronized ModulePermisionData getInstance(){
		if(instance == null){
			instance = new ModulePermisionData();
		}
		return instance;
	}
	
	
	/**
	 * Null until assigned. get on a missing key returns null, and unboxing that to int throws
	 * NullPointerException.
	 */
	public Map<String,Integer> modulePermisionDic;
}
