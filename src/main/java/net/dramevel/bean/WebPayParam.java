package net.dramevel.bean;

import java.io.Serializable;

/**
 * What an H5 page hands to the app's pay bridge.
 */
public class WebPayParam implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
