package net.dramevel.bean;

import java.io.Serializable;

/**
 * Maps an answer whose data object carries a single url string, read through getData().getUrl()
 * next to the response fields inherited from BaseResponseMode.
 */
public class ExamUrlBO extends BaseResponseMode {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
