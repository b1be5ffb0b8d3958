/*
 * Static helpers for a live and recorded class client. They cover text cleanup of rich-text
 * markup, zlib compression, Base64 and byte-shift decoding, HTTP GET with retry, parsing of
 * server-list JSON into host/port maps, building media URLs, and converting recorded playback data
 * into time-keyed operation lists. Most flag checks read and write the shared static fields of
 * BaseClassParams and BasePlayBlackClassParams, so their answers depend on whatever other code
 * last stored there. The playback path has a fixed order: formatPlayBackData builds a map keyed by
 * whole-second strings and records page times as it goes, and only then can the
 * getNeedLoadshapePageIdByRangeTime methods scan that map second by second. Most parsers log and
 * return null, an empty value or a partial result on bad input. Some casts and number parses still
 * throw to the caller.
 */
package com.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Xml;

import com.gkdemo.gksdk.R;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.BasePlayBlackClassParams;
import com.renlania.BaseClass.SystemConfig;
import com.rtmpt.playbackdata.ClearShapesVo;
import com.rtmpt.playbackdata.LaserPenOperationVo;
import com.rtmpt.playbackdata.OperationVo;
import com.rtmpt.playbackdata.PlayBackDataVo;
import com.dramevel.koo_main.driver.PlayBackPageTimeMap;
import com.rtmpt.playbackdata.PlayStreamOperationVo;
import com.rtmpt.playbackdata.ShapesChangeOperationVo;
import com.rtmpt.playbackdata.ShowPageOperationVo;
import com.widget.KooData;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.libsdl.app.SDLAdapterJni;
import org.xmlpull.v1.XmlPullParser;

public class ToolsUtils {
	public enum ClassState{
		NOLIVING,
		NOTEACHER,
		MUSIC,
		AUDIO,
		AVIDEO,
		TEACHERIN
	}
	/**
	 * Keeps only the text before the first dot, so "12.7" gives 12 and "-3.9" gives -3, with no
	 * rounding. A null input returns 0. Any parse failure, such as "abc", is logged and also
	 * returns 0, so callers cannot tell a failure from a real zero.
	 */
	public static int str2Int(String str) {
		int returnVal = 0;
		try {
			if (str != null) {
				int index = str.indexOf(".");
				if (index < 0) {
					index = str.length();
				}
				String intstr = str.substring(0, index);
				returnVal = Integer.parseInt(intstr);
			}
		} catch (Exception e) {
			// The catch covers both the substring and the parse, so no exception escapes this
			// method.
			LogUtils.Log(LogUtils.LogType.error, LogUtils.RtmptTag,
				"ToolsUtils[str2Int] strDouble2Int Error:" + e.toString());
		}
		return returnVal;
	}


