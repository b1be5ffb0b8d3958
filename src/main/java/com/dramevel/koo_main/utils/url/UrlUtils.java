/*
 * Builds RTMP play URLs and mediaserver stream names by concatenation, picks a local or remote
 * playback path, and resolves download paths using the current process name.
 */
package com.dramevel.koo_main.utils.url;

import android.app.ActivityManager;
import android.content.Context;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.utils.StatusUtils;

import java.util.List;

import unnamed.StringHelper;

public class UrlUtils {

    public static String GetMediaUrl(String strRtmpAddr, int intRtmpPort, String domain, String streamName, String flag, String from) {

        // This form joins flag, domain, streamName and from in that order, while GetStreamName
        // puts streamName before domain.
        String url = "rtmp://" + strRtmpAddr + ":" + intRtmpPort + "/mediaserver/" + flag + domain + streamName + from;
        return url;
    }


    public static String GetMediaUrl(String strRtmpAddr, int intRtmpPort, String streamName) {
        // streamName is appended right after the port, so it must start with a slash, as
        // getStreamName output does; when free play is needed, host and port give way to a fixed
        // CDN host.
        String media_url = "rtmp://" + strRtmpAddr + ":" + intRtmpPort + streamName;
        if (StatusUtils.isNeedFreePlay()) {//需要免费播放时替换播放地址
            media_url = "rtmp://live.media-cdn.example" + streamName;
        }
        return media_url;
    }


    public static String GetStreamName(String streamName, String domain, String flag, String from) {
        String stream_name = "/mediaserver/" + flag + streamName + domain + from;
        return stream_name;
    }

    public static String getStreamName(String streamName) {
        String stream_name = "/mediaserver/" + streamName;
        return stream_name;
    }


    public static String getMp4PlayPath(String name, String hlsPath, boolean isLocalPlay) {

        // Local playback reads name from the cache room directory; remote playback uses hlsPath
        // unchanged.
        return isLocalPlay ?
                StringHelper.ensureTrailingSlash(SysConstant.localCacheFileRoomPath) + name :
                hlsPath;
    }

    //获取下载地址
    public static String getFilePath(final Context context, String path) {
        final String packageName = UrlUtils.getAppProcessName(context);
        // Only for the CUSTOMER_KOO customer is the passed path discarded and the ******
        // placeholder of the default path replaced by the process name, which is empty if no
        // running process matches this pid.
        if (AppManager.getParamModule().getCustomer().equals(SysConstant.CUSTOMER_KOO)) {
            path = SysConstant.DOWNLOAD_DEFAULT_PATH.replace("******", packageName);
        }

        return path;
    }

    /**
     * 根据Pid得到进程名
     */
    public static String getAppProcessName(Context context) {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有应用
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid)//得到当前应用
                return info.processName;//返回进程名
        }
        return "";
    }

    /**
     * Appends "/" only when the path is not empty by StringHelper.isEmpty and lacks a trailing
     * slash.
     */
    public static String getForLastSlashPath(String path) {
        // E.g. "a/b" becomes "a/b/" while "a/b/" is returned as is.
        return !StringHelper.isEmpty(path) &&
                !path.endsWith("/") ? path + "/" : path;
    }


}
