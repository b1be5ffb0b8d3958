/*
 * Describes a course card of the old home page and parses a list of them from an old-family answer
 * of the form {code, message, obj}. The parser accepts obj either as the list itself or as an
 * object whose resultList holds the list, then lets Gson map each element onto the fields below by
 * name. fromJsonByObjectToArrayList delegates to the same parser.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A recommended ("精品") or free course of the old home page.
 */
public class CompetitiveProduct implements Serializable {

    /**
     * The list in the "obj" of an old-family answer (or in obj.resultList); null when there is none.
     */
    public static ArrayList<CompetitiveProduct> fromJsonByObjToArrayList(String json) {
        // Starting from null means any JSONException makes the method return null rather than an
        // empty list.
        ArrayList<CompetitiveProduct> list = null;
        try {
            // get throws JSONException when obj is missing, so the method returns null. A JSON
            // null in obj is JSONObject.NULL, whose text "null" makes Gson return null too.
            Object obj = new JSONObject(json).get("obj");
            // For example, obj = {"resultList": [...]} takes the first branch, while obj = [...]
            // is a JSONArray whose text goes to Gson directly.
            String array = obj instanceof JSONObject ? ((JSONObject) obj).getString("resultList") : obj.toString();
            // The anonymous TypeToken keeps the element type that erasure would drop, so Gson
            // builds CompetitiveProduct objects. A JsonSyntaxException from bad content is not a
            // JSONException, so it is not caught here.
            list = new Gson().fromJson(array, new TypeToken<ArrayList<CompetitiveProduct>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same as fromJsonByObjToArrayList.
     */
    public static ArrayList<CompetitiveProduct> fromJsonByObjectToArrayList(String json) {
        return fromJsonByObjToArrayList(json);
    }
    /**
     * Gson matches answer keys to these field names, not to the accessors. Renaming a field such
     * as img_id or isShowName changes what gets parsed, while the accessor names geticonUrlStr and
     * setFree have no effect on it.
     */
    private int productId;
    private String name;
    private String price;
    private String isFree;
    private String teacherNames;
    private String time;
    private String nextStartTime;
    private String nextEndTime;
    private int saleCount;
    private String iconUrlStr;
    private int img_id;
    private boolean isShowName;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setFree(String isFree) {
        this.isFree = isFree;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNextStartTime() {
        return nextStartTime;
    }

    public void setNextStartTime(String nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public String getNextEndTime() {
        return nextEndTime;
    }

    public void setNextEndTime(String nextEndTime) {
        this.nextEndTime = nextEndTime;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public String geticonUrlStr() {
        return iconUrlStr;
    }

    public void setIconUrlStr(String iconUrlStr) {
        this.iconUrlStr = iconUrlStr;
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
