/*
 * Builds the bottom toolbar button list for the live view and hands it out through a lazily
 * created singleton. getInstance only creates the object, so initData must run before either list
 * getter: until then getButtomBtnList returns null and the evaluation-free getter throws. The ids
 * given in initData match the constants, so the isXxxBtn checks compare a module's id against
 * them. clean drops the singleton, and the next getInstance yields a fresh object that needs
 * initData again.
 */
package com.dramevel.koo_main.utils.adapter;

import com.dramevel.koo_main.R;
import com.dramevel.koo_main.module.LiveToolsModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 方法工具类
 */
public class LiveToolsBtnUtils {
	
	public static final int LINEBTN=1;
	public static final int AVBTN=2;
	public static final int PINGJIABTN=3;
	public static final int CHATBTN=4;
	
	private static LiveToolsBtnUtils instance;
	
	private List<LiveToolsModule> list;
	
	/**
	 * Kept as a field so the evaluation-free getter can remove this exact object from the list.
	 */
	LiveToolsModule pingjiaBtn;
	
	
	private LiveToolsBtnUtils() {
		
	}
	
	
	
	public void initData(){
		LiveToolsModule linebtn=new LiveToolsModule();
		linebtn.setId(1);
		linebtn.setBtnId(R.string.linebtn);
		linebtn.setIconId(R.drawable.linebtn);
		
		LiveToolsModule chatBtn=new LiveToolsModule();
		chatBtn.setId(4);
		chatBtn.setBtnId(R.string.chatBtn);
		chatBtn.setBtnSelectId(R.string.chatBtn);
		chatBtn.setIconId(R.drawable.chatbtn);
		chatBtn.setIconSelectId(R.drawable.enchat);
		
		LiveToolsModule avbtn=new LiveToolsModule();
		avbtn.setId(2);
		avbtn.setBtnId(R.string.videobtn);
		avbtn.setIconId(R.drawable.videobtn);
		avbtn.setBtnSelectId(R.string.audiobtn);
		avbtn.setIconSelectId(R.drawable.audiobtn);
		avbtn.setIconEnableId(R.drawable.envideobtn);		
		
		pingjiaBtn=new LiveToolsModule();
		pingjiaBtn.setId(3);
		pingjiaBtn.setBtnId(R.string.pingjiabtn);
		pingjiaBtn.setIconId(R.drawable.pingjiabtn);
		
		// List order is line, audio/video, evaluation, chat, which differs from the order the
		// buttons are created in.
		list=new ArrayList<LiveToolsModule>();
		list.add(linebtn);
		list.add(avbtn);
		list.add(pingjiaBtn);	
		list.add(chatBtn);
	}
	
	
	
	
	public synchronized static LiveToolsBtnUtils getInstance() {
		
		
		if(instance==null){
			instance=new LiveToolsBtnUtils();
		}
		
		return instance;
	}
	
	
	public List<LiveToolsModule> getButtomBtnList(){
		
		return list;
	}
	
	public List<LiveToolsModule> getButtomBtnNoSupportEvaluteList(){
		
		// Removes from the shared list itself, so later getButtomBtnList calls also lack the
		// evaluation button until initData rebuilds the list; repeat calls change nothing.
		list.remove(pingjiaBtn);
		return list;
	}
	
	public void clean(){
		// Only the static reference is cleared; callers still holding the old instance keep its
		// list.
		instance=null;
	}
	
	public  boolean isAVBtn(int id){
		return id==AVBTN;
	}
	
	public boolean isLineBtn(int id){
		return id==LINEBTN;
	}
	public boolean isPingJiaBtn(int id){
		return id==PINGJIABTN;
	}	
	
	public boolean isChatBtn(int id){
		return id==CHATBTN;
	}	

}
