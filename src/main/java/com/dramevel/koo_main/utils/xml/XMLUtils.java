/*
 * Parses XML strings with Android's pull parser. One method pulls out the text of a postLogEnable
 * element. The other turns each cut element into a MediaCutVo with an id and numeric start and end
 * times. Each call builds its own parser over the string's bytes and walks the events until the
 * end of the document, and the two methods share no state.
 */
package com.dramevel.koo_main.utils.xml;

import android.util.Xml;

import com.rtmpt.playbackdata.MediaCutVo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XMLUtils {
	/**
	 * Returns the text after the last postLogEnable start tag, since each match overwrites the
	 * earlier one. It returns null when no such tag appears and an empty string when parsing
	 * throws, which includes a null argument, so callers can tell absent from unreadable.
	 */
	public static String getLogEnableVal(String xml){
		String logEnable = null;
		try{
	        XmlPullParser parser = Xml.newPullParser();
	        InputStream in = new ByteArrayInputStream(xml.getBytes());
	        parser.setInput(in, "utf-8");
	        int type = parser.getEventType();
	        while (type != XmlPullParser.END_DOCUMENT) {
	            switch (type) {
	            case XmlPullParser.START_DOCUMENT:
	               break;
	            case XmlPullParser.START_TAG:
	                if (parser.getName().equals("postLogEnable")) {
	                	parser.next();
	                	logEnable = parser.getText();
	                 }
	                 break;
	            }
	            type = parser.next();
	        } 
		}catch(Exception e){
			logEnable = "";
		}
		return logEnable;
	}

	/**
	 * Returns null for null or blank input, otherwise the cuts in document order. A parse error
	 * partway through keeps the cuts read before it and returns them without reporting the error.
	 */
	public static List<MediaCutVo> resolveMediaCutInfo(String doc_meta_info) {
		List<MediaCutVo> list = new ArrayList<MediaCutVo> ();
		if(doc_meta_info == null || doc_meta_info.trim().isEmpty())
			return null;
		try {  	
			//创建xmlpull解析器
			XmlPullParser parser = Xml.newPullParser(); 
			//获取xml文件内容，即输入流
			InputStream inputStream = new ByteArrayInputStream(doc_meta_info.getBytes());
			//获取事件类型
			int eventType = parser.getEventType();
			// 设置输入流及编码
			parser.setInput(inputStream, "utf-8");
			
			//循环遍历xml文件
			MediaCutVo vo = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Only the attributes of cut tags are read and all other elements are passed
					// over. A missing id attribute leaves the cut id null, but the cut is still
					// added if both times parse.
					if (parser.getName().equals("cut")) {
						vo = new  MediaCutVo();
						String cutId = parser.getAttributeValue(null, "id");
						String startTime = parser.getAttributeValue(null, "startTime");  
						String endTime = parser.getAttributeValue(null, "endTime"); 
						vo.setCutId(cutId);
						// A cut with a missing or non-numeric time is skipped.
						try {
							vo.setStartTime(Long.parseLong(startTime));
							vo.setEndTime(Long.parseLong(endTime));
							list.add(vo);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
