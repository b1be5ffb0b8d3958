/*
 * Holds shared int constants in three groups: download statuses 0 to 6, stored in entities and
 * mapped to callbacks by KLiveOnDownLoadListenerManager; error codes; and upload states 0 to 2,
 * written to progress records. The status and upload groups overlap in value (0, 1, 2), so a
 * number only has meaning together with the field it came from. Several error constants, among
 * them DOWNERROR_ERROR and DOWNERROR_VALIDATIONERROR, share 1002, so comparing a code against one
 * of them matches all of them.
 */
package com.ixleria.klivedownloadlib;

/**
 * 视频下载参数
 */
public class KLiveDownloadParam {

   /* 下载状态*/
    /**
     * 未初始化下载状态
     */
   public static final int DOWN_STATUS_READY  = 0;
    /**
     * 已开始下载
     */
   public static final int DOWN_STATUS_STARTED  = 1;
    /**
     * 暂停下载
     */
   public static final int DOWN_STATUS_PAUSE  = 2;
    /**
     * 等待下载
     */
   public static final int DOWN_STATUS_WAIT  = 3;
    /**
     * 下载错误
     */
   public static final int DOWN_STATUS_ERROR  = 4;
    /**
     * 下载完成
     */
   public static final int DOWN_STATUS_COMPLETE = 5;
    /**
     * 下载中
     */
   public static final int DOWN_STATUS_PROGRESS = 6;





    /**
     * 反解析课程ID失败
     */
     public static final int DECODE_CLASSID_ERROR = -1001;
     public static final int DOWNERROR_FINISHED  = 3001;
    /**
     * 获取直播参数失败（包括网络失败和数据为空）
     */
     public static final int DOWNERROR_ERROR = 1002;
    /**
     * 直播参数为0
     */
     public static final int DOWNERROR_ZERO  = 1003;
    /**
     * 下载直播，校验失败
     */
     public static final int DOWNERROR_VALIDATIONERROR   = 1002;
    /**
     * 下载直播，直播参数查询上传状态失败
     */
     public static final int DOWNERROR_QOERYUPLOAD   = 1002;

    /**
     * 下载直播，直播参数查未上传
     */
     public static final int DOWNERROR_NOUPLOAD  = 1002;
    /**
     * 下载插件不支持
     */
     public static final int DOWNERROR_NOSUPPORT = 2004;
    /**
     * 下载直播，直播参数查询直播课程失败
     */
     public static final int DOWNERROR_QUERYLIVEFAIL    = 1002;
    /**
     * 下载直播，直播中
     */
     public static final int DOWNERROR_LIVING    = 1006;
    /**
     * 下载直播，没有开始下载
     */
     public static final int DOWNERROR_NOSTART   = 1007;
    /**
     * 下载直播，网络错误
     */
     public static final int DOWNERR0R_NETERROR  = 1008;
    
     public static final int DOWNERROR_WIFI = 1009;
    /**
     * sdcard中的空间不足
     */
     public static final int DOWNERROR_SDCARDOVER    = 2005;
    /**
     * 直播菜单状态--未上传--直播未上传到服务器
     */
     public static final int UNUPLOAD    = 0;
    
    /**
     * 直播菜单状态--检查上传中
     */
     public static final int UPLOADDING  = 1;
    
    /**
     * 直播菜单状态--已上传
     */
     public static final int UPLOADED    = 2;
}
