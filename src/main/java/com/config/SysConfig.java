/*
 * Holds two constant host names, one for on-demand video and one for live streams.
 */
package com.config;

public class SysConfig {
    //联通视频点播接口域名，用于点播
    public static final String UNICOM_DOMAIN_VOD="cdngslb.17wo.cn";
    //联通视频直播播源，用于直播
    public static final String UNICOM_DOMAIN_LIVE="xindf.live.17wo.cn";
}
