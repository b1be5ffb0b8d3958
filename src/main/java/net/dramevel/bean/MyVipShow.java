/*
 * Simple display item holding an image id, a title and two optional text lines, set through
 * constructors or setters; nothing here parses JSON.
 */
package net.dramevel.bean;

public class MyVipShow {
private String title;
    private String content;
    private String content_two;

    private int imgId;

    /**
     * Both text lines stay null.
     */
    public MyVipShow(int imgId, String title) {
       this.imgId=imgId;
       this.title=title;
    }
    /**
     * The third argument goes to content_two, not content, so content stays null with this
     * constructor.
     */
    public MyVipShow(int imgId, String title, String content_two) {
        this.imgId=imgId;
        this.title=title;
        this.content_two=content_two;
    }
    /**
     * Argument order is title, then content, then content_two.
     */
    public MyVipShow(int imgId, String title, String content, String content_two) {
        this.imgId=imgId;
        this.content=content;
        this.title=title;
        this.content_two=content_two;
    }

    public String getContent() {
        return content;
    }

    public String getContent_two() {
        return content_two;
    }

    public int getImgId() {
        return imgId;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_two(String content_two) {
        this.content_two = content_two;
    }

    /**
     * Writes the same field as setContent.
     */
    public void setContext(String context) {
        this.content = context;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints content under the label context and leaves out content_two.
        return "MyVipShow{" +
                "title='" + title + '\'' +
                ", context='" + content + '\'' +
                ", imgId=" + imgId +
                '}';
    }
}
