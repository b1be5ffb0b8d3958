/*
 * Keeps a text and a boolean together; both are fixed at construction, since no setters exist, and
 * each can be read back.
 */
package unnamed;

/**
 * 文字和一个boolean值的pair
 */
public class TextFlagPair {
    private String text;
    private boolean flag;

    public TextFlagPair(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getText() {
        return text;
    }
}
