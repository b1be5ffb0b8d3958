/*
 * Four live-class states; ordinals run from NOLIVE at 0 to OVER at 3.
 */
package com.dramevel.koo_main.enums;

/**
 * 直播状态：未开始、直播中、暂停、已结束
 */
public enum LiveStatusEnum {
    NOLIVE, LIVING, PAUSE, OVER
}
