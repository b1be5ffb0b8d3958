/*
 * Carries one bought item: three prices, two image addresses, a duration and an end date, as plain
 * fields with getters and setters. It is the element type of both item lists in AllOrderIntro, and
 * it is Serializable so it can travel inside a serialized order.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * A course or VIP card inside an order.
 */
public class AllProductList implements Serializable {
    private long productId;
    private String name;
    private String picUrl;
    private String mobileIconUrl;
    /**
     * price, discountPrice and vipPrice are kept side by side, and nothing here chooses which one
     * applies. A price that was never set reads 0.0.
     */
    private double price;
    private double discountPrice;
    private double vipPrice;
    /**
     * duration is a bare int whose unit is not stated here; uneffectiveDate stays as text.
     */
    private int duration;
    private String uneffectiveDate;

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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUneffectiveDate() {
        return uneffectiveDate;
    }

    public void setUneffectiveDate(String uneffectiveDate) {
        this.uneffectiveDate = uneffectiveDate;
    }
}
