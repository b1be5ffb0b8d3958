/*
 * Holds one product line of an order (name, icon address, price, id and replay end time), with
 * accessors and a toString that prints all five fields.
 */
package net.dramevel.bean;

import java.io.Serializable;

public class OrderProductList implements Serializable {

    /**
     * mobileIconUrl :
     * name : 生物化学5
     * playbackEndTime : 2016-07-22 14:29:33
     * price : 1.01
     * productId : 9
     */

    private String mobileIconUrl;
    private String name;
    /**
     * Preformatted date-and-time text in the sample, so parse it before comparing times.
     */
    private String playbackEndTime;
    /**
     * Price per line as a double; toString prints it in Java's default double form.
     */
    private double price;
    /**
     * An int, matching the numeric sample id; an id containing letters cannot be stored here.
     */
    private int productId;

    @Override
    public String toString() {
        return "OrderProductList{" +
                "mobileIconUrl='" + mobileIconUrl + '\'' +
                ", name='" + name + '\'' +
                ", playbackEndTime='" + playbackEndTime + '\'' +
                ", price=" + price +
                ", productId=" + productId +
                '}';
    }

    public String getMobileIconUrl() {
        return mobileIconUrl;
    }

    public void setMobileIconUrl(String mobileIconUrl) {
        this.mobileIconUrl = mobileIconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlaybackEndTime() {
        return playbackEndTime;
    }

    public void setPlaybackEndTime(String playbackEndTime) {
        this.playbackEndTime = playbackEndTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
