/*
 * Holds the id and name of one second-level category as two plain fields, with nothing derived or
 * checked.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * A sub-category of a search category.
 */
public class CourseCategorySecond implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
