/*
 * A lazily created singleton that holds a per-module permission map. It also exposes static
 * module-name strings and the values 1 and 0 for open and closed. The static block assigns the
 * strings once, when the class loads.
 */
package com.dramevel.koo_main.module;

import java.util.Map;

public class ModulePermisionData {
	
	public static int isOpen = 1;
	public static int isClose =0;
    
    //权限模块枚举
    //是否评价讲座
    public static String EVALUATION_MODULE;
    //是否聊天
    public static String CHAT_MODULE;
    //是否下载课件
    public static String DOWNLOAD_ATTA;
    //是否举手
    public static String HAND_UP_MODULE;
    //是否提交问题
    public static String ANSWER_QUESTION_MODULE;
    //是否发送标签
    public static String SENDLABEL_MODULE;
    //是否允许抢红包
    public static String GRAB_REDBAG_MODULE;
    //是否允许提问
    public static String ASK_QUESTION_MODULE;
    
    
    static{
    	// Reassigns the same values that the field initializers already set.
    	isOpen = 1;
    	isClose =0;
    	EVALUATION_MODULE = "evaluation";
        CHAT_MODULE = "chat";
        DOWNLOAD_ATTA="downloadAtta";
        HAND_UP_MODULE = "vote";
        ANSWER_QUESTION_MODULE = "answer";
        SENDLABEL_MODULE = "sendLabel";
        GRAB_REDBAG_MODULE = "redbag";
        ASK_QUESTION_MODULE = "ask";
    }
    
    public static String exparam = null;
    
    /**
     * Stays null until some caller assigns it, because the constructor does not create it.
     */
    public Map<String, Integer> modulePermisionDic;
    public static ModulePermisionData instance;
    private ModulePermisionData(){
    	
    }
    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ModulePermisionData getInstance(){
    	if(instance == null)
    		instance = new ModulePermisionData();
    	return instance;
    	
    }
    
}
