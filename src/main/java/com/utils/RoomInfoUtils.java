/*
 * Fetches room information for BaseClassParams.originalClassId from the configured room-info URL.
 * It stores the title plus one teacher's name and head image in static fields. A parse failure is
 * printed and leaves earlier values in place. If the teacher array is missing after title has been
 * read, the new title sits beside the old teacher fields.
 */
package com.utils;

import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.SystemConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RoomInfoUtils {
    public static String name;
    public static String headImg;
    public static String title;

    public static void getRoomInfo() {
        String roomInfo = ToolsUtils.executeHttpGetNoDes(SystemConfig.getInstance().getRoomInfoUrl() + "?id="
                + BaseClassParams.originalClassId, SystemConfig.getInstance().getnKey());
        JSONObject proxyObject = null;
        try {
            JSONTokener jsonParser = new JSONTokener(roomInfo);
            proxyObject = (JSONObject) jsonParser.nextValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (proxyObject != null) {
            try {
                title = (String) proxyObject.get("title");
                JSONArray objArray = (JSONArray) proxyObject.get("teacher");
                // Each teacher overwrites name and headImg, and the first with an empty headImg
                // ends the method, keeping that teacher's name and the empty value. For [A with an
                // image, B with ""] the result is B's name and "".
                for (int i = 0; i < objArray.length(); i++) {
                    JSONObject jobj = (JSONObject) objArray.get(i);
                    name = String.valueOf(jobj.get("name"));
                    headImg = String.valueOf(jobj.get("headImg"));
                    if (headImg == null || "".equals(headImg)) {

                        return;
                    }
                }
                // Reached only when every headImg is non-empty. name and headImg then both come
                // from the first teacher.
                if (objArray.length() > 0) {
                    JSONObject jobj = (JSONObject) objArray.get(0);
                    name = String.valueOf(jobj.get("name"));
                    headImg = String.valueOf(jobj.get("headImg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
