/*
 * Holds an ordered list of download types for a class and a cursor into it that callers move to
 * pick the current type. start appends each entry of the response's "downtype" array. isXunLei()
 * answers from the entry at the cursor, switchNext advances it cyclically, and switchBaiShan jumps
 * to the "baishancloud" entry. The isXunLei field is written, but isXunLei() reads only the list
 * and index.
 */
package com.dramevel.koo_main.handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.net.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;

public class PlayTypeHandler {
	
	private int index = 0;
	
	public static final String BAISHAN = "baishancloud";
	
	public static final String XUNLEI = "xunlei";
	
	private List<String> playTypeList = new ArrayList<String>();
	
	private boolean isXunLei = true;
	
	public PlayTypeHandler() {
		
	}
	
	public void start(String classId) {
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
			
			@Override
			public void onSuccess(String respose) {
				try {
					JSONObject jsonObject = JSON.parseObject(respose);
					JSONArray jsonArray = jsonObject.getJSONArray("downtype");
					for (int i=0;i<jsonArray.size();i++) {
						// Entries are appended, not replaced, so a second start call duplicates
						// the list.
						playTypeList.add(jsonArray.getString(i));
					}
					if (playTypeList != null && playTypeList.size() > 0 
							&&  XUNLEI.equals(playTypeList.get(0))) {
						isXunLei = true;
					}
				} catch (Exception e) {
					isXunLei = false;
				}
			}
			
			@Override
			public void onError(int errCode, String errMsg) {
				
			}
		});
		
		httpRequest.requestGet(GK.getConfiguration(ConfigType.playtypeurl.name()) + "/" + classId);
	}
	
	public boolean isXunLei() {
		if(playTypeList == null || playTypeList.size() == 0)
			return false;
		else{
			if(index >= playTypeList.size() || index < 0){
				return false;
			}else{
				if(playTypeList.get(index) == null)
					return false;
				else{
					if(XUNLEI.equals(playTypeList.get(index)))
						return true;
					else
						return false;
				}
			}
		}
	}
	
	public void switchNext() {
		// With three types the index runs 0, 1, 2, 0; with an empty list, size - 1 is -1, so the
		// index stays 0.
		if(index < playTypeList.size() - 1){
			index ++;
		}else{
			index = 0;
		}
	}

	public void switchBaiShan() {
		isXunLei = false;
		// indexOf returns -1 when the type is absent, after which isXunLei() returns false until
		// switchNext resets the index to 0.
		index = playTypeList.indexOf(BAISHAN);
	}
	

}
