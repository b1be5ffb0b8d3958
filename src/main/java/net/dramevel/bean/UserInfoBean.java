/*
 * Response type that adds to BaseResponseMode one data object holding the session id and the user
 * id as text.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * The sign-in answer: the session id and the user it belongs to.
 */
public class UserInfoBean extends BaseResponseMode {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Public and static so other types can extend it; User builds its profile on top of these two
     * fields.
     */
    public static class DataBean implements Serializable {
        private String sid;
        private String userId;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
