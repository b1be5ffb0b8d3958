package net.dramevel.bean;

import java.io.Serializable;

/**
 * The sort of the old course finder: property and direction ("asc"/"desc").
 */
public class SortRules implements Serializable {
    private String property;
    private String direction;

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
