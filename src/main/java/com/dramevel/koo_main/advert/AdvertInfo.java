/*
 * Plain bean for one advert; all four fields, including position, are strings, and the setters
 * store them without parsing or checks.
 */
package com.dramevel.koo_main.advert;

/**
 * 广告：链接、图片、位置与提示
 */
public class AdvertInfo {
    private String adUrl;
    private String imgUrl;
    /**
     * Position is kept as text, so callers that compare or sort by it must parse it first.
     */
    private String position;
    private String tips;

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

}
