/*
 * Holds one order as plain fields with getters and setters and no logic. It is Serializable, so a
 * whole order, both item lists included, can go through Java serialization. That works because
 * AllProductList, the element type of both lists, is Serializable too.
 */
package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One order of the order list: its amounts, times, state (0 unpaid) and the courses or VIP cards bought.
 */
public class AllOrderIntro implements Serializable {
    /**
     * amount is a double but couponAmount is a String, so the coupon text has to be parsed before
     * the two can be combined.
     */
    private double amount;
    private String couponAmount;
    private String createTime;
    private String payTime;
    /**
     * cancelTime is a number, unlike the text createTime and payTime, so it cannot be shown the
     * same way without formatting.
     */
    private long cancelTime;
    private long orderId;
    private String orderNo;
    private long ownerId;
    private String payWayName;
    /**
     * Holds whatever number the server sends; only 0 (unpaid) is given a meaning in this class.
     */
    private int status;
    /**
     * Either list stays null when the answer leaves it out, because nothing here sets a default.
     */
    private List<AllProductList> productList;
    private List<AllProductList> vipList;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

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

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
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

    public List<AllProductList> getProductList() {
        return productList;
    }

    public void setProductList(List<AllProductList> productList) {
        this.productList = productList;
    }

    public List<AllProductList> getVipList() {
        return vipList;
    }

    public void setVipList(List<AllProductList> vipList) {
        this.vipList = vipList;
    }
}
