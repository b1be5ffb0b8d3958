/*
 * Describes one course offered inside a group offer: product id, display name, icon address,
 * normal and VIP price, the end of its playback period, plus hall, teacher and sales values. All
 * state is plain per-instance fields. Implementing Serializable lets an instance pass through Java
 * serialization.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * A course inside a group offer.
 */
public class CoursePromotion implements Serializable {
    /**
     * A long, so product ids above the int maximum of 2147483647 still fit.
     */
    private long productId;
    private String name;
    private String mobileIconUrl;
    /**
     * The normal price is a number while vipPrice is kept as text. Any arithmetic on the VIP price
     * needs parsing first and must handle a null or non-numeric value.
     */
    private double price;
    private String vipPrice;
    /**
     * Kept as a ready-made string, so nothing here parses, compares or formats the playback end.
     */
    private String playbackEndTime;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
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

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getPlaybackEndTime() {
        return playbackEndTime;
    }

    public void setPlaybackEndTime(String playbackEndTime) {
        this.playbackEndTime = playbackEndTime;
    }

    private int brocastNum;
    private String courseAlais;
    private int hallId;
    private String hallName;
    private long sellTotal;
    private String sellUnit;
    private String teacherName;

    public void setBrocastNum(int brocastNum) {
        this.brocastNum = brocastNum;
    }

    public void setCourseAlais(String courseAlais) {
        this.courseAlais = courseAlais;
    }

    public void setHallId(int hallId) {
        this.hallId = hallId;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public void setSellTotal(long sellTotal) {
        this.sellTotal = sellTotal;
    }

    public void setSellUnit(String sellUnit) {
        this.sellUnit = sellUnit;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
