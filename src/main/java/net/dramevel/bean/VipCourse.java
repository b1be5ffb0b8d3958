/*
 * Holds one course entry from the server's VIP responses and turns a raw JSON response string into
 * a list of these entries. Each static parser walks a fixed chain of nested objects by key, takes
 * the innermost array as text, and lets Gson fill one VipCourse per element by matching JSON keys
 * to field names. An org.json failure at any level is printed and gives a null result, so callers
 * must check for null before using the list.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VipCourse {

    /**
     * These codes are Strings, so compare them with equals; "2" here is text, unlike the int SVIP
     * in VipInfo.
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
        // Prints only the first eight fields, up to productId; userPlay, productName, isShowName
        // and img_id do not appear.
        return "VipCourse{" +
                "id=" + id +
                ", knowledgeId=" + knowledgeId +
                ", knowledgeName='" + knowledgeName + '\'' +
                ", liveLongTime=" + liveLongTime +
                ", productImg='" + productImg + '\'' +
                ", summary='" + summary + '\'' +
                ", teacherNames='" + teacherNames + '\'' +
                ", productId=" + productId +
                '}';
    }

    /**
     * 解析返回数据 content.rows 中的课程列表
     */
    public static ArrayList<VipCourse> getVipCourseFreeList(String json) {

        // Stays null unless parsing reaches the Gson step, so a missing content or rows key yields
        // null rather than an empty list.
        ArrayList<VipCourse> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            // The content value is read as a string and parsed again, so the nesting is walked one
            // JSONObject at a time.
            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("content"));

            String result = jsonObject1.getString("rows");

            Gson g = new Gson();

            // The anonymous TypeToken subclass keeps the element type, so Gson builds VipCourse
            // objects instead of generic maps; a rows value of [] gives an empty list.
            list = g.fromJson(result, new TypeToken<ArrayList<VipCourse>>() {
            }.getType());

        } catch (JSONException e) {
            // Only JSONException is caught; a Gson syntax error in the rows value is not caught
            // here and reaches the caller.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 解析返回数据 content.data.vipfreeareas 中的课程列表
     */
    public static ArrayList<VipCourse> getVipCourse(String json) {

        // Goes one object level deeper than getVipCourseFreeList, so a response shaped for that
        // method fails at the data key and returns null.
        ArrayList<VipCourse> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("content"));

            JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("data"));

            String result = jsonObject2.getString("vipfreeareas");

            Gson g = new Gson();

            list = g.fromJson(result, new TypeToken<ArrayList<VipCourse>>() {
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
