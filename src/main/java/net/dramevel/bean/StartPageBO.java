package net.dramevel.bean;

/**
 * The start-page ad: its picture and where a tap leads.
 */
public class StartPageBO extends BaseResponseMode {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** A picture and its link, as a banner has. */
    public static class DataBean extends BannerBO.DataBean {
    }
}
