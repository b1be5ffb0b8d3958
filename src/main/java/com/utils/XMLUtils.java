/*
 * Reads XML with Android's pull parser in two ways. One walks a configuration stream and copies
 * the text of known elements into the SystemConfig singleton. The other turns a cut-list string
 * into MediaCutVo objects. Both loop on parser.next() until END_DOCUMENT and react only to
 * START_TAG events, so matching elements are found at any nesting depth.
 */
package com.utils;

import android.util.Xml;

import com.renlania.BaseClass.SystemConfig;
import com.rtmpt.playbackdata.MediaCutVo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XMLUtils {

    /***
     * 解析系统配置信息
     */
	public static void PullXMLParseBySysConfig(InputStream is) throws Exception {
		// Parser exceptions, and a NumberFormatException from a non-numeric RandomKey, propagate
		// to the caller, and setters already called stay applied.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		int eventType = parser.getEventType();
        SystemConfig sysConfig = SystemConfig.getInstance();
		while (eventType!=XmlPullParser.END_DOCUMENT){
		    switch (eventType) {
		    case XmlPullParser.START_TAG:
		        // Names compare case-sensitively. For each match the parser advances one event and
		        // reads getText(), so the value must be the element's immediate text, as in
		        // <apiurl>text</apiurl>. The loop's own next() then steps past that text. A
		        // repeated element calls its setter again with the later text.
		        if(parser.getName().equals("RandomKey")){
		        	eventType = parser.next();
                    sysConfig.setnKey(Integer.parseInt(parser.getText()));
		        } else if(parser.getName().equals("assetsUrl")){
		        	eventType = parser.next();
                    sysConfig.setAssetsUrl(parser.getText());
		        } else if(parser.getName().equals("ProxyUrl")){
		        	eventType = parser.next();
                    sysConfig.setProxyUrl(parser.getText());
		        } else if(parser.getName().equals("MGUrl")){
		        	eventType = parser.next();
                    sysConfig.setMgUrl(parser.getText());
		        } else if(parser.getName().equals("proxyProtocolType")){
		        	eventType = parser.next();
                    sysConfig.setProxyProtocolType(parser.getText());
		        } else if(parser.getName().equals("logServer")){
		        	eventType = parser.next();
                    sysConfig.setLogServer(parser.getText());
		        } else if(parser.getName().equals("apiurl")){
		        	eventType = parser.next();
                    sysConfig.setApiUrl(parser.getText());
		        } else if(parser.getName().equals("isCheck")){
		        	eventType = parser.next();
                    sysConfig.setIsCheck(parser.getText());
                }else if(parser.getName().equals("PlayBackMcuUrl")){
                    eventType = parser.next();
                    sysConfig.setPlayBackMcuUrl(parser.getText());
                }else if(parser.getName().equals("suportOnlyAudioUrls")){
                    // 此节点不处理
                }else if(parser.getName().equals("liveVarProxyUrl")){
                    // Tag and setter spellings differ here (liveVarProxyUrl feeds
                    // setLiveVerProxyUrl), as they do for classModeUrl and setClassModelUrl, and
                    // the parser matches the tag spelling. suportOnlyAudioUrls above is matched
                    // only so that nothing is set, while its child elements are still visited.
                    eventType = parser.next();
                    sysConfig.setLiveVerProxyUrl(parser.getText());
                    ToolsUtils.log("liveVer---: sysConfig get "+sysConfig.getLiveVerProxyUrl());
                }else if(parser.getName().equals("chatProxyUrl")){
                    eventType = parser.next();
                    sysConfig.setChatProxyUrl(parser.getText());
                }else if(parser.getName().equals("chatTeamUrl")){
                    eventType = parser.next();
                    sysConfig.setChatTeamUrl(parser.getText());
                }else if(parser.getName().equals("classModeUrl")){
                    eventType = parser.next();
                    sysConfig.setClassModelUrl(parser.getText());
                }else if(parser.getName().equals("roomInfoUrl")){
                    eventType = parser.next();
                    sysConfig.setRoomInfoUrl(parser.getText());
                }else if(parser.getName().equals("streamUrl")){
                    eventType = parser.next();
                    sysConfig.setStreamUrl(parser.getText());
                }else if(parser.getName().equals("chatEnableUrl")){
                    eventType = parser.next();
                    sysConfig.setChatEnableUrl(parser.getText());
                }else if(parser.getName().equals("advertisInfoUrl")){
                    eventType = parser.next();
                    sysConfig.setAdvertisInfoUrl(parser.getText());
                }
		    	break;
		    default:
		        break;
		    }
		    eventType = parser.next();
		}
	}

    /***
     * 解析XML格式的流水切割点信息，返回list对象，空返回null
     */
    public static List<MediaCutVo> resolveMediaCutInfo(String cutXMLStr) {
        // Returns null for a null or blank string, and otherwise a list that is empty when no cut
        // parses. A parse error after some cuts is caught, so the cuts read so far are still
        // returned in document order.
        List<MediaCutVo> mediaCutVoList = new ArrayList<MediaCutVo>();
        if(cutXMLStr != null && !cutXMLStr.trim().isEmpty()) {
            try {
                XmlPullParser parser = Xml.newPullParser();
                InputStream is = new ByteArrayInputStream(cutXMLStr.getBytes());
                int eventType = parser.getEventType();
                parser.setInput(is, "utf-8");
                while (eventType!=XmlPullParser.END_DOCUMENT){
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Matches cut elements at any depth. A cut with a missing or
                            // non-numeric startTime or endTime is skipped.
                            if(parser.getName().equals("cut")){
                                try {
                                    MediaCutVo mediaCutVo = new MediaCutVo();
                                    // getAttributeValue returns null for an absent attribute, so a
                                    // cut without an id is still added with a null id. Example:
                                    // <cut id="a" startTime="0" endTime="5000"/> gives id a, start
                                    // 0 and end 5000.
                                    mediaCutVo.setCutId(parser.getAttributeValue(null,"id"));
                                    mediaCutVo.setStartTime(Long.parseLong(parser.getAttributeValue(null,"startTime")));
                                    mediaCutVo.setEndTime(Long.parseLong(parser.getAttributeValue(null,"endTime")));
                                    mediaCutVoList.add(mediaCutVo);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    eventType=parser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mediaCutVoList = null;
        }
        return mediaCutVoList;
    }

}
