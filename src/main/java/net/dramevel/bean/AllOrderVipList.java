/*
 * Holds one purchasable VIP offer: id, name, list price and discounted price, picture address,
 * description and a duration. It has read-only getters and a toString for logging.
 */
package net.dramevel.bean;

import java.io.Serializable;

public class AllOrderVipList implements Serializable{


      /**
       * No constructor or setter writes these fields, so they keep their defaults (0, 0.0, null)
       * unless reflection or Java deserialization fills them.
       */
      private long id;
      private String name;
      private double price;
      private double discountPrice;
      private String picUrl;
      private String description;

     private  int duration;

    public String getDescription() {
        return description;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "AllOrderVipList{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", discountPrice=" + discountPrice +
                ", picUrl='" + picUrl + '\'' +
                ", description='" + description + '\'' +
                ", duration=" + duration +
                '}';
    }
}
