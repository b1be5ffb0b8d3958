/*
 * Serializable bean pairing an emoji's text code with its icon file name; the setters store both
 * values without checking or changing them.
 */
package com.dramevel.chat.modle;

import java.io.Serializable;

/**
 * 表情：文字代码与图标文件名
 */
public class EmojModle implements Serializable {
    private String emojiText;
    private String emojIconName;

    public String getEmojiText() {
        return emojiText;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public String getEmojIconName() {
        return emojIconName;
    }

    public void setEmojIconName(String emojIconName) {
        this.emojIconName = emojIconName;
    }

}
