package net.dramevel.bean;
/**
 * An answer whose data is one text, e.g. the pay-page address.
 */
public class StringDataBO extends BaseResponseMode {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
