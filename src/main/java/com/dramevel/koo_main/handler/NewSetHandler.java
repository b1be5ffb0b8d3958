/*
 * Fetches a configured list of class ids as soon as it is built and tells the listener whether the
 * number should be shown for its own class id. The response callback reports false on the first
 * entry of "hiddenNum" equal to the stored id, and true if none matches. Parse failures and
 * request errors are swallowed, so the listener may never be called.
 */
package com.dramevel.koo_main.handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.net.HttpRequest;

import java.util.Random;

import com.alibaba.fastjson.JSON;

public class NewSetHandler {
	
	private String classId;
	
	private OnNewSetHandlerListener listener;
	
	public NewSetHandler(String classId, OnNewSetHandlerListener listener) {
		this.listener = listener;
		this.classId = classId;
		// start() runs last so that both fields are set before any response callback reads them.
		start();
	}
	
	private void start() {
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
			
			@Override
			public void onSuccess(String respose) {
				try {
					JSONObject jsonObject = JSON.parseObject(respose);
					JSONArray jsonArray = jsonObject.getJSONArray("hiddenNum");
					for (int i=0;i<jsonArray.size();i++) {
						String classId = jsonArray.getString(i);
						// The match is exact and case-sensitive, and null entries are skipped.
						if (classId != null && classId.equals(NewSetHandler.this.classId)) {
							if (listener != null) {
								listener.onShowNum(false);
							}
							return;
						}
					}
					if (listener != null) {
						listener.onShowNum(true);
					}
					
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onError(int errCode, String errMsg) {
				
			}
		});
		
		// random parameter avoids cached responses
		Random random = new Random();
		int randomInt = random.nextInt(100000);
		httpRequest.requestGet(GK.getConfiguration(ConfigType.newseturl.name()) + "?random="+ randomInt);
	}
	
	public interface OnNewSetHandlerListener {
		void onShowNum(boolean isShowNum);
	}

}