	/**
	 * Left-pads with zeros to a width of four. For example, 7 becomes "0007" and 42 becomes
	 * "0042". Values that already have four or more characters, such as 12345, come back
	 * unchanged.
	 */
	public static String int2Str4(int val) {
		String sVal = String.valueOf(val);
		String returnStr = "";
		// The bound is recomputed on each pass, but sVal does not change, so the loop runs exactly
		// 4 minus the digit count times, or not at all.
		for (int i = 0; i < 4 - sVal.length(); i++) {
			returnStr += "0";
		}
		returnStr += sVal;
		return returnStr;
	}
	/**
	 * Walks the markup with a pull parser. It turns each img element into a KOOPICTAG-wrapped
	 * asset path and appends the text that directly follows each span start tag. Any parse error
	 * stops the walk and returns whatever was collected up to that point.
	 */
	public static String GetContentByHtml(String sContent) {
		String sResult = "";
        try {
            if (sContent != null && sContent.trim() != "") {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                InputStream is = new ByteArrayInputStream(sContent.getBytes());
                int event = xmlPullParser.getEventType();
                xmlPullParser.setInput(is, "utf-8");
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            // Only the source attribute in the empty namespace is read. It is
                            // mapped to a local asset path by convertUrlToAssetsPath before being
                            // wrapped in the picture markers.
                            if (xmlPullParser.getName().equals("img")) {
								String sUrlPath = xmlPullParser.getAttributeValue("", "source");
								sUrlPath=convertUrlToAssetsPath(sUrlPath);
								String sPic = "<KOOPICTAG>" + sUrlPath + "</KOOPICTAG>";
								sResult += sPic ;
								// Advances past the img start tag before the loop's own next(), so
								// the event right after the tag is skipped.
								xmlPullParser.next();
							} else if (xmlPullParser.getName().equals("span")) {
								// Moves to the event after the span start tag, expecting it to be
								// the text node. If a nested tag comes first, getText returns null
								// and nothing is appended.
								xmlPullParser.next();
								String txt = xmlPullParser.getText();
								if(txt!=null){
									sResult += xmlPullParser.getText();
								}

							}
							break;
					}
					event = xmlPullParser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sResult;
	}

    /**
     * Extracts the text of whiteboard text markup. When the content starts with a TEXTFORMAT
     * element, the text directly after each FONT start tag is concatenated. For any other input
     * the target tag keeps its initial value.
     */
    public static String GetContentByHtmlForWhiteBoardText(String sContent) {
		String sResult = "";
        try {
            if (sContent != null && sContent.trim() != "") {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                InputStream is = new ByteArrayInputStream(sContent.getBytes());
                int event = xmlPullParser.getEventType();
                xmlPullParser.setInput(is, "utf-8");
				String nTag="";
				// The check requires TEXTFORMAT at index 0, so leading whitespace or a prolog
				// before it selects the other path.
				if(sContent.indexOf("<TEXTFORMAT")==0){
					nTag="FONT";
				}
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            // Compared with equals, so the tag name match is case-sensitive.
                            if (xmlPullParser.getName().equals(nTag)) {
								xmlPullParser.next();
								String txt = xmlPullParser.getText();
								if(sResult.equals("")){
									sResult += txt;
								}else{
									sResult += ""+txt;
								}

                            }
                            break;
					}
					event = xmlPullParser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sResult;
	}

	private static String convertUrlToAssetsPath(String sUrlPath){
		String s;
		// 包含.png字段的为png表情,不包含则为gif图片
		if (sUrlPath.indexOf(".png") >= 0){
			s = "face/" + getImageName(sUrlPath);
		}else{
			s = ("gif/" + getImageName(sUrlPath)).replace("", ".gif");
		}

		// The query is cut after the folder prefix is added, so only the file-name part can
		// contain the "?".
		int nFind = s.indexOf("?");
		if(nFind >= 0){
			s = s.substring(0, nFind);
		}

		LogUtil.i("sUrlPath " + s);
		return s;
	}

	/**
	 * Returns the part after the last slash. With no slash, lastIndexOf gives -1 and the whole
	 * string is returned.
	 */
	private static String getImageName(String imgUrl) {
		int index = imgUrl.lastIndexOf("/");
		return imgUrl.substring(index+1);
	}

	public static String GetContentByHtml1(String sContent) {
		String sResult = "";
		if (sContent != null && sContent.trim() != "") {
			int begin = sContent.indexOf("");
			int end = sContent.indexOf("");
			sResult = sContent.substring(begin+3, end);
			// Removes span opening tags that carry an optional six-character color attribute and
			// an optional one- or two-digit fontSize attribute, in that order. Span tags with
			// other attributes or another attribute order stay in the text.
			sResult = sResult.replaceAll("<span( color=\"#.{6}\")?( fontSize=\"[0-9]{1,2}\")?>", "");
			sResult = sResult.replace("</span>", "");
			// Strips every carriage return and line feed before trimming, so multi-line markup
			// collapses into a single line.
			sResult = sResult.replaceAll("\r|\n", "");
			sResult = sResult.trim();
			sResult = sResult.replace("", "<");
			sResult = sResult.replace("", ">");
			// Drops only this exact attribute text, which leaves image tags without the fixed
			// size.
			sResult = sResult.replace(" height=\"20\" width=\"20\"", "");
		}
		return sResult;
	}

    /**
     * True for null, an empty string or a whitespace-only string, since trim removes the
     * surrounding spaces before the comparison.
     */
    public static boolean isEmpty(String text) {
        if (null == text || "".equals(text.trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 压缩
     * @param data
     * @return byte[]
     */
    public static byte[] compress(byte[] data){
        // Compresses the whole array in zlib format with the default level. It drains the deflater
        // into a 1 KB buffer until finished() reports that all output has been produced. On any
        // exception the original input is returned unchanged, so the output is not always
        // compressed.
        Deflater compresser=new Deflater();
        compresser.reset();
        compresser.setInput(data);
        compresser.finish();

        // The input length is only the initial capacity. The stream grows if the deflated output
        // is larger, which can happen with small or incompressible data.
        ByteArrayOutputStream bos=new ByteArrayOutputStream(data.length);
        byte[] output=null;

        try
        {
            byte[] buf=new byte[1024];
            while(!compresser.finished()){
                int i=compresser.deflate(buf);
                bos.write(buf,0,i);
            }
            output=bos.toByteArray();

        }
        catch(Exception e)
        {
            output=data;
            e.printStackTrace();
        }
        finally
        {
            try
            {
                bos.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        // end() frees the deflater's native memory. It is not in the finally block, so it only
        // runs when the code above returns normally.
        compresser.end();

        return output;

    }
    /// <summary>
	/// 解压
	/// </summary>
	/// <param name="data">被压缩字节数组</param>
	/// <returns></returns>
	    public static byte[] decompress(byte[] data){
		    // Inflates zlib data held entirely in memory. If the data is truncated or needs a
		    // preset dictionary, the loop throws DataFormatException, and the input bytes are
		    // returned unchanged. Callers therefore get their own bytes back on failure, not null.
		    Inflater decompresser=new Inflater();
		    decompresser.reset();
			decompresser.setInput(data);

		    ByteArrayOutputStream o=new ByteArrayOutputStream(data.length);
		    byte[] output=null;

		    try
	        {
		        byte[] buf=new byte[1024];
		        while(!decompresser.finished()){
		            int i=decompresser.inflate(buf)  ;
		            // Without this check a truncated stream would make inflate return 0 forever,
		            // and the loop would never end.
		            if(i==0&&(decompresser.needsInput()||decompresser.needsDictionary())) throw new DataFormatException("incomplete compressed data");
		            o.write(buf,0,i);
		        }
		        output=o.toByteArray();
	        }
	        catch(Exception e)
	        {
	        	output=data;
	            e.printStackTrace();
	        }
	        finally
	        {
		        try
		        {
		            o.close();
		        }
		        catch(IOException e)
		        {
		            e.printStackTrace();
		        }
	        }
		    decompresser.end();
	        return output;
		}

    /**
     * Encodes with the platform default charset. Android's DEFAULT flag inserts line breaks into
     * the output and ends it with a newline, so callers that need a single token must strip them,
     * as encodeClassId does.
     */
    public static String Base64encode(String sDate){
    	return  new String(Base64.encode(sDate.getBytes(), Base64.DEFAULT));
    }

    public static String encodeClassId(String classId)throws Exception{
    	try{
    		// The numeric id is multiplied by 16 and written in hex, so 5 becomes "50". A
    		// non-numeric id or overflow throws NumberFormatException or gives a wrapped value
    		// before anything is encoded.
    		String result = Integer.toHexString(Integer.parseInt(classId)*16);
    		String ns = "";
    		result = ns+result+ns;
    		String ecodeStr = new String(Base64.encode(result.getBytes(),Base64.DEFAULT));
    		// Wraps the Base64 text with "1" in front and "147" after it, and removes the newlines
    		// that Base64.DEFAULT adds. decodingClassId strips one leading and three trailing
    		// characters to undo this framing.
    		return ("1"+ecodeStr+"147").replace("\n", "");
    	}catch(Exception e ){
    		throw e;
    	}
    }

    /**
     * Decodes with Base64.DEFAULT and builds the String with the platform charset. Malformed input
     * throws IllegalArgumentException to the caller, unlike Base64decode1.
     */
    public static String Base64decode(String sDate) {
        return  new String(Base64.decode(sDate.getBytes(), Base64.DEFAULT));
    }

	/**
	 * Returns null instead of throwing when the text is not valid Base64. Decrypt relies on that
	 * null to detect a bad payload.
	 */
	public static byte[] Base64decode1(String sDate) {
		byte[] buff = null;
		try{
			buff = Base64.decode(sDate.getBytes(), Base64.DEFAULT);
		}catch(Exception e) {

		}
	    return buff;
	}

	/**
	 * 获取对象
	 * @param data
	 * @return
	 */
    public static Object toObject(byte[] data)
    {
		// Reads one serialized Java object from the bytes. It returns null when the stream is
		// corrupt or the class is not on the classpath. The streams are closed only on success.
		Object result = null;
		try
		{
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			ObjectInputStream oi = new ObjectInputStream(bis);
			result = oi.readObject();
			oi.close();
			bis.close();
		}

		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		catch (ClassNotFoundException ex)
		{
			ex.printStackTrace();
		}
		return result;
    }
    /**
     * 解压(zip压缩算法)
     * @param byes
     * @return byte[]
     */
  	public static byte[] decompress1(byte[] byes)
  	{
  		// Inflates through an InflaterInputStream and reads in chunks as large as the compressed
  		// input. On an IOException it returns whatever bytes were inflated before the failure, not
  		// the input.
  		InputStream is=new ByteArrayInputStream(byes);
  		Inflater in=new Inflater();
  		InflaterInputStream iis=new InflaterInputStream(is,in);
  		int contentLength = byes.length;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int read=-1;
			byte[] buffer=new byte[contentLength];
			try{
				read=iis.read(buffer);

				while(-1!=read){
					bos.write(buffer, 0, read);
					read=iis.read(buffer);
				}
			}
			catch(IOException e){
				e.printStackTrace();
			}
	  	return bos.toByteArray();
  	}
 	/**
 	 * 获取Http返回信息
 	 * @param urlstr :请求地址
 	 * @return 
 	 */
     public  static String executeHttpGetNoDes(String urlstr,int nKey) {
         String result = null;
     	for(int a=0;a<10;a++){
         	HttpURLConnection connection=null;
         	InputStreamReader in = null;
             try {
                 URL url = new URL(urlstr);
                 connection = ( HttpURLConnection )url.openConnection(  );
                 in = new InputStreamReader( connection.getInputStream(  ) ) ;
                 BufferedReader bufferedReader = new BufferedReader( in );
                 StringBuffer strBuffer = new StringBuffer(  ) ;
                 String line = null;
                 while ((line = bufferedReader.readLine()) != null) {
                     strBuffer.append( line );
                 }
                 result = strBuffer.toString(  );
     		} catch ( Exception e ) {
     			// Any failure, whether a bad URL, an HTTP error status or an I/O error, just
     			// clears the result so that the next attempt starts fresh.
     			result =null;
             }finally
             {
             	if( connection != null ){
             		connection.disconnect(  );
             	}
             	if( in != null ){
             		try {
     					in.close(  );
     				} catch ( IOException e ) {
     					e.printStackTrace();
     				}
             	}	
             }
             
             // Only a non-null result without "html" ends the loop early. Otherwise the next
             // attempt overwrites the result.
             if(result != null && result != ""){
             	if( result.indexOf("html") >= 0){
             		LogUtil.i("ToolsUtils[executeHttpGet]" + result);
             	}else{
             		 break;
             	}
             }else{
             	LogUtil.i("ToolsUtils[executeHttpGet]" + urlstr + " get result is null");
             }
     	}
     	
     	if(result == null || result == ""){
     		result = null;
     	}
         return result;
     }
 	/**
 	 * 获取Http返回信息
 	 * @param urlstr :请求地址
 	 * @return 
 	 */
     public static String executeHttpGet(String urlstr,int nKey) {
        String result = null;
    	for(int a=0;a<10;a++){
        	HttpURLConnection connection=null;
        	InputStreamReader in = null;
            try {
                URL url = new URL(urlstr);
                connection = ( HttpURLConnection )url.openConnection(  );
                in = new InputStreamReader( connection.getInputStream(  ) ) ;
                BufferedReader bufferedReader = new BufferedReader( in );
                StringBuffer strBuffer = new StringBuffer(  ) ;
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    strBuffer.append( line );
                }
                result = strBuffer.toString(  );
    		} catch ( Exception e ) {
    			result =null;
			}finally
            {
            	if( connection != null ){
            		connection.disconnect(  );
            	}
            	if( in != null ){
            		try {
    					in.close(  );
    				} catch ( IOException e ) {
    					e.printStackTrace();
    				}
            	}	
            }
            
            if(result != null && result != ""){
            	if( result.indexOf("html") >= 0){
            		LogUtil.i("ToolsUtils[executeHttpGet]" + result);
            	}else{
            		break;
            	}
            }else{
            	LogUtil.i("ToolsUtils[executeHttpGet]" + urlstr + " get result is null");
            }
    	}
    	
    	if(result == null || result == ""){
    		result = null;
    	}else{
    		// A key of 0 means the body is returned as fetched. Any other key shifts every decoded
    		// byte down by that amount.
    		if(nKey != 0){
    			result = Decrypt(result,nKey);
    		}
    	}
        return result;
    }
     
    @Override
    protected Object clone() throws CloneNotSupportedException {
    	return super.clone();
    }   
    
 	/**
 	 * 解密请求返回字符串
 	 * @param src :加密字符串
 	 * @param nKey :解密方式
 	 * @return 
 	 */  
    public static String Decrypt(String src,int nKey){ 
    	String DeMsg = null;
    	try{
	    	byte[] EnMsgAry = Base64decode1(src);
	    	if(EnMsgAry != null){
		    	byte[] DeMsgAry = new byte[EnMsgAry.length];
		    	if(EnMsgAry != null && EnMsgAry.length > 0){
			    	int i = 0;
			    	for(byte n: EnMsgAry){
			    		DeMsgAry[i] = (byte)(n - nKey);
			    		i++;
			    	}
			        DeMsg = new String(DeMsgAry);  
		    	}
	    	}
    	}catch(Exception e){    		
    	}
    	return DeMsg;  
    }  
    
	/**
	 *  解析服务器地址
	 * @param proxyStr
	 * @return List<Map<String, String>>
	 */
	public static List<Map<String, String>> getProxyListLiveVer(String proxyStr) {
		// 解析服务器地址
		JSONTokener jsonParser = new JSONTokener(proxyStr);
		// Parses a JSON object whose "addrs" array holds "host:port" strings into one map per
		// entry. Each map holds the host, the port under "port", and an empty "averageSpeed" that
		// later ping tests fill in. Only JSONException is caught here. An entry without a colon
		// raises ArrayIndexOutOfBoundsException, and a top-level value that is not an object
		// raises ClassCastException; both reach the caller.
		List<Map<String, String>> proxyList = new ArrayList<Map<String, String>>();
		JSONObject proxyObject;
		try {
			proxyObject = (JSONObject) jsonParser.nextValue();
			if (proxyObject == null) {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		try {
			JSONArray objArray = (JSONArray) proxyObject.get("addrs");// 服务器列表
			for (int i = 0; i < objArray.length(); i++) {
				String jobj = (String) objArray.get(i);
				Map<String, String> map = new HashMap<String, String>();
				String addr = jobj;
				// Both halves come from splitting on ":", so "h:1935:x" keeps "h" and "1935" and
				// ignores the rest.
				map.put("", addr.split(":")[0]);
				map.put("port", addr.split(":")[1]);
				map.put("averageSpeed", "");// 用于ping测试
				proxyList.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			proxyList = null;
		}
		return proxyList;
	}
	
	/**
	 * Chat-server variant of getProxyListLiveVer that reads the "addr" array and logs each step.
	 * Unlike the other variant, it catches every exception, so a single malformed entry turns the
	 * whole result into null.
	 */
	public static List<Map<String, String>> getProxyListLiveVerForChat(String proxyStr) {
		log("liveVer---: getProxyListLiveVer 1 ");
		// 解析服务器地址
		JSONTokener jsonParser = new JSONTokener(proxyStr);
		List<Map<String, String>> proxyList = new ArrayList<Map<String, String>>();
		JSONObject proxyObject;
		try {
			proxyObject = (JSONObject) jsonParser.nextValue();
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		log("liveVer---: getProxyListLiveVer 2 ");
		if (proxyObject == null) {
			proxyList = null;
			log("liveVer---: getProxyListLiveVer 3 ");
		}else{
			try {
				log("liveVer---: getProxyListLiveVer 4 ");
				JSONArray objArray = (JSONArray) proxyObject.get("addr");// 服务器列表
				log("liveVer---: getProxyListLiveVer 5 = "+objArray.length());
				for (int i = 0; i < objArray.length(); i++) {
					log("liveVer---: getProxyListLiveVer 6 " +i);
					String jobj = (String) objArray.get(i);
					Map<String, String> map = new HashMap<String, String>();
					String addr = jobj;
					map.put("", addr.split(":")[0]);
					map.put("port", addr.split(":")[1]);
					map.put("averageSpeed", "");// 用于ping测试
					proxyList.add(map);
					log("liveVer---: getProxyListLiveVer "  + addr.split(":")[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
				proxyList = null;
			}
		}
		return proxyList;
	}
	
	/**
	 *  解析服务器地址
	 * @param proxyStr
	 * @return List<Map<String, String>>
	 */
	public static List<Map<String, String>> getProxyList(String proxyStr, int minIsp, int maxIsp) {
		// 解析服务器地址
		JSONTokener jsonParser = new JSONTokener(proxyStr);
		// Reads "serverlist", which may be a single JSON object or an array of them, into
		// host/port maps. An entry that carries the optional filter field is kept only when that
		// field's integer value lies strictly between minIsp and maxIsp. For example, minIsp 0 and
		// maxIsp 4 accept 1, 2 and 3. A missing "serverlist", or a value that is neither an object
		// nor an array, gives null.
		List<Map<String, String>> proxyList = new ArrayList<Map<String, String>>();
		JSONObject proxyObject;
		try {
			proxyObject = (JSONObject) jsonParser.nextValue();
			if (proxyObject == null) {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		try {
			Object obj = proxyObject.get("serverlist");
			if(obj == null){
				proxyList = null;
			}else{
				//该字段可能为json对象形式单个传递
				if(obj instanceof JSONObject){
					JSONObject jsonObject = (JSONObject)obj;
					if (jsonObject != null) {
						// In the single-object form, an object without this field means there is
						// no usable server, and the result is null instead of an empty list.
						if(!jsonObject.has("")) {
							proxyList = null;
						}else{
							Map<String, String> map = new HashMap<String, String>();
							map.put("", String.valueOf(jsonObject.get("")));
							map.put("port", String.valueOf(jsonObject.get("port")));
							map.put("averageSpeed", "");// 用于ping测试
							if(jsonObject.has("")) {
								int isp = Integer.parseInt(String.valueOf(jsonObject.get("")));
								if (isp > minIsp && isp < maxIsp) {
									map.put("", String.valueOf(jsonObject.get("")));
								} else {
									// In the single-object form, an out-of-range value rejects the
									// whole response, while in the array form it only skips that
									// entry.
									return null;
								}
							}
							proxyList.add(map);
						}
					}
				//该字段可能为json数组形式多个传递
				}else if(obj instanceof JSONArray){
					JSONArray objArray = (JSONArray)obj;
					for (int i = 0; i < objArray.length(); i++) {
						// Every array element must be a JSON object. A string or number element
						// throws ClassCastException, which the JSONException handler does not
						// catch.
						JSONObject jobj = (JSONObject) objArray.get(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("", String.valueOf(jobj.get("")));
						map.put("port", String.valueOf(jobj.get("port")));
						map.put("averageSpeed", "");// 用于ping测试
						if(jobj.has("")) {
							int isp = Integer.parseInt(String.valueOf(jobj.get("")));
							if (isp > minIsp && isp < maxIsp) {
								map.put("", String.valueOf(jobj.get("")));
							} else {
								continue;
							}
						}
						proxyList.add(map);
					}
				}else{
					proxyList = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			proxyList = null;
		}
		return proxyList;
	}
	
	/**
	 * Same parsing as the three-argument getProxyList, except that array entries are also dropped
	 * when their value appears in expISPArr. The single-object form applies only the min and max
	 * bounds and ignores expISPArr.
	 */
	public static List<Map<String, String>> getProxyList(String proxyStr, int minIsp, int maxIsp,ArrayList<Integer> expISPArr) {
		// 解析服务器地址
		JSONTokener jsonParser = new JSONTokener(proxyStr);
		List<Map<String, String>> proxyList = new ArrayList<Map<String, String>>();
		JSONObject proxyObject;
		try {
			proxyObject = (JSONObject) jsonParser.nextValue();
			if (proxyObject == null) {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		try {
			Object obj = proxyObject.get("serverlist");
			if(obj == null){
				proxyList = null;
			}else{
				//该字段可能为json对象形式单个传递
				if(obj instanceof JSONObject){
					JSONObject jsonObject = (JSONObject)obj;
					if (jsonObject != null) {
						if(!jsonObject.has("")) {
							proxyList = null;
						}else{
							Map<String, String> map = new HashMap<String, String>();
							map.put("", String.valueOf(jsonObject.get("")));
							map.put("port", String.valueOf(jsonObject.get("port")));
							map.put("averageSpeed", "");// 用于ping测试
							if(jsonObject.has("")) {
								int isp = Integer.parseInt(String.valueOf(jsonObject.get("")));
								if (isp > minIsp && isp < maxIsp) {
									map.put("", String.valueOf(jsonObject.get("")));
								} else {
									return null;
								}
							}
							proxyList.add(map);
						}
					}
				//该字段可能为json数组形式多个传递
				}else if(obj instanceof JSONArray){
					JSONArray objArray = (JSONArray) proxyObject.get("serverlist");
					for (int i = 0; i < objArray.length(); i++) {
						JSONObject jobj = (JSONObject) objArray.get(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("", String.valueOf(jobj.get("")));
						map.put("port", String.valueOf(jobj.get("port")));
						map.put("averageSpeed", "");// 用于ping测试
						if(jobj.has("")) {
							int isp = Integer.parseInt(String.valueOf(jobj.get("")));
							// isExitArray returns false for a null or empty exclusion list, so in
							// that case only the exclusive bounds apply.
							if (isp > minIsp && isp < maxIsp && !isExitArray(expISPArr,isp)) {
								map.put("", String.valueOf(jobj.get("")));
							} else {
								continue;
							}
						}
						proxyList.add(map);
					}
				}else{
					proxyList = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			proxyList = null;
		}
		return proxyList;
	}
	
	/**
	 * Unfiltered version that expects "serverlist" to be an array. When an entry has the optional
	 * field, the parseInt call only validates that it is numeric. A non-numeric value throws
	 * NumberFormatException, which is not caught here.
	 */
	public  static List<Map<String, String>> getProxyList(String proxyStr) {
		log("");
		// 解析服务器地址
		JSONTokener jsonParser = new JSONTokener(proxyStr);
		List<Map<String, String>> proxyList = new ArrayList<Map<String, String>>();
		JSONObject proxyObject;
		try {
			proxyObject = (JSONObject) jsonParser.nextValue();
			if (proxyObject == null) {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		try {
			JSONArray objArray = (JSONArray) proxyObject.get("serverlist");// 服务器列表
			for (int i = 0; i < objArray.length(); i++) {
				JSONObject jobj = (JSONObject) objArray.get(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("", String.valueOf(jobj.get("")));
				map.put("port", String.valueOf(jobj.get("port")));
				map.put("averageSpeed", "");// 用于ping测试
				if(jobj.has("")) {
					Integer.parseInt(String.valueOf(jobj.get("")));
					map.put("", String.valueOf(jobj.get("")));
				}
				proxyList.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			proxyList = null;
		}
		return proxyList;
	}
	
	/**
	 * Returns one string field from a JSON object. The result is null if the text is not JSON or
	 * the field is missing. A top-level value that is not an object, or a field that is not a
	 * string, throws ClassCastException.
	 */
	public  static String getChatTeam(String chatTeamStr) {
		JSONTokener jsonParser = new JSONTokener(chatTeamStr);
		JSONObject chatObject;
		try {
			chatObject = (JSONObject) jsonParser.nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		String result = null;
		try {
			result = (String) chatObject.get("");
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	/**
	 * Concatenates isvod, strid and strfid with no separator into the stream path on a fixed RTMP
	 * host. The trailing " live=1 timeout=10" uses the space-separated option syntax that RTMP
	 * libraries parse after the URL.
	 */
	public static String GetMediaUrlForFree(String ip, int port, String accountid, String strid,
    		String isvod, String strfid){
		String sUrl = "rtmp://live.example/mediaserver/" + isvod + strid + strfid + " live=1 timeout=10";			
		return sUrl;
	}
	
    public static String GetMediaUrl(String ip, int port, String accountid, String strid,
    		String isvod, String strfid){
		// Produces "ip:port/mediaserver/" followed by isvod, strid and strfid, then the live and
		// timeout options.
		String sUrl = "" + ip + ":" + port + "/mediaserver/" + isvod + strid + strfid + " live=1 timeout=10";			
		return sUrl;
	}
    
    public static String GetMediaUrl(String ip, int port, String accountid, String strid,
    		String isvod, String strfid,String rtmptName){
		String sUrl = rtmptName+"://" + ip + ":" + port + "/"+strfid+"/" + isvod + strid+" live=1  timeout=5";	
		return sUrl;
	}

    /**
     * True only when a ConnectivityManager exists, an active network is reported and that network
     * says it is available. In every other case the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
		boolean netState = false;		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm != null)
	    {
	        NetworkInfo info = cm.getActiveNetworkInfo();
	        if (info != null && cm.getActiveNetworkInfo() != null)
	        {
	            netState = cm.getActiveNetworkInfo().isAvailable();
	        }
	    }
		return netState;
    }

    /**
     * Math.random() times 10, truncated, gives 0 to 9. Taking that modulo nRate and adding nBegin
     * plus 1 gives values from nBegin+1 to nBegin+min(nRate,10). For example, nBegin 0 and nRate 3
     * yield 1, 2 or 3. An nRate of 0 throws ArithmeticException.
     */
    public static int GetRangeRandom(int nBegin,int nRate){
    	return  (int) (Math.random() * 10) % (nRate) + nBegin + 1;    	
    }

    /**
     * Cuts the string to nCount characters and adds "...", so "abcdef" with 3 becomes "abc...".
     * Strings that are not longer than nCount, and null, come back unchanged.
     */
    public static String GetSubString(String sContent,int nCount){
    	if(sContent != null && sContent != ""){
	    	if(sContent.length() > nCount){
	    		return sContent.substring(0, nCount) + "...";
	    	}
    	}
    	
    	return sContent;
    }

	/**
	 * Builds a map from each element to itself for fast membership tests, so duplicate elements
	 * collapse into one key. A null or empty list gives null, not an empty map.
	 */
	public static Map<Object, Object> Array2Map(ArrayList<Object> aList) {
		Map<Object, Object> Result = null;

		if (aList == null || aList.size() == 0) {
		} else {
			Result = new HashMap<Object, Object>();
			for (Object vObj : aList) {
				Result.put(vObj, vObj);
			}
		}
		return Result;
	}

	/**
	 * mkdir creates only the last path element and its result is ignored, so a missing parent
	 * directory leaves the directory uncreated without any signal.
	 */
	public static void checkDirAndCreate(String strDirPath) {
		File file = new File(strDirPath);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	/**
	 * Opens the named asset and hands the stream to XMLUtils to fill the system configuration.
	 * Failures are only logged, and the method returns true in every case, so the return value
	 * does not report success.
	 */
	public static boolean getSystemConfig(String strUrl, Context content) {
		try {
			AssetManager assetManager = content.getAssets();
			InputStream inputStream = assetManager.open(strUrl);
			XMLUtils.PullXMLParseBySysConfig(inputStream);
		} catch (Exception e) {
			LogUtil.i("ToolsUtils[getSystemConfig]" + e.getMessage());
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Parses system configuration XML straight from a URL. Unlike getSystemConfig, any exception
	 * reaches the caller. The finally block disconnects the connection on both success and
	 * failure.
	 */
	public static void getNetResourcesForStream(String strUrl) throws Exception {
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			InputStream in = urlConnection.getInputStream();
			XMLUtils.PullXMLParseBySysConfig(in);
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
	}
	
	/**
	 * Fetches the URL once and returns true only when the body is a JSON object whose "code" field
	 * reads "0". String.valueOf lets both a numeric 0 and the string "0" match. Network errors,
	 * non-JSON bodies and a missing code all give false.
	 */
	public static boolean checkUserInfo(String urlStr1) {
		String result = null;
		HttpURLConnection connection = null;
		InputStreamReader in = null;
		try {
			URL url = new URL(urlStr1);
			connection = (HttpURLConnection) url.openConnection();
			in = new InputStreamReader(connection.getInputStream());
			BufferedReader bufferedReader = new BufferedReader(in);
			StringBuffer strBuffer = new StringBuffer();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				strBuffer.append(line);
			}
			result = strBuffer.toString();
		} catch (Exception e) {
			result = null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (result == null) {
			return false;
		}
		try {
			JSONObject resultJSON = new JSONObject(result);
			String codeValue = String.valueOf(resultJSON.get("code"));
			if ("0".equals(codeValue)) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Looks up the version of the fixed package "com.widget", not the package of the given
	 * context. It returns an empty string when that package is not installed.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			versionName = packageManager.getPackageInfo("com.widget", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}


	/**
	 * Turns the raw playback list into a map from a time string to its operations. Each element
	 * must be a HashMap with "time" and "data" entries. Entries with a negative time, or with data
	 * that is not a non-empty ArrayList, are skipped. Each data item with a non-null "type" goes
	 * through formatOperationVo, and items whose result is null are left out. A later element with
	 * the same time replaces the earlier list.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, ArrayList<PlayBackDataVo>> formatPlayBackData(ArrayList<Object> aList) {
		HashMap<String, ArrayList<PlayBackDataVo>> dataDic = new HashMap<String, ArrayList<PlayBackDataVo>>();
		LogUtil.i("size:" + aList.size());
		for (int i = 0; i < aList.size(); i++) {
			HashMap<String, Object> dataObj = (HashMap<String, Object>) aList.get(i);
			LogUtil.i(" --- time:" + dataObj.get("time"));
			if (Integer.parseInt(String.valueOf(dataObj.get("time"))) >= 0) {
				Object temObject = dataObj.get("data");
				if (temObject != null) {
					if (temObject instanceof ArrayList<?>) {
						ArrayList<Object> temDataArray = (ArrayList<Object>) temObject;
						if (temDataArray != null && temDataArray.size() > 0) {
							ArrayList<PlayBackDataVo> dataArray = new ArrayList<PlayBackDataVo>();
							for (int j = 0; j < temDataArray.size(); j++) {
								HashMap<String, Object> tempDataObj = (HashMap<String, Object>) temDataArray.get(j);
								if (tempDataObj != null) {
									PlayBackDataVo playBackDataObj = new PlayBackDataVo();
									if (tempDataObj.containsKey("type")) {
										if (tempDataObj.get("type") != null) {
											playBackDataObj.setDataType(Integer.parseInt(String
													.valueOf(tempDataObj.get("type"))));
											playBackDataObj.setDataObj(formatOperationVo(playBackDataObj.getDataType(),
													tempDataObj.get("operation"), Long.parseLong(String.valueOf(dataObj.get("time")))));
											if(playBackDataObj.getDataObj() != null){
												dataArray.add(playBackDataObj);
											}
										}
									}
								}
							}
							// The key is the time exactly as it was given. Lookups that use
							// String.valueOf of a long, as the range scans below do, only match
							// whole-second values such as "12", not "12.0".
							dataDic.put(String.valueOf(dataObj.get("time")), dataArray);
						}
					}
				}
			}
		}
		return dataDic;
	}

	/**
	 * Builds the operation object for one playback entry from its type code. Type 1 is a page show
	 * and also records the page against the time in PlayBackPageTimeMap. Type 2 is a shape change,
	 * types 3, 4 and 8 are stream plays, 5 is the laser pen and 9 is a clear. Any other type
	 * returns null, which the caller then drops.
	 */
	@SuppressWarnings("unchecked")
	public static OperationVo formatOperationVo(int dataType, Object operationObj, long time) {
		OperationVo opertionVo = null;
		// The unchecked cast means a non-Map operation value fails with ClassCastException as soon
		// as one of the handled types reads from it.
		Map<String, Object> operObj = (Map<String, Object>) operationObj;
		switch (dataType) {
		case 1:
			ShowPageOperationVo showPageOperationObj = new ShowPageOperationVo();
			showPageOperationObj.setPageID(String.valueOf(operObj.get("pageId")));
			PlayBackPageTimeMap.formatePageTimeData(time, showPageOperationObj.getPageID());
			opertionVo = showPageOperationObj;
			break;
		case 2:
			ShapesChangeOperationVo shapesChangeOperationObj = new ShapesChangeOperationVo();
			shapesChangeOperationObj.setShapesObj(operObj.get("ShapeData"));
			shapesChangeOperationObj.setPageID(String.valueOf(operObj.get("pageId")));
			opertionVo = shapesChangeOperationObj;
			break;
		case 3:
		case 4:
		case 8:
			PlayStreamOperationVo playStreamOperationObj = new PlayStreamOperationVo();
			playStreamOperationObj.setStreamName(String.valueOf(operObj.get("streamName")));
			playStreamOperationObj.setStreamStartTime(String.valueOf(operObj.get("streamStartTime")));
			playStreamOperationObj.setStreamTotalTime(String.valueOf(operObj.get("streamTotalTime")));
			playStreamOperationObj.setPlayBeginTime(String.valueOf(operObj.get("playBeginTime")));
			playStreamOperationObj.setPlayTotalTime(String.valueOf(operObj.get("playTotalTime")));
			// userType must be numeric. A missing key becomes the text "null", and parsing it
			// throws NumberFormatException.
			playStreamOperationObj.setUserType(Integer.parseInt(String.valueOf(operObj.get("userType"))));
			playStreamOperationObj.setUserId(String.valueOf(operObj.get("userId")));
			playStreamOperationObj.setUserName(String.valueOf(operObj.get("userName")));
			if(operObj.containsKey("width")){
				playStreamOperationObj.setWidth(Double.parseDouble(String.valueOf(operObj.get("width"))));
			}
			if(operObj.containsKey("height")){
				playStreamOperationObj.setHeight(Double.parseDouble(String.valueOf(operObj.get("height"))));
			}
			// A stream operation from anyone other than the teacher user type is built and then
			// discarded. The method returns null for it, so such streams never reach the playback
			// map.
			if (playStreamOperationObj.getUserType() == BaseClassParams.userType_Teacher) {
				opertionVo = playStreamOperationObj;
			}
			break;
		case 5:
			LaserPenOperationVo laserPenObj = new LaserPenOperationVo();
			laserPenObj.setLaserPenInfo(operObj.get("info"));
			opertionVo = laserPenObj;
			break;
		case 9:
			ClearShapesVo clearShapesObj = new ClearShapesVo();
			clearShapesObj.setClearShpaesObj(operObj.get("ClearShapeObj"));
			opertionVo = clearShapesObj;
			break;
		}
		return opertionVo;
	}

	/**
	 * Adds seconds to the clock part of a "date time" string and returns HH:mm:ss. Hours do not
	 * wrap at 24 and the date is ignored. For example, "2015-08-25 10:59:50" plus 15 gives 65
	 * seconds: the result's seconds are 5, the minutes are 59+1=60 and become 0, the hours are
	 * 10+1=11, so the text is "11:00:05". A time part that does not have exactly three fields
	 * gives "00:00:00".
	 */
	public static String getTimeByStartTimeAndSeconds1(String startTime, long seconds) {
		if (startTime == null)
			startTime = "2015-08-25 00:00:00";
		// The input must contain a space. Without one, index 1 does not exist and
		// ArrayIndexOutOfBoundsException is thrown.
		String[] startTimeArr = startTime.split(" ")[1].split(":");
		float startHours = 0f, startMinute = 0f, startSeconds = 0f;
		int newStartSeconds = 0, newStartMinute = 0, newStartHours = 0;
		if (startTimeArr.length == 3) {
			startHours = Float.parseFloat(startTimeArr[0]);
			startMinute = Float.parseFloat(startTimeArr[1]);
			startSeconds = Float.parseFloat(startTimeArr[2]);
			newStartSeconds = (int) ((seconds + startSeconds) % 60f);
			newStartMinute = (int) (((Math.floor((seconds + startSeconds) / 60f)) + startMinute) % 60);
			newStartHours = (int) (Math.floor(((Math.floor((seconds + startSeconds) / 60f)) + startMinute) / 60)
					+ startHours);
		}
		String hoursStr = "" + newStartHours;
		if (hoursStr.length() == 1)
			hoursStr = "0" + hoursStr;
		String minuteStr = "" + newStartMinute;
		if (minuteStr.length() == 1)
			minuteStr = "0" + minuteStr;
		String secondsStr = "" + newStartSeconds;
		if (secondsStr.length() == 1)
			secondsStr = "0" + secondsStr;
		return hoursStr + ":" + minuteStr + ":" + secondsStr;
	}
		
	/**
	 * 根据开始时间加上秒数，计算出"分:秒"格式的时间
	 * @return
	 */
	public static String getTimeByStartTimeAndSeconds(String startTime, long seconds){
		// Same arithmetic as getTimeByStartTimeAndSeconds1, but the hours are folded into the
		// minutes and left unpadded. A midnight start plus 125 seconds gives "2:05", and
		// "10:59:50" plus 15 gives "660:05".
		if (startTime == null)
			startTime = "2015-08-25 00:00:00";
		String[] startTimeArr = startTime.split(" ")[1].split(":");
		float startHours = 0f, startMinute = 0f, startSeconds = 0f;
		int newStartSeconds = 0, newStartMinute = 0, newStartHours = 0;
		if (startTimeArr.length == 3) {
			startHours = Float.parseFloat(startTimeArr[0]);
			startMinute = Float.parseFloat(startTimeArr[1]);
			startSeconds = Float.parseFloat(startTimeArr[2]);
			newStartSeconds = (int) ((seconds + startSeconds) % 60f);
			newStartMinute = (int) (((Math.floor((seconds + startSeconds) / 60f)) + startMinute) % 60);
			newStartHours = (int) (Math.floor(((Math.floor((seconds + startSeconds) / 60f)) + startMinute) / 60)
					+ startHours);
		}
		// Total minutes are the wrapped minute value plus 60 times the hours. Only the seconds are
		// padded to two digits.
		int min = newStartMinute + newStartHours * 60;
		
		String secondsStr = "" + newStartSeconds;
		if (secondsStr.length() == 1)
			secondsStr = "0" + secondsStr;
		return min + ":" + secondsStr;
	}
	
	/**
	 * Returns one field of a pipe-separated string, or an empty string with a log line when the
	 * index is out of range. String.split removes trailing empty fields, so in "a|b||" only
	 * indexes 0 and 1 exist. A null exStr throws NullPointerException.
	 */
	public static String getExStrParames(String exStr,int index){
		String sResult = "";
		String[] DataAry = exStr.split("\\|");
		if(index >= 0 && index < DataAry.length){
			sResult = DataAry[index];
		}else{
			LogUtil.i("ToolsUtils[getExStrParames] exStr Error:" + exStr);
		}		
		return sResult;
	}
	
	/**
	 * 解码课程ID
	 * @param classIdStr
	 * @param keyLength
	 * @param randomLength
	 * @return
	 */
	public static String decodingClassId(String classIdStr, int keyLength, int randomLength){
		// Reverses encodeClassId. It strips the first character and the last three, Base64-decodes
		// the rest, drops randomLength characters from the front and keyLength from the end, reads
		// what remains as hex and divides it by 16. For example, a decoded "abcd50efghij" with
		// lengths 6 and 4 leaves "50", which is 80, which gives id 5. Inputs that are null, blank
		// or shorter than 10 characters are returned unchanged. A decoding failure returns null.
		try{
			if(classIdStr != null && !classIdStr.trim().equals("") && classIdStr.length() >= 10){
				byte[] basebyte = org.apache.mina.util.Base64.decodeBase64(classIdStr.substring(1,classIdStr.length()-3).getBytes());
				String result = new String(basebyte);	
				String classId = String.valueOf(Integer.parseInt(result.substring(randomLength,result.length()-keyLength), 16) / 16);
				classIdStr = classId;
			}
			
		}catch(Exception e ){
			classIdStr = null;
		}
		return classIdStr;
	}
	
	/**
	 * Defaults to six trailing key characters and four leading random characters.
	 */
	public static String decodingClassId(String classIdStr){
		int keyLength = 6;
		int randomLength = 4;
		
		return decodingClassId(classIdStr, keyLength ,randomLength);
	}
	
	/**
	 * 判断程序是否在后台
	 * @param context
	 * @return
	 */
	public static boolean isBackground(Context context) {
		// Finds the process whose name equals the package name and reports true only when its
		// importance is IMPORTANCE_BACKGROUND. Any other level, including cached or service, gives
		// false. If the process list is null, the loop's exception is caught and the result is
		// false.
		boolean isBackground = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		try{
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(context.getPackageName())) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
						isBackground = true;
					}
					break;
				}
			}
		}catch(Exception e){
			
		}		
		return isBackground;
	}
	
	/**
	 * 获取子串
	 * 
	 * @param title
	 * @param index
	 * @param maxlength
	 * @return
	 */
	public static String getStringbyRange(String title, int index,
			int maxlength) {
		// Null becomes an empty string. Only a string longer than maxlength is cut, to the
		// characters from index up to maxlength, with "..." added. For example, "abcdefgh" with 0
		// and 5 gives "abcde...". A shorter string is returned whole no matter what index is.
		title = (title == null || title.length() == 0) ? "" : title;
		if (title.length() > maxlength) {
			title = title.substring(index, maxlength) + "...";
		}
		return title;
	}
	
	/**
	 * 显示文本的高度
	 * @param text		显示的文字
	 * @param width	显示区域宽度
	 * @param enWidth  一个字母的宽度
	 * @param chWidth	一个中文字的宽度
	 * @param testHeight	一个测试用字符串的高度
	 * @return int 	返回文本的高度
	 */
	public static int getHeightFromText(String text, int width, int enWidth, int chWidth, int testHeight){
		// Estimates text height. It starts with one testHeight per line plus a fixed margin of 15.
		// Each line whose estimated width exceeds the area adds more lines. A line's width counts
		// ASCII letters and digits at enWidth and every other character at chWidth. For example,
		// with testHeight 20 and width 50, a single line of 10 letters at enWidth 8 is 80 wide,
		// adds 20 times ceil(1.6), which is 40, and gives a total of 75.
		int rtnHeight = 0;
		
		if(StringUtils.isEmpty(text)){
			return rtnHeight;
		}
		
		String[] lines = text.split("\n");
		rtnHeight += lines.length * testHeight + 15 ;

		// split drops a trailing empty line, so a text ending in a newline gets one extra line of
		// height here.
		if (text.endsWith("\n")) {
			rtnHeight += testHeight;
		}
		
		for(String line : lines){
			if(StringUtils.isEmpty(line)){
				continue;
			}
			int letterNumber = getLetterNumber(line);
			int actualWidth = letterNumber * enWidth + ( line.length() - letterNumber ) * chWidth;
			if(actualWidth > width){
				// The ceiling is the full line count that the wrapped line needs, and it is added
				// on top of the one line already counted above. The compound assignment truncates
				// the double product back to an int.
				rtnHeight += testHeight * Math.ceil(actualWidth/(width * 1.0));
			}
		}
				
		return rtnHeight;
	}
	
	/**
	 * 获取字符串中字符为A-Za-z0-9的个数
	 * @param text
	 * @return
	 */
	public static int getLetterNumber(String text){
		// Counts only ASCII digits and letters. Accented letters, CJK characters, spaces and
		// punctuation are not counted, and getHeightFromText gives them the wider chWidth.
		int szCount = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '0' && c <= '9') {
				szCount++;
			} else if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
				szCount++;
			}
		}
		return szCount;
	}
	
	/**
	 * 合并Map数据
	 * @param map1
	 * @param map2
	 * @return
	 */
	public static HashMap<String, ArrayList<PlayBackDataVo>> mergeMap(HashMap<String, ArrayList<PlayBackDataVo>> map1, HashMap<String, ArrayList<PlayBackDataVo>> map2){
		// Merges map2 into map1 and returns map1, which is modified. Lists under shared keys are
		// appended in map2 order. Keys found only in map2 take map2's list object itself, so later
		// changes to that list show up in both maps.
		for(String key : map2.keySet()){
			ArrayList<PlayBackDataVo> dataArray2 = map2.get(key);			
			if(map1.containsKey(key)){
				ArrayList<PlayBackDataVo> dataArray1 = map1.get(key);
				for(PlayBackDataVo playBackDataVo : dataArray2){
					dataArray1.add(playBackDataVo);
				}
				map1.put(key, dataArray1);
			}else{
				map1.put(String.valueOf(key), dataArray2);
			}
		}
		return map1;
	}
	
	/**
		* 获取需要加载的图片
		* @param loadShapePageMap
		* @param playBackDicData
		* @param shapePageIndexDict
		* @param startTime
		* @param endTime
		* @return
	 */
	public static HashMap<String, String> getNeedLoadshapePageIdByRangeTime(HashMap<String, String>loadShapePageMap,HashMap<String, ArrayList<PlayBackDataVo>> playBackDicData, Map<Object,Object> shapePageIndexDict,long startTime,long endTime){
		// Gathers the page ids that need loading for the time window. It keeps ids that
		// shapePageIndexDict knows and that loadShapePageMap does not already hold. A start of 0
		// takes the last page shown in the "0" bucket and then scans from 1. It then adds the page
		// shown just before the start and every page shown from startTime through endTime
		// inclusive. For example, start 0 and end 3 checks bucket "0", the page before second 1,
		// and buckets "1" to "3". A null loadShapePageMap returns null.
		HashMap<String, String> shapeMap = null;
		if(loadShapePageMap == null){
			return shapeMap;
		}
		shapeMap = new HashMap<String,String>();
		//时间为0时，加载第一个图片
		if(startTime == 0){
			if(playBackDicData.containsKey("0")){
				ArrayList<PlayBackDataVo> dataArray = playBackDicData.get("0");
				String lastPageId = null;
				// Only the last type-1 entry in the bucket is kept, because that is the page on
				// screen at time zero.
				for(PlayBackDataVo playBackDataVo :dataArray){
					 if(playBackDataVo != null && playBackDataVo.getDataType() == 1){
						ShowPageOperationVo showPageOperationVo = (ShowPageOperationVo)playBackDataVo.getDataObj();
						lastPageId = showPageOperationVo.getPageID();
					 }
				}
				if(lastPageId != null){
					if(loadShapePageMap != null){
						if(!loadShapePageMap.containsKey(lastPageId)){
							if(shapePageIndexDict != null){
								if(shapePageIndexDict.containsKey(lastPageId)){
									shapeMap.put(lastPageId, lastPageId);
								}
							}
						}
					}
				}
			}
			// Moves the start past bucket "0", which was already handled, so the pre-page lookup
			// and the scan begin at second 1.
			startTime = 1;
		}
		
		//开始时间之前显示的页面
		String prePageId = PlayBackPageTimeMap.getPrePageId(String.valueOf(startTime));
		if(!shapeMap.containsKey(prePageId)){
			if (shapePageIndexDict.containsKey(prePageId)
					&& !loadShapePageMap.containsKey(prePageId)) {
				shapeMap.put(prePageId, prePageId);
			}
		}
		// A window with startTime equal to endTime skips the scan and contributes only the
		// pre-page.
		if(startTime < endTime){
			//计算获取开始到结束时间可能用到的所有图片
			for(long i = startTime; i <= endTime; i ++){
				String time = String.valueOf(i);
				if(playBackDicData != null && playBackDicData.containsKey(time)){
					ArrayList<PlayBackDataVo> dataArray = playBackDicData.get(time);
					for(PlayBackDataVo playBackDataVo :dataArray){
						 if(playBackDataVo != null && playBackDataVo.getDataType() == 1){
							ShowPageOperationVo showPageOperationVo = (ShowPageOperationVo)playBackDataVo.getDataObj();
							if(loadShapePageMap != null){
								if( !loadShapePageMap.containsKey(showPageOperationVo.getPageID())){
									if(shapePageIndexDict.containsKey(showPageOperationVo.getPageID())){
										shapeMap.put(showPageOperationVo.getPageID(), showPageOperationVo.getPageID());
									}
								}
							}
						 }
					}
				}
			}	
		}
		return shapeMap;
	}
	
	/**
	 * 获取需要加载的图片
	 * @param loadShapePageMap
	 * @param playBackDicData
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static HashMap<String, String> getNeedLoadshapePageIdByRangeTime1(HashMap<String, String>loadShapePageMap,HashMap<String, ArrayList<PlayBackDataVo>> playBackDicData,long startTime,long endTime){
		// Variant without the page index check and without the page shown before the start. It
		// returns null when playBackDicData is null. When loadShapePageMap is null, nothing is
		// added and the result is an empty map.
		HashMap<String, String> shapeMap = null;
		if(playBackDicData == null){
			return shapeMap;
		}
		shapeMap = new HashMap<String,String>();
		//时间为0时，加载第一个图片
		if(startTime == 0){
			if(playBackDicData.containsKey("0")){
				ArrayList<PlayBackDataVo> dataArray = playBackDicData.get("0");
				String lastPageId = null;
				for(PlayBackDataVo playBackDataVo :dataArray){
					 if(playBackDataVo != null && playBackDataVo.getDataType() == 1){
						ShowPageOperationVo showPageOperationVo = (ShowPageOperationVo)playBackDataVo.getDataObj();
						lastPageId = showPageOperationVo.getPageID();
					 }
				}
				if(lastPageId != null){
					if(loadShapePageMap != null){
						if( !loadShapePageMap.containsKey(lastPageId)){
							shapeMap.put(lastPageId, lastPageId);
						}
					}
				}
			}
			startTime = 1;
		}
		
		if(startTime < endTime){
			//计算获取开始到结束时间可能用到的所有图片
			for(long i = startTime; i <= endTime; i ++){
				String time = String.valueOf(i);
				if(playBackDicData.containsKey(time)){
					ArrayList<PlayBackDataVo> dataArray = playBackDicData.get(time);
					for(PlayBackDataVo playBackDataVo :dataArray){
						 if(playBackDataVo != null && playBackDataVo.getDataType() == 1){
							ShowPageOperationVo showPageOperationVo = (ShowPageOperationVo)playBackDataVo.getDataObj();
							if(loadShapePageMap != null){
								if( !loadShapePageMap.containsKey(showPageOperationVo.getPageID())){
									shapeMap.put(showPageOperationVo.getPageID(), showPageOperationVo.getPageID());
								}
							}
						 }
					}
				}
			}	
		}
		return shapeMap;
	}
	
	/**
	 * 合并加载图片集合（并集）
	 * @param map1
	 * @param map2
	 * @return
	 */
	public static HashMap<String, String> mergeLoadShapeMap(HashMap<String, String> map1, HashMap<String, String> map2){
		// Adds every key of map2 to map1 with the key as its own value, and returns map1, which is
		// modified. The values in map2 are ignored.
		for(String key : map2.keySet()){
			if(!map1.containsKey(String.valueOf(key))){
				map1.put(key, key);
			}
		}
		return map1;
	}
	
	/**
	 * 从当时加载图片集合中去除可能过期的页面  （差集）
	 * @param map1	当时加载列表
	 * @param map2 可能过期的集合
	 * @return
	 */
	public static HashMap<String, String> recoveryLoadShapeMap(HashMap<String, String> map1, HashMap<String, String> map2){
		// Removes from map1 every key found in map2 and returns map1, which is modified. If either
		// map is null, map1 is returned untouched.
		if(map2 == null || map1 == null){
			return map1;
		}
		for(String key : map2.keySet()){
			if(map1.containsKey(key)){
				map1.remove(key);
			}
		}
		return map1;
	}
	
	/**
	 * 动态获取不同字体大小的缩放比例
	 * @param currentFontSize
	 * @return 缩放比例
	 */
	public static float getScaleBySize(float currentFontSize){
		// Font sizes up to 10 scale by 0.7 and exactly 20 by 0.82. Every other size, including
		// 19.5 or 21, uses 0.85.
		float scale=0.85f;
		if(currentFontSize<=10.0f){
			scale=0.7f;
		}else if(currentFontSize==20.0f){
			scale=0.82f;
		}
		return scale;
	}
	
	/**
	 * 复制对象集合
	 * @param orginal
	 * @return
	 */
	public static Object[] copyObjectArray(Object[] orginal){
		// Shallow copy: a new array holding the same element references, so changing an element's
		// state affects both arrays. Null gives null.
		Object[] copy = null;
		if(orginal == null){
			return copy;
		}
		copy = new Object[orginal.length];
		int i = 0;
		for(Object object : orginal){
			copy[i] = object;
			i ++ ;
		}
		return copy;
	}
	
	/**
	 * Synchronized on the ToolsUtils class object, so concurrent calls to this method store
	 * play_status one at a time.
	 */
	public static synchronized void changePlayStatus(int status){
		BaseClassParams.play_status = status;
		LogUtil.i("play_status changePlayStatus:"+status);
	}  
	
	public static boolean isPlayMedia(){
		LogUtil.i("play_status : isPlayMedia : "+BaseClassParams.play_status);
		// True while the player is open or still loading. isPlayMediaLive below accepts only the
		// loading state.
		return (BaseClassParams.play_status == BaseClassParams.PLAY_STATUS_OPEN || BaseClassParams.play_status == BaseClassParams.PLAY_STATUS_LOADING);
	} 
	
	public static boolean isPlayMediaLive(){
		return (BaseClassParams.play_status == BaseClassParams.PLAY_STATUS_LOADING);
	} 
	public static boolean isPlaying(){
		return BaseClassParams.vodIsPlay;
	}
	
	/**
	 * Maps line indexes 0 to 8 to the string resources line1 to line9. Any other index falls back
	 * to the line1 name that was set before the switch.
	 */
	public static String getLineName(Context c,int line){
		String lineName = KooData.getString(c, R.string.line1);	
		switch(line){
			case 0: lineName = KooData.getString(c, R.string.line1);break;
			case 1: lineName = KooData.getString(c, R.string.line2);break;
			case 2: lineName = KooData.getString(c, R.string.line3);break;
			case 3: lineName = KooData.getString(c, R.string.line4);break;
			case 4: lineName = KooData.getString(c, R.string.line5);break;
			case 5: lineName = KooData.getString(c, R.string.line6);break;
			case 6: lineName = KooData.getString(c, R.string.line7);break;
			case 7: lineName = KooData.getString(c, R.string.line8);break;
			case 8: lineName = KooData.getString(c, R.string.line9);break;
		}		
		return lineName;
	}
	
	/**
	 * Returns a fixed JSON server list in the same shape that getProxyList parses: a count field
	 * and a serverlist array of id, ip, isp and port objects.
	 */
	public static String getTestMediaUrl(){
		return "{\"count\":18,\"serverlist\":[{\"id\":1600,\"ip\":\"203.0.113.1\",\"isp\":3,\"port\":1935},{\"id\":1601,\"ip\":\"203.0.113.2\",\"isp\":3,\"port\":1935},{\"id\":50002,\"ip\":\"203.0.113.1\",\"isp\":2,\"port\":50002},{\"id\":50003,\"ip\":\"203.0.113.1\",\"isp\":3,\"port\":50003},{\"id\":50005,\"ip\":\"203.0.113.3\",\"isp\":1,\"port\":50005},{\"id\":50007,\"ip\":\"203.0.113.4\",\"isp\":1,\"port\":50007},{\"id\":50008,\"ip\":\"203.0.113.5\",\"isp\":0,\"port\":50008},{\"id\":60015,\"ip\":\"203.0.113.6\",\"isp\":3,\"port\":60015},{\"id\":60016,\"ip\":\"203.0.113.6\",\"isp\":3,\"port\":60016},{\"id\":61000,\"ip\":\"203.0.113.7\",\"isp\":3,\"port\":61000},{\"id\":61001,\"ip\":\"203.0.113.7\",\"isp\":2,\"port\":61001},{\"id\":61002,\"ip\":\"203.0.113.7\",\"isp\":2,\"port\":61002},{\"id\":61200,\"ip\":\"203.0.113.8\",\"isp\":3,\"port\":61200},{\"id\":61300,\"ip\":\"203.0.113.2\",\"isp\":3,\"port\":61300},{\"id\":0,\"ip\":\"media-dl.example\",\"isp\":5,\"port\":1939},{\"id\":0,\"ip\":\"media.example\",\"isp\":4,\"port\":1936},{\"id\":0,\"ip\":\"media-dl.example\",\"isp\":6,\"port\":1944},{\"id\":0,\"ip\":\"media-dl.example\",\"isp\":7,\"port\":1944}]}";
	}
	
	/**
	 * Raises isInvokeFullEvent and clears it 500 ms later. The Handler binds to the calling
	 * thread's Looper, so this must be called from a thread that has one. If it is called twice
	 * within the window, the first posted reset clears the flag before the second call's 500 ms
	 * have passed.
	 */
	public static synchronized void setFullTrue(){
		BaseClassParams.isInvokeFullEvent = true;
		Handler h = new Handler();
		h.postDelayed(new Runnable(){
			@Override
			public void run() {
				BaseClassParams.isInvokeFullEvent = false;				
			}					
		}, 500);
	}
	/**
	 * Returns 1 when the height exceeds the width, which is portrait, and 0 otherwise, including
	 * when the two sides are equal.
	 */
	public static int getSizeTypeByWH(int hight,int width){
		if(hight > width){
			return 1;
		}
		return 0;
	}
	public static void log(String str){
		LogUtil.i(str);
	}
	
	//删除文件
	public static boolean deleteFile(String path){ 
	    // Deletes only a regular file. A directory or a missing path gives false without any
	    // change.
	    boolean flag = false; 
	    File file = new File(path); 
	    if (file.isFile() && file.exists()){ 
	        flag = file.delete(); 
	    } 
	    return flag; 
	} 
	
	//删除文件夹
	public static boolean deleteDirectory(String dir){ 
	    // Recursively deletes the directory's contents and then the directory itself. It stops at
	    // the first child that fails to delete and returns false, leaving the children already
	    // removed deleted.
	    if (!dir.endsWith(File.separator)) 
	        dir = dir + File.separator; 
	    File dirFile = new File(dir); 
	     
	    if (!dirFile.exists() || !dirFile.isDirectory()) { 
	        return false; 
	    } 
	    boolean flag = true; 
	    File[] files = dirFile.listFiles(); 
	    for (int i = 0; i < files.length; i++) { 
	        if (files[i].isFile()) { 
	            flag = deleteFile(files[i].getAbsolutePath()); 
	            if (!flag) 
	                break; 
	        }  else {
	            flag = deleteDirectory(files[i].getAbsolutePath()); 
	            if (!flag)
	                break; 
	        } 
	    } 
	    if (!flag) 
	        return false; 
	     
	    if (dirFile.delete()) { 
	        return true; 
	    } else { 
	        return false; 
	    } 
	} 
	
	//删除文档
	public static boolean DeleteFolder(String sPath) {
	    // Deletes a path as a file or as a directory tree, depending on what is there. It returns
	    // false when the path does not exist.
	    boolean flag = false;
	    File file = new File(sPath);
	        // 判断目录或文件是否存在
	    if (!file.exists()) {  // 不存在返回 false
	        return flag;
	    } else {
	        // 判断是否为文件
	        if (file.isFile()) {  // 为文件时调用删除文件方法
	            return deleteFile(sPath);
	        } else {  // 为目录时调用删除目录方法
	            return deleteDirectory(sPath);
	        } 
	    }
	}
	
	
	/**
	 * 从url中获取ip 
	 
	 */
	public static String getIPByUrl(String url){
		String retIP;
		
		if(url != null && url.trim() != "" && url.indexOf(":") >= 0){
			String[] urlAry = url.split(":");
			retIP = urlAry[0];
		}else{
			retIP = null;	
		}
		
		return retIP;
	}
	
	/**
	 * 从url中获取Port 
	 
	 */
	public static int getPortByUrl(String url){
		// Returns the port only when splitting on colons yields exactly two parts. Any other
		// count, or no colon, gives 0. A non-numeric port throws NumberFormatException.
		int retPort = 0;
		
		if(url != null && url.trim() != "" && url.indexOf(":") >= 0){
			String[] urlAry = url.split(":");
			if(urlAry.length == 2){
				retPort = Integer.parseInt(urlAry[1]);
			}
		}else{
			retPort = 0;	
		}
		
		return retPort;
	}
	
	/**
	 * 格式化模块权限值
	 */
	public static Map<String, Integer> formatModulePermisionData(String exparam){
		// Parses "module_level" pairs separated by pipes, so "chat_1|draw_0" gives chat→1 and
		// draw→0. Pairs without an underscore are skipped, extra underscore parts are ignored and
		// a repeated module keeps its last value. A non-integer level throws
		// NumberFormatException.
		Map<String, Integer> modulePermisionData;
		if(exparam == null || exparam.trim() == ""){
			modulePermisionData = null;
		}else{
			modulePermisionData = new HashMap<String, Integer>();
			String[] moduleArray = exparam.split("\\|");
			if(moduleArray != null){
				for(int i = 0; i < moduleArray.length; i ++){
					String[] modulePerArray = moduleArray[i].split("_");
					if(modulePerArray != null && modulePerArray.length >= 2){
						String moduleStr = modulePerArray[0];
						int perStr =Integer.parseInt(modulePerArray[1]);
						modulePermisionData.put(moduleStr, perStr);
					}
				}
			}
		}
		return modulePermisionData;
	}
	
	public static boolean isStrEmpty(String str){
        return str == null || "".equals(str.trim());
    }
	
	public static boolean isListEmpty(List list){
        return list == null || list.size() == 0;
    }
	
	/**
	 * 根据url，判断是否支持纯音频
	 * @param url
	 * @return
	 */
	public static boolean isSupportOnlyAudio(String url){
		// True when the URL contains any entry from the configured audio-only list as a substring.
		// An empty URL or an empty list gives false.
		boolean isSupport = false;
		if(!isStrEmpty(url)){
			List<String> supportAudioUrls = SystemConfig.getInstance().getSupportOnlyAudioData();
			if(!isListEmpty(supportAudioUrls)){
				for(String supportAudioUrl : supportAudioUrls){
					if(url.contains(supportAudioUrl)){
						isSupport = true;
						break;
					}
				}
			}
		}
		return isSupport;
	}

	public static String getAVStreamParams(){
		String params = "";
		// 纯音频模式时添加流参数（实时版流头）
		if(BaseClassParams.isOnlyAudio && BaseClassParams.classType != 1){
			params = "?only-audio=1";
		}
		return params;
	}

	public static String getAVVodStreamParams(){
		String params = "";
		// 纯音频模式时添加流参数（点播版流头）
		if(BasePlayBlackClassParams.isOnlyAudio){
			params = "?only-audio=1";
		}
		return params;
	}
	
	
	/**
	 *判断上课模式是否为直播 
	 *
	 */
	public static boolean isClassLiving(){
		// The classMode codes used by these checks are 1 for living, 3 for paused, 0 for not
		// started and 2 for over.
		return BaseClassParams.classMode == 1;
	}
	/**
	 *判断上课模式是否为暂停
	 */
	public static boolean isClassPause(){
		return BaseClassParams.classMode == 3;
	}
	/*
	 * 判断上课模式是否为未开始
	 */
	public static boolean isClassStart(){
		// Tests classMode 0, the same condition as isClassNoStart below, so both return the same
		// answer.
		return BaseClassParams.classMode == 0;
	}
	/*
	 * 判断上课模式是否为未开始
	 */
	public static boolean isClassNoStart(){
		return BaseClassParams.classMode == 0;
	}
	
	/**
	 * 判断课程是否结束
	 * @return
	 */
	public static boolean isClassOver(){
		return BaseClassParams.classMode == 2;
	}
	
	/**
	 * 根据视频流水号判断，当前是点播还是直播
	 * @param index
	 * @return true 点播 
	 */
	public static boolean isFilePlay(String index){
		// Stream serial numbers above 500 mean file playback. A non-numeric index throws
		// NumberFormatException.
		Integer indexInt = Integer.parseInt(index);
		return indexInt>500?true:false;
	}
	/**
	 *  获取当前课程状态
	 * @param jsonStr
	 * @return String
	 */
	public static String getclassModeByJson(String jsonStr) {
		// Returns the "code" field as text, so a numeric code becomes its decimal string. It
		// returns null when the text is not JSON or the field is missing, and any exception on the
		// way is caught.
		JSONTokener jsonParser = new JSONTokener(jsonStr);
		JSONObject proxyObject;
		try {
			proxyObject = (JSONObject) jsonParser.nextValue();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String strResult = null;
		try {
			Object resultValue = proxyObject.get("code");
			strResult = String.valueOf(resultValue);
		} catch (Exception e) {
			e.printStackTrace();
			strResult = null;
		}
		return strResult;
	}
	
	/**
	 * 根据json获取直播流和cdn调度地址
	 */
	public static  Map<String,String> getStreamByJson(String jsonStr){
		// Returns the stream and a second string field only when "code" reads "1". Any other code
		// gives null. A field that is missing or not a string is caught and also gives null.
		Map<String,String> map = null;
		JSONTokener jsonParser = new JSONTokener(jsonStr);
		JSONObject proxyObject;
		try {
			proxyObject = (JSONObject) jsonParser.nextValue();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			String resultCode = String.valueOf(proxyObject.get("code"));
			if("1".equals(resultCode)){
				String enStream = (String) proxyObject.get("stream");
				String enCdn = (String) proxyObject.get("");
				map = new HashMap<>();
				map.put("stream", enStream);
				map.put("", enCdn);
			}
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 从list中获取最小值并删除
	 * @param arr
	 * @return
	 */
	public static String findMinValueAndDelete(LinkedList<String> arr){
		// Removes and returns the smallest string by case-insensitive lexicographic order. Ties
		// keep the earliest one, because only a strictly smaller value replaces the current
		// minimum. Comparison is by characters, so "10" sorts before "9". Null gives null, and an
		// empty list throws when element 0 is read.
		if(arr == null){
			return null;
		}
		String min;
		if(arr.size() == 1){
			return arr.remove(0);
		}else{
			min = arr.get(0);
		}
		int index = 0;
		for(int i = 0; i < arr.size(); i ++){
			String tempStr = arr.get(i);
			if(min.compareToIgnoreCase(tempStr) > 0){
				min = tempStr;
				index = i;
			}
		}
		arr.remove(index);
		return min;
	}
	
	/**
	 * 从list中获取最小值位置
	 * @param arr
	 * @return
	 */
	public static int findMinValue(LinkedList<String> arr,String noReachTag){
		// Returns the position of the entry with the smallest numeric index, ignoring entries
		// equal to noReachTag. For example, the keys for 3 and 1 with no tag give position 1. A
		// single-element list always returns 0, even if that element is the excluded tag. If every
		// entry is excluded, position 0 is returned. Null gives -1.
		int tag = -1;
		String min;
		if(arr == null){
			return tag;
		}
		if(arr.size() == 1){
			return 0;
		}else{
			// Seeds the minimum with the first entry that is not excluded, so that the numeric
			// comparison below never starts from an excluded value.
			tag = 0;
			min = arr.get(0);
			for(int i = 0; i < arr.size(); i ++){
				String tempStr = arr.get(i);
				if(noReachTag == null || !noReachTag.equals(tempStr)){
					min = tempStr;
					tag = i;
					break;
				}
			}
		}
		for(int i = 0; i < arr.size(); i ++){
			String tempStr = arr.get(i);
			if(noReachTag == null || !noReachTag.equals(tempStr)){
				if(indexStrToInt(min) > indexStrToInt(tempStr)){
					min = tempStr;
					tag = i;
				}
			}
		}
		
		return tag;
	}
	
	/**
	 * Removes every occurrence of the index prefix and parses the rest, so "__index__value__12"
	 * becomes 12. Any other leftover text throws NumberFormatException.
	 */
	public static int indexStrToInt(String indexKey) {
		String intStr = indexKey.replace("__index__value__", "");
		int intKey = Integer.parseInt(intStr);
		return intKey;
	}

	/**
	 * Treats a map as an encoded array when it holds the key for index 0, the same prefix form
	 * that indexStrToInt reads.
	 */
	public static boolean isArrayMap(HashMap<String, Object> temp) {
		if (temp != null && temp.containsKey("__index__value__0")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断数组中是否已经存在某个运营商
	 * @param arr
	 * @param isp
	 * @return
	 */
	public static boolean isExitArray(ArrayList<Integer> arr,int isp){
		// Linear membership test. A null or empty list never contains the value.
		if(arr == null || arr.size() == 0){
			return false;
		}
		int arrIsp;
		for(int i = 0; i < arr.size(); i++){
			arrIsp = arr.get(i);
			if(arrIsp == isp){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 判断是否本地播放
	 * @return
	 */
	public static boolean isLocalPlay(){
		return BasePlayBlackClassParams.playModel == 2;
	}
	
	/**
	 * 判断客户是否为xdf_shark
	 * @return
	 */
	public static boolean isXDF_shark(){
		// Compares the CUSTOMER setting exactly, case-sensitively, with a fixed customer code.
		// isDuoNa below does the same with a different code.
		return "xdf_shark".equals(BaseClassParams.CUSTOMER);
	}
	/**
	 * 判断是否koo
	 * @return
	 */
	public static boolean isKOO() {
		return "".equals(BaseClassParams.CUSTOMER);
	}
	/**
	 * 判断是否duo na
	 * @return
	 */
	public static boolean isDuoNa(){
		return "xdf_donut".equals(BaseClassParams.CUSTOMER);
	}
	
	/**
	 * Tests clientType 2, the same condition that isVideoModel uses, so the two always agree.
	 */
	public static boolean isClientTypeK12(){
		return (BaseClassParams.clientType == 2);
	}
	
	/**
	 * 获取当前进程名
	 * @param context
	 * @return 进程名
	 */
	public static String getAppProcessName(Context context) {
		// Matches the current process id against the running process list. It returns an empty
		// string if no entry matches.
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List l = mActivityManager.getRunningAppProcesses();  
		Iterator i = l.iterator(); 
		while(i.hasNext()) {  
		  ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());  
		  if (info.pid == pid) {
		    return info.processName;
		  }  
		}
		return "";
	}

	/**
	 * 判断文件是否存在,不存在则创建
	 * @param strFolders
	 * @return 存在或创建成功返回true
	 */
	public static boolean isFilesExistsAndCreate(String strFolders){
		// mkdirs creates any missing parents. An existing path returns true even if it is a
		// regular file and not a folder.
		File folder=new File(strFolders);
	    if((folder.exists()) || (folder.mkdirs())){
	      return true;
	    }
	    return false;
	}
	
	/*
	 * IChat是否可用 
	 * 
	 */
	public static boolean isChatRtmptEnable(String iChatEnable,String classId) {
		// Reads the text of the "chat" element from the XML, where the last such element wins. "0"
		// or no text disables chat and "1" enables it for every class. Any other value is a
		// pipe-separated list of class ids: for example, "101|205" enables chat for class "205"
		// only. Any XML error gives false.
		String resultcode=null;
		XmlPullParser xmlPullParser;
		try {
			xmlPullParser = Xml.newPullParser();
			InputStream is = new ByteArrayInputStream(iChatEnable.getBytes());
			xmlPullParser.setInput(is, "utf-8");
			int event = xmlPullParser.getEventType();
			SystemConfig.getInstance();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equals("chat")) {
						xmlPullParser.next();
						resultcode= xmlPullParser.getText();
					} 
					break;
				}
				event = xmlPullParser.next();
			}
		} catch (Exception e) {
			return false;
		}
		
		if (resultcode == null || resultcode == "" || resultcode.equals("0")) {
			return false;
		} else if (resultcode.equals("1")) {
			return true;
		} else{
			String[] arr = resultcode.split("\\|");
			if (arr != null && arr.length != 0) {
				for (int i = 0; i < arr.length; i++) {
					String code = arr[i];
					if (code != null && code != "" && code.equals(classId)){
						return true;
					}
				}
			}
		}		
		return false;
	}
	
	/**
	 *根据播放方式获取是否播放mp4  
	 */
	public static boolean isPlayMP4() {
		// playType 1 selects MP4 playback. getMp4PlayPath picks between a local file and a remote
		// address.
		return BaseClassParams.playType == 1;
	}
	
	/*
	 * 获取json字符串里面key对应的value值
	 */
	public static String getValueByJsonKey(String key,String jsonStr){
		// Returns the field as text, so numbers, booleans and nested JSON become their string
		// forms. A JSON null becomes the text "null" because JSONObject.NULL prints as "null".
		// Empty input, a missing key or a top-level non-object gives null.
		if(jsonStr==null || jsonStr.equals(""))return null;
		String result=null;
		JSONTokener jsonParser = new JSONTokener(jsonStr);
		try {
			// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
			JSONObject resultJSON = (JSONObject) jsonParser.nextValue();
			Object resultValue = resultJSON.get(key);
			result = String.valueOf(resultValue);
		} catch (Exception e) {
			e.printStackTrace();
			result=null;
		}
		return result;
	}
	
	public static String getMp4PlayPath(String classid){
		// vodPlayType 2 plays the cached file at the local room path followed by "/" and the class
		// id. Any other type uses the remote Mp4Url.
		return  BasePlayBlackClassParams.vodPlayType == 2 ?BasePlayBlackClassParams.localCacheFileRoomPath + "/" + classid :BaseClassParams.Mp4Url ;
	}
	
	
	/*
	* 判断文件是否存在，存在返回true,不存在返回false
	 */
	public static boolean isFileExits(String url){
		// Any exception, such as a null path, is caught and reported as the file not existing.
		boolean isExists = false;
		try {
			File f = new File(url);
			if(f.exists()) {
				isExists = true;
				}
			} catch (Exception e){
				
			}
		return isExists;
	}

	public static boolean isWBLayout() {
		return (BaseClassParams.WbandVideoLayouttYPE == BaseClassParams.WBLAYOUT);
	}

	public static boolean isVideoLayout() {
		return (BaseClassParams.WbandVideoLayouttYPE == BaseClassParams.VIDELLAYOUT);
	}

	/**
	 * 暂停播放器，500毫秒后恢复
	 */
	public static void resumePlayer(){
		// Pauses native playback now and resumes it 500 ms later on the calling thread's Looper,
		// which that thread must have.
		SDLAdapterJni.handlePause();
		Handler h = new Handler();
		h.postDelayed(new Runnable(){
			@Override
			public void run() {
				SDLAdapterJni.handleResume();
			}					
		}, 500);

	}
	/**
	 * 暂停播放器，延时time毫秒后恢复
	 */
	public static void resumePlayer(int time){
		// Same pause and delayed resume as the no-argument version, but with the delay given in
		// milliseconds by the caller.
		SDLAdapterJni.handlePause();
		Handler h = new Handler();
		h.postDelayed(new Runnable(){
			@Override
			public void run() {
				SDLAdapterJni.handleResume();
			}
		}, time);

	}
	
	public static boolean isShareDesk(){
		return (BaseClassParams.classType == 3 || BaseClassParams.classType == 4);
	}

	/**
	 * 判断是否为音视频模式。true 视频，false 音频
	 * @return
	 */
	public static boolean isVideoModel() {
		// Both this and isAudioModel test clientType: 2 means video and 1 means audio, so any
		// other value makes both false.
		return (BaseClassParams.clientType == 2);
	}

	/**
	 * 判断是否为音视频模式。true 使用音频，false 不使用
	 * @return
	 */
	public static boolean isAudioModel() {
		return (BaseClassParams.clientType == 1);
	}
	
	// 获取系统SDK版本
	public static int getSDKVersion() {
		int version = Build.VERSION.SDK_INT;
		return version;
	}
	// 是否超过7.1版本
	public static boolean isExceed_7() {
		// SDK level 25 is Android 7.1, so this is true from API 26 upward.
		return (ToolsUtils.getSDKVersion() > 25);
	}
	
	
	/**
	 * 判断是否wifi网络
	 * @param mContext
	 * @return
	 */
	public static boolean isWifi(Context mContext) {
		// True only when an active network exists and its type is TYPE_WIFI. Other types, such as
		// mobile or ethernet, give false.
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * 无限流量用户
	 * @return
	 */
	public static boolean isFreeFlowUser(){
		// netWorkType 1 marks a user whose mobile data is not metered.
		return BaseClassParams.netWorkType == 1;
	}

	/**
	 * 判断当前登录用户是不是无限流量用户，且使用流量网络，是返回true
	 * @return
	 */
	public static boolean isNeedPlayFreeFlowUser(){
		// True only for such a user who is currently on mobile data rather than Wi-Fi.
		return isFreeFlowUser() && !BaseClassParams.isWifi;
	}


	/**
	 * 是否能播放
	 * @return
	 */
	public static boolean is4GCanPlay(){
		// Playback is allowed on Wi-Fi, or when Wi-Fi-only playback is switched off, or for a user
		// whose data is not metered.
		return BaseClassParams.isWifi || !BaseClassParams.isOnlyWifiPlay || isFreeFlowUser();
	}

}
