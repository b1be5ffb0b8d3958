package com.renlania.BaseClass;

/**
 * 回放的课堂信息
 */
public class LiveInfoVo {
}
