/*
 * Carries a hall's id, display name and checked flag, all set together by the constructor and
 * changed afterwards through setters.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * Serializable, so instances can be written out as a whole; every field is a String or a boolean.
 */
public class ShoppingHall implements Serializable {
    private String hallId;
    private String hallName;
    private boolean isChecked;

    public ShoppingHall(String hallId, String hallName, boolean isChecked) {
        this.hallId = hallId;
        this.hallName = hallName;
        this.isChecked = isChecked;
    }

    public String getHallId() {
        return hallId;
    }

    public String getHallName() {
        return hallName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setHallId(String hallId) {
        this.hallId = hallId;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    /**
     * Changes the checked flag on an existing instance; the matching getter is isChecked().
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public String toString() {
        return "ShoppingHall{" +
                "hallId='" + hallId + '\'' +
                ", hallName='" + hallName + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
