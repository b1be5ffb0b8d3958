/*
 * Holds, all as text, the values a WeChat Pay request needs for one order: app id, mch_id, nonce,
 * prepay id, sign, timestamp and wxpackage. Each getter returns what its setter stored. Nothing
 * here checks or computes the sign, so the values must be passed on exactly as received for the
 * signature to match.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * WeChat Pay parameters of an order.
 */
public class WeChatPaybean implements Serializable {
    private String appid;
    private String mch_id;
    private String nonce_str;
    private String prepay_id;
    private String sign;
    private String timestamp;
    private String wxpackage;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getWxpackage() {
        return wxpackage;
    }

    public void setWxpackage(String wxpackage) {
        this.wxpackage = wxpackage;
    }
}
