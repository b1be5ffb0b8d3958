/*
 * Represents one detail row of a VIP product with its nested child nodes, and parses a server
 * response string into a list of such rows. getVipDetail takes the rows array under content and
 * lets Gson map each element's keys onto the fields, returning null when org.json cannot find or
 * parse a level.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class VipCourseDetail {
    private String productImg;

    private String productItemName;

    private int productItemId;

    private String productName;

    private String summary;

    /**
     * Gson matches the JSON key childNode, the field name, even though the accessors say
     * childNodes; each array element becomes a VipChildNode.
     */
    private VipChildNode[] childNode;

    private int img_id;

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a missing childNode array; img_id is left out of the
        // output.
        return "VipCourseDetail{" +
                "productImg='" + productImg + '\'' +
                ", productItemName='" + productItemName + '\'' +
                ", productItemId=" + productItemId +
                ", productName='" + productName + '\'' +
                ", summary='" + summary + '\'' +
                ", childNodes=" + Arrays.toString(childNode) +
                '}';
    }

    /**
     * 获取Vip列表详情
     */
    public static ArrayList<VipCourseDetail> getVipDetail(String json) {

        // Stays null if content or rows is missing or unparsable; Gson syntax errors are not
        // caught and reach the caller.
        ArrayList<VipCourseDetail> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("content"));

            String result = jsonObject1.getString("rows");

            Gson g = new Gson();

            // The TypeToken keeps the element type, so elements become VipCourseDetail objects,
            // not maps.
            list = g.fromJson(result, new TypeToken<ArrayList<VipCourseDetail>>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getProductItemName() {
        return productItemName;
    }

    public void setProductItemName(String productItemName) {
        this.productItemName = productItemName;
    }

    public int getProductItemId() {
        return productItemId;
    }

    public void setProductItemId(int productItemId) {
        this.productItemId = productItemId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public VipChildNode[] getChildNodes() {
        return childNode;
    }

    public void setChildNodes(VipChildNode[] childNodes) {
        this.childNode = childNodes;
    }

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }
}
