/*
 * Maps an answer listing banners, each an image address and the address it links to, under the
 * shared errorCode envelope. The list is null when the answer has none.
 */
package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

public class BannerBO extends BaseResponseMode {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String imgUrl;
        private String linkUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
