/*
 * Converts between speed labels such as "1.5X", their float values, and the rate actually used for
 * playback.
 */
package com.dramevel.koo_main.utils.convert;

import org.apache.commons.lang.StringUtils;

public class SpeedConvertUtil {

	/**
	 * 倍速名称字符串转换为对应float数字
	 * @param speedName
	 * @return
	 */
	public static float getSpeedValue(String speedName){
		float result=1.0f;
		// A null or empty name gives 1.0, and so does any unlisted label such as "3.0X", because
		// result keeps its preset value.
		if(StringUtils.isEmpty(speedName))
		{
			return result;
		}
		
		if(speedName.equals("0.8X")){
			result=0.8f;
		}else{
		
		if(speedName.equals("1.0X")){
			result=1.0f;
		}else{
			if(speedName.equals("1.2X")){
				result= 1.2f;
			}else{
				if(speedName.equals("1.5X")){
					result=1.5f;
				}else{
					if(speedName.equals("1.8X")){
						result=1.8f;
					}else{
						if(speedName.equals("2.0X")){
							result=2.0f;
						}
					}
				}			
			}
		}	  }
		
		return result;
	}
	
	/**
	 * 将倍速转换为实际播放倍速
	 */
	public static float getRealSpeedValue(float speed){	
		// Labels map to playback rates this way: 1.2 becomes 1.25, 1.5 becomes 1.6 and 1.8 becomes
		// 2.0, while 0.8, 1.0 and 2.0 pass through. Any other value resets to 1.0.
		if(speed==0.8f||speed==1.0f||speed==2.0f){
			
		}else{
			if(speed==1.2f){
				speed=1.25f;
			}else{
				if(speed==1.5f){
					speed=1.6f;
				}else{
					if(speed==1.8f){
						speed=2.0f;
					}else{
						speed=1.0f;
					}
				}
			}
		}
		return speed;
	}
	
	/**
	 * 根据速度值获取速度名字
	 * @param speed
	 * @return
	 */
	public static String getSpeedName(float speed){
		// Built with float-to-string conversion, so 1.0f gives "1.0X" and 2.0f gives "2.0X", which
		// are the labels getSpeedValue accepts.
		return speed+"X";
	}
	
	
	/**
	 * 是否为默认倍速值
	 * @param speedName
	 * @return
	 */
	public static boolean isDefaultSpeed(String speedName){
		return speedName.equals("1.0X");
	}
}
