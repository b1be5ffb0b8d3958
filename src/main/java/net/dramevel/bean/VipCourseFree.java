/*
 * Holds the same course entry as VipCourse and parses it the same way, but instances are
 * Serializable so a parsed entry can be written with Java serialization. Each static parser
 * re-parses nested objects by key, hands the innermost array text to Gson, and maps keys onto
 * same-named fields. Any org.json failure is printed and turned into a null list, which callers
 * must check for.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serialization works because every field is an int, boolean or String; a new field of a
 * non-serializable type would make writing an instance fail.
 */
public class VipCourseFree implements Serializable{

    /**
     * Codes are Strings, so compare them with equals, not ==.
     */
    public static final String SVIP = "2";

    public static final String SHOW_KONWLEDGE = "1";
    public static final String SHOW_COURSE = "2";

    private int id;

    private int knowledgeId;

    private String knowledgeName;

    private int liveLongTime;

    private String productImg;

    private String summary;

    private String teacherNames;

    private int productId;

    private String userPlay;

    private String productName;

    /**
     * Gson fills this only from the exact key isShowName; a missing key leaves false.
     */
    private boolean isShowName;

    private int img_id;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUserPlay() {
        return userPlay;
    }

    public void setUserPlay(String userPlay) {
        this.userPlay = userPlay;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public int getLiveLongTime() {
        return liveLongTime;
    }

    public void setLiveLongTime(int liveLongTime) {
        this.liveLongTime = liveLongTime;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    @Override
    public String toString() {
        // Unlike VipCourse, prints all twelve fields, including userPlay, productName, isShowName
        // and img_id.
        return "VipCourseFree{" +
                "id=" + id +
                ", knowledgeId=" + knowledgeId +
                ", knowledgeName='" + knowledgeName + '\'' +
                ", liveLongTime=" + liveLongTime +
                ", productImg='" + productImg + '\'' +
                ", summary='" + summary + '\'' +
                ", teacherNames='" + teacherNames + '\'' +
                ", productId=" + productId +
                ", userPlay='" + userPlay + '\'' +
                ", productName='" + productName + '\'' +
                ", isShowName=" + isShowName +
                ", img_id=" + img_id +
                '}';
    }

    /**
     * 解析返回数据 content.rows 中的课程列表
     */
    public static ArrayList<VipCourseFree> getVipCourseFreeList(String json) {

        // Stays null unless parsing reaches Gson, so a missing content or rows key yields null,
        // not an empty list.
        ArrayList<VipCourseFree> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            // The content value is taken as a string and parsed again into its own JSONObject
            // before rows is read.
            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("content"));

            String result = jsonObject1.getString("rows");

            Gson g = new Gson();

            // The anonymous TypeToken subclass keeps the element type, so Gson builds
            // VipCourseFree objects instead of generic maps; [] gives an empty list.
            list = g.fromJson(result, new TypeToken<ArrayList<VipCourseFree>>() {
            }.getType());

        } catch (JSONException e) {
            // Only JSONException is caught; a Gson syntax error in the array text reaches the
            // caller.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 解析返回数据 content.data.vipfreeareas 中的课程列表
     */
    public static ArrayList<VipCourseFree> getVipCourse(String json) {

        // One level deeper than getVipCourseFreeList, so a response without content.data returns
        // null here.
        ArrayList<VipCourseFree> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("content"));

            JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("data"));

            String result = jsonObject2.getString("vipfreeareas");

            Gson g = new Gson();

            list = g.fromJson(result, new TypeToken<ArrayList<VipCourseFree>>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public boolean isShowName() {
        return isShowName;
    }

    public void setIsShowName(boolean isShowName) {
        this.isShowName = isShowName;
    }
}
