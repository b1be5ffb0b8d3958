/*
 * Describes one item of today's live list and parses a reply into a list of such items.
 * fromJsonByObjectToArrayList reads the text under the reply's "obj" key and gives it to Gson with
 * a TypeToken for ArrayList<TodayLive>. Gson fills the private fields by reflection; the remaining
 * methods are plain accessors and a debug string.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日直播
 */
public class TodayLive {
    /**
     * Field names must match the JSON keys exactly for Gson to fill them. Values such as price and
     * isFree stay as text and are not converted.
     */
    private String iconUrlStr;
    private String isFree;
    private String jumpUrl;
    private String name;
    private String nextEndTime;
    private String nextStartTime;
    private String price;
    /**
     * productId and saleCount are int, so a JSON value for either that cannot be read as a number
     * makes Gson throw instead of storing it.
     */
    private int productId;
    private int saleCount;
    private String summary;
    private String teacherNames;
    private String time;

    /**
     * Returns null when the text is not a JSON object or has no "obj" key, since JSONException is
     * caught and printed. An empty array under "obj" gives an empty list.
     */
    public static ArrayList<TodayLive> fromJsonByObjectToArrayList(String json) {
        ArrayList<TodayLive> todayLives = null;
        try {
            JSONObject object = new JSONObject(json);
            // Because "obj" is read with getString, the list is taken from its text form and
            // parsed a second time by Gson.
            todayLives = new Gson().fromJson(object.getString("obj"), new TypeToken<ArrayList<TodayLive>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return todayLives;
    }


    public String getIconUrlStr() {
        return iconUrlStr;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getName() {
        return name;
    }

    public String getNextEndTime() {
        return nextEndTime;
    }

    public String getNextStartTime() {
        return nextStartTime;
    }

    public String getPrice() {
        return price;
    }

    public int getProductId() {
        return productId;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public String getSummary() {
        return summary;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public String getTime() {
        return time;
    }

    public void setIconUrlStr(String iconUrlStr) {
        this.iconUrlStr = iconUrlStr;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextEndTime(String nextEndTime) {
        this.nextEndTime = nextEndTime;
    }

    public void setNextStartTime(String nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    public void setTime(String time) {
        this.time = time;
    }


    /**
     * Debug text listing every field, with strings in quotes and numbers bare.
     */
    @Override
    public String toString() {
        return "TodayLive{" +
                "iconUrlStr='" + iconUrlStr + '\'' +
                ", isFree='" + isFree + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", name='" + name + '\'' +
                ", nextEndTime='" + nextEndTime + '\'' +
                ", nextStartTime='" + nextStartTime + '\'' +
                ", price='" + price + '\'' +
                ", productId=" + productId +
                ", saleCount=" + saleCount +
                ", summary='" + summary + '\'' +
                ", teacherNames='" + teacherNames + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
