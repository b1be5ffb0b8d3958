// Stand-in for the SNS sign-in library (com.dramevel.snslib): the platforms it can authorise with.
package com.dramevel.snslib.util;

public enum AuthPlatFrom {
    QQ, SINA_WEIBO, BAIDU, WEIXIN
}
