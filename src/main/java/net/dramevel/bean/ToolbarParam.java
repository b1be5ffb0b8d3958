/*
 * Plain mutable holder of the four title bar values. Each getter returns exactly what its setter
 * stored, and the defaults are null text and a false showBack.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * The title bar an H5 page asks for: title, a right-hand link and whether back shows.
 */
public class ToolbarParam implements Serializable {
    private String title;
    private String slideTitle;
    private String slideUrl;
    /**
     * Defaults to false, so a request that never sets it asks for no back button.
     */
    private boolean showBack;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlideTitle() {
        return slideTitle;
    }

    public void setSlideTitle(String slideTitle) {
        this.slideTitle = slideTitle;
    }

    public String getSlideUrl() {
        return slideUrl;
    }

    public void setSlideUrl(String slideUrl) {
        this.slideUrl = slideUrl;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }
}
