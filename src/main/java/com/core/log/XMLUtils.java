/*
 * Reads the settings XML from the log server and decides whether speed logging is enabled. The
 * text of the "log" element is split on "|", and the method returns true only when one of the
 * pieces equals LogToServer.LOG_TAG.
 */
package com.core.log;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class XMLUtils {

	/**
	 * get ret flag from the log post set.xml response
	 */
	public static boolean isSuportSpeedPostLog(String resultXML) {
		String logResult = null;
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			// getBytes uses the platform charset, while the parser is told UTF-8. Null input
			// throws here, and the catch below turns that into false.
			InputStream is = new ByteArrayInputStream(resultXML.getBytes());
			pullParser.setInput(is, "utf-8");

			// get event type;
			int eventType = pullParser.getEventType();

			// get tag name
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						// A later "log" element overwrites an earlier one. An empty element
						// returns null text and leaves the result empty.
						if (pullParser.getName().equals("log")) {
							eventType = pullParser.next();
							logResult = pullParser.getText();
						}
						break;

					case XmlPullParser.END_TAG:
						break;

					default:
						break;
				}

				// get next event type, switch loop
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			// Any parse error disables logging instead of propagating.
			return false;
		}

		if(!TextUtils.isEmpty(logResult)){
			// For example, "vod|speed" splits into ["vod","speed"] and returns true. Matching is
			// exact and case-sensitive.
			String arr[] = logResult.split("\\|");
			for(int i = 0; i < arr.length; ++i){
				if(LogToServer.LOG_TAG.equals(arr[i])){
					return true;
				}
			}
		}
		return false;
	}
}
