package com.renlania.BaseClass;

/**
 * 回放中的一个用户
 */
public class LiveUserInfoVo {
}
