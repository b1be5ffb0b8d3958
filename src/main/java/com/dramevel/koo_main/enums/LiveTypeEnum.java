/*
 * Four live picture types; ordinals run from AUDIO at 0 to BIGVIDEO at 3.
 */
package com.dramevel.koo_main.enums;

/**
 * 直播画面类型：音频、视频、桌面共享、大视频
 */
public enum LiveTypeEnum {
    AUDIO, VIDEO, SHAREDESK, BIGVIDEO
}
