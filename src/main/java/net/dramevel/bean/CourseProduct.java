/*
 * Holds one course listing as a Serializable data bean whose private fields Gson fills by exact
 * name from server JSON. The static helpers each take a whole response body, read its "obj"
 * member, and either map it straight to a list or parse it again as an object and pull out a list,
 * a count or a text. Each helper catches only JSONException: it prints the stack trace and returns
 * null, -1 or the default intro text. Callers must therefore check for those values before using
 * the result.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseProduct implements Serializable {

    /**
     * Kept as an int flag, not a boolean, so Gson reads it as a number from the JSON.
     */
    private int isFree;
    private String mobileIconUrl; //课程头像

    private String name; // 课程名称
    private long nextPlayEndTime;  //最近一节课结束时间
    private long nextPlayTime;  //最近一节课开始时间

    private float price; //原价格
    private float vipPrice; //vip 价格
    private String productId;  //id

    private int saleNum;

    private String summary; //描述

    private String teacherName; //老师

    /**
     * Kept as a String, so Gson stores whatever text the JSON carries rather than converting it to
     * a boolean.
     */
    private String hasPreview;

    private boolean isShowName;

    public boolean isShowName() {
        return isShowName;
    }

    /**
     * Both this setter and setShowName write the same isShowName field, so callers can use either
     * name.
     */
    public void setIsShowName(boolean isShowName) {
        this.isShowName = isShowName;
    }

    public void setShowName(boolean isShowName) {
        this.isShowName = isShowName;
    }

    private int img_id;

    private String playbackEndTime;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Declared below its accessors; Java field order has no effect on access or on Gson mapping.
     */
    private boolean isChecked;

    private String delivery;

    public int getTotalLiveTimes() {
        return totalLiveTimes;
    }

    public void setTotalLiveTimes(int totalLiveTimes) {
        this.totalLiveTimes = totalLiveTimes;
    }

    private int totalLiveTimes;

    private int saleCXStatus;

    private String firstLiveTimeStr;
    private String lastLiveTimeStr;

    public String getFirstLiveTimeStr() {
        return firstLiveTimeStr;
    }

    public void setFirstLiveTimeStr(String firstLiveTimeStr) {
        this.firstLiveTimeStr = firstLiveTimeStr;
    }

    public String getLastLiveTimeStr() {
        return lastLiveTimeStr;
    }

    public void setLastLiveTimeStr(String lastLiveTimeStr) {
        this.lastLiveTimeStr = lastLiveTimeStr;
    }

    public int getSaleCXStatus() {
        return saleCXStatus;
    }

    public void setSaleCXStatus(int saleCXStatus) {
        this.saleCXStatus = saleCXStatus;
    }

    /**
     * Gson builds this list from a JSON array; it stays null when the key is absent.
     */
    private List<String> teacherNameList;

    public List<String> getTeacherNameList() {
        return teacherNameList;
    }

    public void setTeacherNameList(List<String> teacherNameList) {
        this.teacherNameList = teacherNameList;
    }

    public String getPlaybackEndTime() {
        return playbackEndTime;
    }

    public void setPlaybackEndTime(String playbackEndTime) {
        this.playbackEndTime = playbackEndTime;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    /**
     * Prints every field, including local flags such as isChecked; productId is printed without
     * quotes, unlike the other strings.
     */
    @Override
    public String toString() {
        return "CourseProduct{" +
                "isFree=" + isFree +
                ", mobileIconUrl='" + mobileIconUrl + '\'' +
                ", name='" + name + '\'' +
                ", nextPlayEndTime=" + nextPlayEndTime +
                ", nextPlayTime=" + nextPlayTime +
                ", price=" + price +
                ", vipPrice=" + vipPrice +
                ", productId=" + productId +
                ", saleNum=" + saleNum +
                ", summary='" + summary + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", hasPreview='" + hasPreview + '\'' +
                ", isShowName=" + isShowName +
                ", img_id=" + img_id +
                ", playbackEndTime='" + playbackEndTime + '\'' +
                ", isChecked=" + isChecked +
                ", delivery='" + delivery + '\'' +
                ", totalLiveTimes=" + totalLiveTimes +
                ", saleCXStatus=" + saleCXStatus +
                ", firstLiveTimeStr='" + firstLiveTimeStr + '\'' +
                ", lastLiveTimeStr='" + lastLiveTimeStr + '\'' +
                ", teacherNameList=" + teacherNameList +
                '}';
    }

    public String getHasPreview() {
        return hasPreview;
    }

    public void setHasPreview(String hasPreview) {
        this.hasPreview = hasPreview;
    }

    public float getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(float vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getMobileIconUrl() {
        return mobileIconUrl;
    }

    public void setMobileIconUrl(String mobileIconUrl) {
        this.mobileIconUrl = mobileIconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getNextPlayEndTime() {
        return nextPlayEndTime;
    }

    public void setNextPlayEndTime(long nextPlayEndTime) {
        this.nextPlayEndTime = nextPlayEndTime;
    }

    public long getNextPlayTime() {
        return nextPlayTime;
    }

    public void setNextPlayTime(long nextPlayTime) {
        this.nextPlayTime = nextPlayTime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Expects a body shaped like {"obj": {"resultList": [ ... ]}}. For example, a body whose
     * resultList holds two course objects yields a two-element list. If "obj" or "resultList" is
     * missing, the method returns null.
     */
    public static ArrayList<CourseProduct> fromJsonByObjToArrayList(String body) {
        ArrayList<CourseProduct> courseProducts = null;
        try {
            JSONObject jsonObject = new JSONObject(body);
            // The "obj" value is read as a string and parsed again, so resultList can be looked up
            // inside it.
            JSONObject obj = new JSONObject(jsonObject.getString("obj"));
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CourseProduct elements instead of untyped maps.
            courseProducts = gson.fromJson(obj.getString("resultList"), new TypeToken<ArrayList<CourseProduct>>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return courseProducts;
    }

    /**
     * Unlike fromJsonByObjToArrayList, this treats "obj" itself as the array, for example {"obj":
     * [ ... ]}.
     */
    public static ArrayList<CourseProduct> getCourseList(String body) {
        ArrayList<CourseProduct> courseProducts = null;
        try {
            JSONObject jsonObject = new JSONObject(body);
            Gson gson = new Gson();
            courseProducts = gson.fromJson(jsonObject.getString("obj"), new TypeToken<ArrayList<CourseProduct>>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return courseProducts;
    }

    public static int getTotalRows(String body) {
        // Only reached when parsing throws; a successful read returns from inside the try.
        int result = -1;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject obj = new JSONObject(jsonObject.getString("obj"));
            // For {"obj": {"totalRows": 35}}, this returns 35. A missing key throws JSONException,
            // and the method then falls through to -1.
            return obj.getInt("totalRows");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same path as getTotalRows but reads the "count" key; it returns -1 on any JSONException.
     */
    public static int getCount(String body) {
        int result = -1;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject objec = new JSONObject(jsonObject.getString("obj"));
            return objec.getInt("count");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the "list" key inside "obj" and builds Course elements, not CourseProduct, so the
     * element type differs from the other list helpers.
     */
    public static ArrayList<Course> getFavListFromJsonByObjToArrayList(String body) {
        ArrayList<Course> courseProducts = null;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject obj = new JSONObject(jsonObject.getString("obj"));
            Gson gson = new Gson();
            courseProducts = gson.fromJson(obj.getString("list"), new TypeToken<ArrayList<Course>>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return courseProducts;
    }

    public static String getIntro(String body) {
        // This default text means "no introduction yet". It is returned whenever the body, "obj"
        // or "intro" cannot be read.
        String intro = "暂无简介";
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject obj = new JSONObject(jsonObject.getString("obj"));

            // Overwrites the default only after both parses succeed and the key is present.
            intro = obj.getString("intro");

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return intro;
    }

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }
}
