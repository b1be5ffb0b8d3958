package net.dramevel.bean;

import java.io.Serializable;

/**
 * A message to the user: id, content (HTML) and date (epoch milliseconds as text).
 */
public class Message implements Serializable {
    private long id;
    private String content;
    private String date;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "Message{id=" + id + ", content=" + content + ", date=" + date + "}";
    }
}
