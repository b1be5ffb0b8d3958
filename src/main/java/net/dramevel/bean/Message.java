/*
 * Holds one inbox message: a numeric id, its content text, and a date kept as a ready-made string
 * so nothing here parses or formats it.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * A message of the user's inbox.
 */
public class Message implements Serializable {
    private long id;
    private String content;
    private String date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
