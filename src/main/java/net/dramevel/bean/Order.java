/*
 * Holds one order of the order list: its id and number, amount, owner, payment time and way,
 * status, and the products bought. Two static helpers read the same answer text.
 * fromJsonByObjToArrayList turns the "obj" value into orders with Gson, and getTotalRows reads
 * obj.totalRows, so a caller can pass one answer string to both.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An order of the old order list.
 */
public class Order implements Serializable {

    /**
     * The list in the "obj" of an old-family answer (or in obj.resultList); null when there is none.
     */
    public static ArrayList<Order> fromJsonByObjToArrayList(String json) {
        // Null until Gson returns, so a JSONException from a missing key or malformed text is
        // printed and null comes back.
        ArrayList<Order> list = null;
        try {
            Object obj = new JSONObject(json).get("obj");
            // A paged answer puts the orders under obj.resultList, and a bare array in obj is used
            // as it stands. For example, {"obj":{"resultList":[{"orderId":7}],"totalRows":12}}
            // gives one order with id 7, and getTotalRows gives 12.
            String array = obj instanceof JSONObject ? ((JSONObject) obj).getString("resultList") : obj.toString();
            list = new Gson().fromJson(array, new TypeToken<ArrayList<Order>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * obj.totalRows of an old-family answer; -1 when it cannot be read.
     */
    public static int getTotalRows(String json) {
        try {
            // Needs obj to be an object: when obj is an array or totalRows is missing, a
            // JSONException is thrown and -1 is returned.
            return new JSONObject(json).getJSONObject("obj").getInt("totalRows");
        } catch (JSONException e) {
            // -1 cannot be a real row count, so callers can tell a failed read from an answer that
            // reports 0 rows.
            return -1;
        }
    }
    private long orderId;
    private String orderNo;
    /**
     * Kept as text, so the amount is shown as the answer formats it and must be parsed before any
     * arithmetic.
     */
    private String amount;
    private String ownerName;
    private String payTimeStr;
    private int payWayId;
    private String payWayName;
    /**
     * A numeric status code, with statusStr as its text; both come from the answer, and neither is
     * derived from the other here.
     */
    private int status;
    private String statusStr;
    /**
     * Each bought product reuses CourseDetail, so it is filled with the same fields a course
     * detail has.
     */
    private ArrayList<CourseDetail> productList;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPayTimeStr() {
        return payTimeStr;
    }

    public void setPayTimeStr(String payTimeStr) {
        this.payTimeStr = payTimeStr;
    }

    public int getPayWayId() {
        return payWayId;
    }

    public void setPayWayId(int payWayId) {
        this.payWayId = payWayId;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public ArrayList<CourseDetail> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<CourseDetail> productList) {
        this.productList = productList;
    }
}
