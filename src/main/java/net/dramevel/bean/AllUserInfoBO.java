/*
 * Maps the user-profile answer: the errorCode and errorMessage envelope from BaseResponseMode plus
 * one data object holding the account's profile fields. DataBean declares Serializable itself, and
 * the outer class inherits it from BaseResponseMode, so the profile can be serialized as a whole.
 */
package net.dramevel.bean;

import java.io.Serializable;

public class AllUserInfoBO extends BaseResponseMode {
    /**
     * Stays null if the answer has no data object, so check errorCode and null before reading any
     * field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * userId is text, not a number, so compare it with equals.
         */
        private String userId;
        private String userName;
        private String nickName;
        private String realName;
        private String headImage;
        private String bindingMobile;
        /**
         * sex is a numeric code whose values are not named here, and birthday is a long rather
         * than a formatted date. Both read 0 when absent.
         */
        private int sex;
        private long birthday;
        private boolean selectExpress;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getBindingMobile() {
            return bindingMobile;
        }

        public void setBindingMobile(String bindingMobile) {
            this.bindingMobile = bindingMobile;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public long getBirthday() {
            return birthday;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public boolean isSelectExpress() {
            return selectExpress;
        }

        public void setSelectExpress(boolean selectExpress) {
            this.selectExpress = selectExpress;
        }
    }
}
