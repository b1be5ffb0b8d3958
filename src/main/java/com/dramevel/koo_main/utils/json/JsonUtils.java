/*
 * Turns JSON server lists into AddrListManager instances and reads a title field. Each address
 * string is split on the colon into a host and an integer port, which are added with a third
 * argument of 0. Top-level parse failures give null or an empty title, while errors in the address
 * entries propagate.
 */
package com.dramevel.koo_main.utils.json;

import com.dramevel.koo_main.manager.AddrListManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

    /*
     * 解析json串 返回回播服务器列表
     */
    public static AddrListManager getPlayBackServer(JSONArray servers) throws Exception {


        AddrListManager mixAddr = new AddrListManager();
        try {
            // Each element must be an object whose addr value, as text, looks like host:port; e.g.
            // "host:1935" adds host with port 1935, and a missing port throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < servers.length(); i++) {
                JSONObject server = (JSONObject) servers.get(i);
                String addr = String.valueOf(server.get("addr"));
                String address = addr.split(":")[0];
                int port = Integer.parseInt(addr.split(":")[1]);
                mixAddr.addAddr(address, port, 0);
            }
            return mixAddr;
        } catch (Exception e) {
            throw e;
        }
    }

    /*
     * 解析json串 返回聊天服务器列表
     */
    public static AddrListManager getChatListByJson(String jsonString) throws Exception {


        AddrListManager mixAddr = new AddrListManager();
        JSONObject jsons;
        // Unparsable text, or a top-level value that is not an object, is reported and turned into
        // null rather than thrown.
        try {
            JSONTokener jsonParser = new JSONTokener(jsonString);
            jsons = (JSONObject) jsonParser.nextValue();
            if (jsons == null) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Entries here must already be strings, unlike getPlayBackServer, which converts
            // values with String.valueOf.
            JSONArray addr = (JSONArray) jsons.get("addr");
            for (int i = 0; i < addr.length(); i++) {
                String str = (String) addr.get(i);
                new HashMap<String, String>();
                String address = str.split(":")[0];
                int port = Integer.parseInt(str.split(":")[1]);
                mixAddr.addAddr(address, port, 0);
            }
            return mixAddr;
        } catch (Exception e) {
            throw e;
        }
    }

    public static String getTitle(String jsonString) {
        JSONObject jsons = null;

        try {
            jsons = (JSONObject) new JSONTokener(jsonString).nextValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unparsable input, a missing title or a non-string title all end in an empty string.
        if (jsons != null) {
            try {
                if (jsons.has("title")) {
                    String title = (String) jsons.get("title");
                    return title;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
