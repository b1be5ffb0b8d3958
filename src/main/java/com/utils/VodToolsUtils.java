/*
 * Parses the playback proxy JSON into a list of server entries and builds the media address for a
 * VOD stream. getPlayBackList also records in BaseClassParams whether the reply describes a cloud
 * replay (playType 1, with Mp4Url) or a plain server list (playType 2). GetVODMediaUrl picks a
 * local file or an rtmp address according to BasePlayBlackClassParams.vodPlayType.
 */
package com.utils;

import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.BasePlayBlackClassParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VodToolsUtils {
    public static List<Map<String, String>> getPlayBackList(String proxyStr) {
        JSONTokener jsonParser;
        try {
            jsonParser = new JSONTokener(proxyStr);
        } catch (Exception e1) {
            return null;
        }

        List<Map<String, String>> proxyList = new ArrayList<Map<String, String>>();
        try {

            JSONObject proxyObject = null;

            try {
                // A null or unparsable string, or a top-level value that is not an object, ends in
                // null.
                proxyObject = (JSONObject) jsonParser.nextValue();
                if (proxyObject == null) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            JSONObject jsonObject = null;
            // playType and Mp4Url are set before the list is read, so they stay changed even when
            // the method later returns null.
            if (proxyObject.has("cloud-replay")) {
                jsonObject = (JSONObject) proxyObject.get("cloud-replay");
                BaseClassParams.Mp4Url = (String) jsonObject.get("location");
                BaseClassParams.playType = 1;
            } else {
                BaseClassParams.playType = 2;
            }

            String serverListName = "serverlist";
            Object obj;
            if (BaseClassParams.playType == 1) {
                serverListName = "service";
                obj = jsonObject.get(serverListName);
            } else {
                obj = proxyObject.get(serverListName);
            }
            // A missing key, or a value that is neither one of the status strings below nor an
            // array of objects, also ends in null through the outer catch.
            if (obj == null || obj.equals("null")) {
                proxyList = null;
            } else if ("0".equals(obj) || "1".equals(obj) || "2".equals(obj)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("info", String.valueOf(obj));
                proxyList.add(map);
            } else {
                JSONArray objArray = (JSONArray) obj;
                for (int i = 0; i < objArray.length(); i++) {
                    JSONObject jobj = (JSONObject) objArray.get(i);
                    Map<String, String> map = new HashMap<String, String>();
                    String addr = String.valueOf(jobj.get("addr"));
                    // addr has the form host:port, so "host:1935" gives ip "host" and port "1935";
                    // an addr without a colon throws, and the whole list becomes null.
                    // averageSpeed is always "1000000".
                    map.put("ip", addr.split(":")[0]);
                    map.put("port", addr.split(":")[1]);
                    map.put("averageSpeed", "1000000");
                    proxyList.add(map);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            proxyList = null;
        }
        return proxyList;
    }

    /**
     * 获取回放流的地址：本地缓存时为本地flv文件路径，否则为rtmp地址
     * 
     * @param ip
     * @param port
     * @param uid
     * @param index
     * @param live
     * @param liveTime
     * @param params
     * @return
     */
    public static String GetVODMediaUrl(String ip, int port, String uid, String index,
            String live, int liveTime, String params) {

        // vodPlayType 2 plays a cached file at root/classId/live.flv, so root "/cache", class 42
        // and live "abc" give "/cache/42/abc.flv".
        if (BasePlayBlackClassParams.vodPlayType == 2) {
            StringBuilder mediaUrl = new StringBuilder();
            mediaUrl.append(BasePlayBlackClassParams.localCacheFileRoomPath);
            mediaUrl.append('/');
            mediaUrl.append(BasePlayBlackClassParams.classId);
            mediaUrl.append('/');
            mediaUrl.append(live);
            mediaUrl.append(".flv");
            return mediaUrl.toString();
        } else {
            StringBuilder mediaUrl = new StringBuilder();
            mediaUrl.append("rtmp://");
            mediaUrl.append(ip);
            mediaUrl.append(':');
            mediaUrl.append(port);
            mediaUrl.append("/vod");
            mediaUrl.append('/');
            mediaUrl.append(live);
            mediaUrl.append(index);
            mediaUrl.append(params);
            mediaUrl.append(" live=0 timeout=10");

            return mediaUrl.toString();
        }
    }

}
