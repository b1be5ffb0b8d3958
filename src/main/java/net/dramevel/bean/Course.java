/*
 * Describes one course product for lists: icon, name, teachers, live window and counts, sales,
 * price and a free flag. getCourseList may return null, fromJsonByObjToArrayList turns that null
 * into an empty list, and getTotalRows reads the overall count with 0 as its fallback. Gson fills
 * the private fields by reflection, so price and isFree are filled even without setters.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Course implements Serializable{

    private String mobileIconUrl;//手机端图标

    private String productId;

    private String name;//名称

    private String[] teacherNameArray;//老师名字列表

    private String liveStartTime;//直播 开始时间

    private String liveEndTime;//直播结束时间

    /**
     * totalLiveCount, haveListenCount and alreadyLiveCount are kept as sent; no method here
     * relates them to one another.
     */
    private int totalLiveCount;//总课时

    private int haveListenCount;

    private int alreadyLiveCount;
    private String productExpireTime;//产品失效时间

    /**
     * Only JSONException is caught; a value under "obj" that Gson cannot map throws Gson's
     * unchecked exception to the caller.
     */
    public static ArrayList<Course> getCourseList(String data) {
        ArrayList<Course> list = null;
        try {
            JSONObject object = new JSONObject(data);
            String obj = object.getString("obj");
            Gson gson = new Gson();
            list = gson.fromJson(obj,
                    new TypeToken<ArrayList<Course>>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    @Override
    public String toString() {
        return "Course{" +
                "mobileIconUrl='" + mobileIconUrl + '\'' +
                ", productId=" + productId +
                ", name='" + name + '\'' +
                ", teacherNameArray=" + Arrays.toString(teacherNameArray) +
                ", liveStartTime='" + liveStartTime + '\'' +
                ", liveEndTime='" + liveEndTime + '\'' +
                ", totalLiveCount=" + totalLiveCount +
                ", haveListenCount=" + haveListenCount +
                ", alreadyLiveCount=" + alreadyLiveCount +
                ", productExpireTime='" + productExpireTime + '\'' +
                '}';
    }

    public String getMobileIconUrl() {
        return mobileIconUrl;
    }

    public void setMobileIconUrl(String mobileIconUrl) {
        this.mobileIconUrl = mobileIconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getTeacherNameArray() {
        return teacherNameArray;
    }

    public void setTeacherNameArray(String[] teacherNameArray) {
        this.teacherNameArray = teacherNameArray;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(String liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public int getTotalLiveCount() {
        return totalLiveCount;
    }

    public void setTotalLiveCount(int totalLiveCount) {
        this.totalLiveCount = totalLiveCount;
    }

    public int getHaveListenCount() {
        return haveListenCount;
    }

    public void setHaveListenCount(int haveListenCount) {
        this.haveListenCount = haveListenCount;
    }

    public int getAlreadyLiveCount() {
        return alreadyLiveCount;
    }

    public void setAlreadyLiveCount(int alreadyLiveCount) {
        this.alreadyLiveCount = alreadyLiveCount;
    }

    public String getProductExpireTime() {
        return productExpireTime;
    }

    public void setProductExpireTime(String productExpireTime) {
        this.productExpireTime = productExpireTime;
    }

    /**
     * Declared after the getters, but Gson reads it like any other field, since position within
     * the class does not matter.
     */
    private int saleNum;//销量

    private double price;//价格

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Rows of a search or category page, from the "obj" key. A body that cannot be read gives an
     * empty list, so callers may read its size.
     */
    public static ArrayList<Course> fromJsonByObjToArrayList(String data) {
        // A body of {"obj":[]} gives an empty list from Gson. A body without "obj" gives null from
        // getCourseList, which becomes a new empty list here, so both report size 0.
        ArrayList<Course> list = getCourseList(data);
        return list == null ? new ArrayList<Course>() : list;
    }

    /**
     * All rows the query matches (top-level "totalRows"); 0 when the body cannot be read.
     */
    public static int getTotalRows(String data) {
        // On Android, getInt also accepts a numeric string such as "25" and returns 25; a missing
        // key or a non-numeric value goes to the catch.
        try {
            return new JSONObject(data).getInt("totalRows");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private int isFree;//是否免费 1 免费 0 收费

    public int getIsFree() {
        return isFree;
    }
}
