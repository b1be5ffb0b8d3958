package net.dramevel.bean;

import java.io.Serializable;

/**
 * The user's coupons usable for an old-family order.
 */
public class UserCouponResult implements Serializable {
    private Coupon[] obj;

    public Coupon[] getObj() {
        return obj;
    }

    public void setObj(Coupon[] obj) {
        this.obj = obj;
    }
}
