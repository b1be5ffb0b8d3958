/*
 * Holds one group offer as plain data: its id, owner id, the discount for ordinary and for VIP
 * buyers, a profile flag and the courses it covers. Every field but the course total has a getter
 * and a setter. The total has only a getter, so it stays at its default of 0.0 unless it is filled
 * without a setter.
 */
package net.dramevel.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group offer ("组合优惠") and its courses.
 */
public class PromotionList implements Serializable {
    private long id;
    private long ownerId;
    private double discountAmount;
    private double vipDiscountAmount;
    private boolean haveProfile;
    /**
     * The getter returns this same list object, not a copy, and the setter stores the caller's
     * list; a change made through either reference changes this offer.
     */
    private ArrayList<CoursePromotion> productList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getVipDiscountAmount() {
        return vipDiscountAmount;
    }

    public void setVipDiscountAmount(double vipDiscountAmount) {
        this.vipDiscountAmount = vipDiscountAmount;
    }

    public boolean isHaveProfile() {
        return haveProfile;
    }

    public void setHaveProfile(boolean haveProfile) {
        this.haveProfile = haveProfile;
    }

    public ArrayList<CoursePromotion> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<CoursePromotion> productList) {
        this.productList = productList;
    }

    /** The courses' prices added up, before the offer. */
    private double costAmout;

    public double getCostAmout() {
        return costAmout;
    }
}
