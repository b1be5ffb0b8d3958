/*
 * Holds a user's VIP type code and validity date as strings, with int constants for the type
 * codes.
 */
package net.dramevel.bean;

public class VipInfo {

    public static final int VIP = 1;
    public static final int SVIP = 2;
    public static final int VIP_NOT = 0;
    /**
     * Bitwise OR of the two flags, 1 | 2 = 3, the code for holding both; vipType is a String, so
     * parse it before comparing.
     */
    public static final int VIP_SVIP = VIP | SVIP;

    /**
     * 是VIP还是SVIP   1：VIP   2：SVIP  3:VIP & SVIP
     */
    private String vipType;

    /**
     * vip有效期
     */
    private String vipValidDate;

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipValidDate() {
        return vipValidDate;
    }

    public void setVipValidDate(String vipValidDate) {
        this.vipValidDate = vipValidDate;
    }
}
