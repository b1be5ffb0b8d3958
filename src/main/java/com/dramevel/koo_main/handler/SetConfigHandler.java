/*
 * Downloads a settings document via loadSetConfig and keeps its log-enable value as a static array
 * of tags split on "|". Each isOpen method scans that array for the first tag starting with its
 * prefix. It reports on only if that tag is exactly the prefix plus "_1". With no such tag, or
 * before any load has finished, it reports on.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.xml.XMLUtils;

import unnamed.StringHelper;

public class SetConfigHandler {
	
	private final String[] enableTag = new String[]{"switchLine","notMedia","playSpeed"};
	
	public static String[] tagArr = new String[]{};	
	/**
	 * 加载
	 */
	public static void loadSetConfig() {
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
			
			@Override
			public void onSuccess(String respose) {
				String result = XMLUtils.getLogEnableVal(respose);
				// An empty result or a failed request keeps the previous tags.
				if(!StringHelper.isEmpty(result))
					tagArr = result.split("\\|");
			}
			
			@Override
			public void onError(int errCode, String errMsg) {
				
			}
		});
		
		httpRequest.requestGet(String.valueOf(GK.getConfiguration(ConfigType.seturl.name())));
	}
	
	/**
	 * 是否开启测线路日志
	 * @return
	 */
	public static boolean isOpenSwitchLineLog() {
		boolean isOpen = true;
		if(tagArr != null){
			for(String tag:tagArr){
				if(tag == null)
					continue;
				// E.g. "playSpeed_0|switchLine_1" turns switchLine on and playSpeed off; a tag
				// such as "switchLineX" also matches the prefix and turns switchLine off.
				if(tag.indexOf("switchLine") == 0){
					if(!tag.equals("switchLine_1"))
						isOpen = false;
					break;
				}
			}
		}
		return isOpen;
	}
	
	/**
	 * 是否开启拨放速度日志
	 * @return
	 */
	public static boolean isOpenPlaySpeedLog() {
		boolean isOpen = true;
		if(tagArr != null){
			for(String tag:tagArr){
				if(tag == null)
					continue;
				if(tag.indexOf("playSpeed") == 0){
					if(!tag.equals("playSpeed_1"))
						isOpen = false;
					break;
				}
			}
		}
		return isOpen;
	}
	
	/**
	 * 是否开启loading日志
	 * @return
	 */
	public static boolean isOpenNotMediaLog() {
		boolean isOpen = true;
		if(tagArr != null){
			for(String tag:tagArr){
				if(tag == null)
					continue;
				if(tag.indexOf("notMedia") == 0){
					if(!tag.equals("notMedia_1"))
						isOpen = false;
					break;
				}
			}
		}
		return isOpen;
	}
	

}
