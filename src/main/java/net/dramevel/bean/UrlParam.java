package net.dramevel.bean;

import java.io.Serializable;

/**
 * What an H5 page asks the app to open in a browser.
 */
public class UrlParam implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
