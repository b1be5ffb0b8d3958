/*
 * Holds one course row as mutable text fields plus a checked flag. CourseDao.cursorToCourses
 * builds instances from cart rows with the six-argument constructor and then sets the hall id;
 * every other text field stays null until a setter fills it. Prices, time and counts are kept as
 * strings, so any arithmetic on them needs parsing first.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * A course in the old shopping cart (local table) and order confirmation.
 */
public class ShoppingCourse implements Serializable {

    /**
     * Leaves every text field null and checked false.
     */
    public ShoppingCourse() {
    }

    /**
     * Sets only the six given fields; vipPrice, hallId and the other text fields stay null. The
     * arguments run name first and productId last, which is not the order the fields are declared
     * in.
     */
    public ShoppingCourse(String name, String price, String time, String icon, boolean checked, String productId) {
        this.name = name;
        this.price = price;
        this.time = time;
        this.icon = icon;
        this.checked = checked;
        this.productId = productId;
    }

    /**
     * Has the same effect as setChecked, since both write the one checked flag.
     */
    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Prints only productId, name, price and checked; a null field appears as the text null.
        return "ShoppingCourse{productId=" + productId + ", name=" + name + ", price=" + price + ", checked=" + checked + "}";
    }
    private String productId;
    private String name;
    private String price;
    private String vipPrice;
    private String time;
    private String icon;
    private String mobileIconUrl;
    private String isFree;
    private String teacherName;
    private String hallId;
    private String hallName;
    private String courseAlais;
    private String brocastNum;
    private String sellTotal;
    private String sellUnit;
    /**
     * The row's selection state; cursorToCourses always starts it at false.
     */
    private boolean checked;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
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

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobileIconUrl() {
        return mobileIconUrl;
    }

    public void setMobileIconUrl(String mobileIconUrl) {
        this.mobileIconUrl = mobileIconUrl;
    }

    public String getIsFree() {
        return isFree;
    }

    /**
     * Writes isFree although it is named setFree, while the getter is getIsFree, so the two do not
     * share one property name.
     */
    public void setFree(String isFree) {
        this.isFree = isFree;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getHallId() {
        return hallId;
    }

    public void setHallId(String hallId) {
        this.hallId = hallId;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getCourseAlais() {
        return courseAlais;
    }

    public void setCourseAlais(String courseAlais) {
        this.courseAlais = courseAlais;
    }

    public String getBrocastNum() {
        return brocastNum;
    }

    public void setBrocastNum(String brocastNum) {
        this.brocastNum = brocastNum;
    }

    public String getSellTotal() {
        return sellTotal;
    }

    public void setSellTotal(String sellTotal) {
        this.sellTotal = sellTotal;
    }

    public String getSellUnit() {
        return sellUnit;
    }

    public void setSellUnit(String sellUnit) {
        this.sellUnit = sellUnit;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
