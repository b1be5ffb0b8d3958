/*
 * Describes one purchasable membership card with price, discounted price, duration, icon and
 * upgrade details, and parses one card from a reply. getVipCard reads the "content" text and
 * parses it, then reads its "data" text, and lets Gson map data onto the fields by name. A
 * JSONException at any step leaves the result null.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取需要的商品信息
 */
public class VipCard {

    private  long     id;
    private  String   name;
    private   double        price;
    private   double        discountPrice;
    private   String        description;
    private   String        duration;
    private   String        mobileIconUrl;
    private   String        upgrade;
    /**
     * A primitive long, so it stays 0 when the reply has no oldVipId key.
     */
    private   long          oldVipId;

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public long getOldVipId() {
        return oldVipId;
    }

    public void setOldVipId(long oldVipId) {
        this.oldVipId = oldVipId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMobileIconUrl() {
        return mobileIconUrl;
    }

    public void setMobileIconUrl(String mobileIconUrl) {
        this.mobileIconUrl = mobileIconUrl;
    }

    /**
     * Returns null when parsing fails with JSONException or when "data" is an empty string. Gson
     * syntax errors in "data" are a different exception type and reach the caller.
     */
    public static VipCard getVipCard(String jsonStr){

       VipCard card=null;

        try {
            JSONObject jsonObject=new JSONObject(jsonStr);

            // The reply's "content" value is itself JSON text, so it needs the second parse on the
            // next step.
            String  resultJsonStr= jsonObject.getString("content");

            JSONObject jsonObject2=new JSONObject(resultJsonStr);

            String   realDataStr=jsonObject2.getString("data");

            Gson gson=new Gson();
            // This TypeToken for a plain class gives the same result as passing VipCard.class.
            card=gson.fromJson(realDataStr, new TypeToken<VipCard>(){}.getType());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return card;

    }

    /**
     * Prints every field, with prices in Java's default double format, for example 99.0 for a
     * whole price.
     */
    @Override
    public String toString() {
        return "VipCard{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", discountPrice=" + discountPrice +
                ", description='" + description + '\'' +
                ", duration='" + duration + '\'' +
                ", mobileIconUrl='" + mobileIconUrl + '\'' +
                ", upgrade='" + upgrade + '\'' +
                ", oldVipId=" + oldVipId +
                '}';
    }
}
