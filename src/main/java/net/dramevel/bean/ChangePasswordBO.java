package net.dramevel.bean;
/**
 * The password-change answer; it carries the new session id.
 */
public class ChangePasswordBO extends BaseResponseMode {
    private String sid;
    private String data;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
