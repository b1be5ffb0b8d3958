/*
 * Describes one course product as a list row: id, name, icon, price, teachers, live times, counts,
 * flags and a local image id. getCourseCollect reads the list from the top-level "obj" member,
 * while getCourseAudition digs through content, then data, then resultList; both return null on a
 * JSONException. Gson fills fields by name, so a field the JSON lacks keeps its default (null, 0
 * or false).
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCollect implements Serializable {
    private String productId; //产品ID *
    private String name;//产品名字 *
    private String mobileIconUrl;//手机端图标 *
    private double price;//价格 *


    private String nextStartTime;

    private String teacherNameStr;//老师列表字符串
    private int saleCount;
    /**
     * Written by both setShowName and setIsShowName, which set the same field.
     */
    private boolean isShowName;
    private String[] teacherNameArray;
    private int saleCXStatus;
    private String liveStartTime;//直播 开始时间
    private String liveEndTime;//直播结束时间

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    private int isFree;//是否为免费产品 *

    private int totalLiveCount;//总课时

    public void setShowName(boolean isShowName) {
        this.isShowName = isShowName;
    }

    /**
     * Stays 0 after parsing unless the JSON carries an img_id key; setImg_id can assign it
     * afterwards.
     */
    private int img_id;

    /**
     * Expects {"content":{"data":{"resultList":[...]}}}, where content and data may each be an
     * object or a JSON string, because each is read as text and parsed again. A missing level at
     * any depth returns null.
     */
    public static ArrayList<CourseCollect> getCourseAudition(String data) {
        ArrayList<CourseCollect> list = null;
        try {
            JSONObject object = new JSONObject(data);
            String content = object.getString("content");
            JSONObject contentObject = new JSONObject(content);
            String dataStr = contentObject.getString("data");
            Gson gson = new Gson();
            // dataStr is parsed once more only to pull out resultList, whose text Gson then maps
            // to the list.
            list = gson.fromJson(new JSONObject(dataStr).getString("resultList"),
                    new TypeToken<ArrayList<CourseCollect>>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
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

    public String getHasPreview() {
        return hasPreview;
    }

    public void setHasPreview(String hasPreview) {
        this.hasPreview = hasPreview;
    }
    public String[] getTeacherNameArray() {
        return teacherNameArray;
    }

    public void setTeacherNameArray(String[] teacherNameArray) {
        this.teacherNameArray = teacherNameArray;
    }
    public int getSaleCXStatus() {
        return saleCXStatus;
    }

    public void setSaleCXStatus(int saleCXStatus) {
        this.saleCXStatus = saleCXStatus;
    }
    public int getTotalLiveCount() {
        return totalLiveCount;
    }

    public void setTotalLiveCount(int totalLiveCount) {
        this.totalLiveCount = totalLiveCount;
    }
    /**
     * Holds whatever text the server sends; no method here converts it to a flag.
     */
    private String hasPreview;//是否有回放
    public static ArrayList<CourseCollect> getCourseCollect(String data) {
        ArrayList<CourseCollect> list = null;
        try {
            JSONObject object = new JSONObject(data);
            String obj = object.getString("obj");
            Gson gson = new Gson();
            list = gson.fromJson(obj,
                    new TypeToken<ArrayList<CourseCollect>>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Prints only some fields, leaving out hasPreview, teacherNameArray, saleCXStatus,
     * liveStartTime, liveEndTime, isFree and totalLiveCount, so two objects can print the same yet
     * differ.
     */
    @Override
    public String toString() {
        return "CourseCollect{" +
                "productId=" + productId +
                ", name='" + name + '\'' +
                ", mobileIconUrl='" + mobileIconUrl + '\'' +
                ", price=" + price +
                ", nextStartTime='" + nextStartTime + '\'' +
                ", teacherNameStr='" + teacherNameStr + '\'' +
                ", saleCount=" + saleCount +
                ", isShowName=" + isShowName +
                ", img_id=" + img_id +
                '}';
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

    public String getMobileIconUrl() {
        return mobileIconUrl;
    }

    public void setMobileIconUrl(String mobileIconUrl) {
        this.mobileIconUrl = mobileIconUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getNextStartTime() {
        return nextStartTime;
    }

    public void setNextStartTime(String nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public String getTeacherNameStr() {
        return teacherNameStr;
    }

    public void setTeacherNameStr(String teacherNameStr) {
        this.teacherNameStr = teacherNameStr;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public boolean isShowName() {
        return isShowName;
    }

    public void setIsShowName(boolean isShowName) {
        this.isShowName = isShowName;
    }

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }
}
