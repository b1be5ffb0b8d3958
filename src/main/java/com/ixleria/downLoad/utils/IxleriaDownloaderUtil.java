/*
 * Static helpers for the downloader: free-space checks, network-type detection, progress and speed
 * text, byte-to-text and hex conversion, local m3u8 paths, and mapping of network exceptions to
 * numeric error codes. isWifi, netIsAvaliable and, through isWifi, isAllowDownLoad all read the
 * pair returned by getNetworkState. isHaveEnoughSpace builds on getCacheAvailableSize, and
 * get1024ByteHexString builds on bytesToHexString. No state is kept between calls.
 */
package com.ixleria.downLoad.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Request;

public class IxleriaDownloaderUtil {
    /**
     * Free bytes are available blocks times block size. If StatFs rejects the path, for example
     * because it does not exist, the data directory is measured instead, so the result then
     * describes that volume.
     */
    public static long getCacheAvailableSize(String path) {
        long blockSize;
        long availableBlocks;
        try {
            StatFs mStatFs = new StatFs(path);
            blockSize = mStatFs.getBlockSize();
            availableBlocks = mStatFs.getAvailableBlocks();
        } catch (Exception e) {
            File file = Environment.getDataDirectory();
            StatFs mStatFs = new StatFs(file.getPath());
            blockSize = mStatFs.getBlockSize();
            availableBlocks = mStatFs.getAvailableBlocks();
        }
        return availableBlocks * blockSize;
    }

    public static boolean isHaveEnoughSpace(String path) {
        // Integer division truncates to whole megabytes before the 100 MB test: 104,857,599 bytes
        // gives 99 and returns false, while 104,857,600 bytes gives exactly 100 and returns true.
        long cachaSize = getCacheAvailableSize(path) / 1024 / 1024;
        if (cachaSize < 100) {
            return false;
        }
        return true;
    }

    public static String getCurProcessName(Context context) {
        // Matches this process's pid against the running app processes; null is returned when no
        // entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Converts the given input stream to string.
     *
     * @param in input stream
     * @return the stream's content, or null on error
     */

    public static String inputStream2String(InputStream in) {
        // Reads one byte at a time to end of stream and decodes with the platform default charset;
        // the stream is not closed here, so the caller still owns it.
        String s = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int c = -1;
            while ((c = in.read()) != -1) {
                bos.write(c);
            }
            s = bos.toString();
        } catch (Exception e) {
        }
        return s;
    }

    public static String byteToString(byte[] content) {
        String result = null;
        try {
            // A null array throws inside the try, so the result is an empty string rather than
            // null.
            result = new String(content, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }


    public static String get1024ByteString(byte[] content) {
        String result = null;
        try {
            // At most the first 1024 bytes are kept: 3000 bytes copy 1024, 10 bytes copy all 10.
            // Cutting at 1024 can split a multi-byte UTF-8 character, which then decodes as a
            // replacement character.
            byte[] head = new byte[(content.length < 1024 ? content.length : 1024)];
            System.arraycopy(content, 0, head, 0, head.length);
            result = new String(head, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }


    public static String get1024ByteHexString(byte[] content) {

        String result = null;
        try {
            byte[] head = new byte[(content.length < 1024 ? content.length : 1024)];
            System.arraycopy(content, 0, head, 0, head.length);
            // An empty array gives null from bytesToHexString, so this returns null for empty
            // input but an empty string for null input.
            result = bytesToHexString(head);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static boolean isHtml(String input) {
        // Pattern.matches needs the whole input to match, and the backreference needs the closing
        // tag name to equal the opening one: "<p>hi</p>" matches, "<p>hi</div>" does not. The dot
        // stops at line breaks, so multi-line content fails.
        return Pattern.matches("<\\s*([^ >]+)[^>]*>.*?<\\s*/\\s*\\1\\s*>", input);
    }

    public static String getDownLoadFileNameByUrl(String url) {
        String result = "";
        try {
            URL durl = new URL(url);
            String path = durl.getPath();
            result = path.substring(path.lastIndexOf('/') + 1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当前进度，返回整数
     *
     * @param currentSize 当前长度
     * @param totalSize   总长度
     */
    public static int getCurrentProgress(long currentSize, long totalSize) {
        // Float result truncated toward zero: 512 of 2048 gives 25. With totalSize 0 the factor is
        // infinite, so currentSize 0 gives NaN, cast to 0, and any positive size casts to
        // Integer.MAX_VALUE.
        float value = currentSize * (100f / totalSize);
        return (int) value;
    }

    /**
     * 获取当前速度 返回每秒速度
     *
     * @param speed 速度
     */
    public static String getCurrentSpeed(float speed) {
        String strSpeed = "0 B/s";
        // Speeds of 1 GiB/s or more, below 1, or NaN all return "0 B/s". Otherwise the largest
        // fitting unit is used: 1536 gives "2K/s" because %.0f rounds half up, and 1572864 gives
        // "1.5M/s"; the default locale sets the decimal separator.
        if (speed >= 1024 * 1024 * 1024) {
            return strSpeed;
        } else if (speed >= 1024 * 1024) {
            return String.format("%.1fM/s", speed / (1024 * 1024));
        } else if (speed >= 1024) {
            return String.format("%.0fK/s", speed / 1024);
        } else if (speed >= 1) {
            return String.format("%.0fB/s", speed / 1);
        }
        return strSpeed;
    }

    public static boolean isAllowDownLoad(Context context) {
        boolean isOnlyWifiCanDownLoad = IxleriaDownPreferenceHelper.getInstance(context).isOnlyWifiCanDownLoad();
        // Allowed when isLianTongFree is set, when the Wi-Fi-only preference is off, or when Wi-Fi
        // is connected; isWifi runs only if the first two are false.
        boolean isAllow = IxleriaDownPreferenceHelper.getInstance(context).isLianTongFree() || !isOnlyWifiCanDownLoad || IxleriaDownloaderUtil.isWifi(context);
        return isAllow;
    }

    public static boolean isWifi(Context context) {

        if (context == null) {
            return false;
        }

        try {
            String[] both = getNetworkState(context);

            if (both[0].equals("Wi-Fi")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns connection type and mobile subtype, both "Unknown" unless a connection is found; a
     * missing ACCESS_NETWORK_STATE permission or any exception keeps the defaults.
     */
    private static String[] getNetworkState(Context context) {
        String[] both = new String[]{"Unknown", "Unknown"};
        try {

            String permission = "android.permission.ACCESS_NETWORK_STATE";
            int res = context.getPackageManager().checkPermission(permission, context.getPackageName());

            if (res != PackageManager.PERMISSION_GRANTED) {
                both[0] = "Unknown";
                return both;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                both[0] = "Unknown";
                return both;
            }

            // Wi-Fi is tested before mobile data, so with both connected the result is "Wi-Fi" and
            // the subtype stays "Unknown".
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                both[0] = "Wi-Fi";
                return both;
            }

            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                both[0] = "2G/3G";
                both[1] = networkInfo.getSubtypeName();
                return both;
            }
        } catch (Exception e) {

        }
        return both;

    }

    public static boolean netIsAvaliable(Context context) {
        String[] states = getNetworkState(context);
        // True only for a connected Wi-Fi or mobile network; other network types give false.
        return !states[0].equals("Unknown");
    }

    public static String getKeyName(IxleriaDownLoadInfo info) {
        return "" + info.getKnowledge_id() + ".m3u8Key";
    }

    public static String joinLoaclPlayUrl(IxleriaDownLoadInfo info) {
        // No separator follows the root directory, so it must end with "/": root "/data/dl/", user
        // 7, product 3, course 5, knowledge 42 give "/data/dl/7/3/5/42/42.m3u8".
        return new StringBuffer().append(info.getDownload_root_dir()).append(info.getUser_id()).append("/")
                .append(info.getProduct_id())
                .append("/")
                .append(info.getCourse_id())
                .append("/")
                .append(info.getKnowledge_id())
                .append("/")
                .append(info.getKnowledge_id())
                .append(".m3u8")
                .toString();
    }


    public static long getTimeDifference(long startTime, long endTime) {
        // Whole days, truncated toward zero: 36 hours apart gives 1; an end before the start gives
        // zero or a negative count.
        return (int) ((endTime - startTime) / (24 * 3600 * 1000));
    }


    public static long getTimeStampByUrl(String url) {
        long timeStamp = System.currentTimeMillis();
        try {
            // Takes the first "time=" anywhere in the string up to the next "&":
            // "a=1&time=12345&b=2" gives 12345. A missing or non-numeric value keeps the current
            // time.
            Pattern pattern = Pattern.compile("time=([^&]*)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                timeStamp = Long.valueOf(matcher.group(1));
            }

        } catch (Exception ex) {

        }
        return timeStamp;
    }

    public static String getDateString() {
        try {
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
            // the default time zone applies.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            String strDate = format.format(date);
            return strDate;
        } catch (Exception ex) {
            return "" + System.currentTimeMillis();
        }
    }


    /**
     * 字节数组转16进制字符串
     */
    public static String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder("");
        try {
            if (bArray == null || bArray.length <= 0) {
                return null;
            }
            for (int i = 0; i < bArray.length; i++) {
                // Masking with 0xFF maps a negative byte to 0..255, so at most two digits appear
                // and single digits get a leading 0: {0x0A, (byte) 0xFF} gives "0aff", while
                // unmasked -1 would give "ffffffff".
                String sTemp = Integer.toHexString(0xFF & bArray[i]);
                if (sTemp.length() < 2) {
                    sb.append(0);

                }
                sb.append(sTemp);
            }
            return sb.toString();
        } catch (Exception ex) {
            return sb.toString();
        }
    }

    public static M3u8Response getError(String method, Exception e) {
        // Order matters: ConnectException is a SocketException, so it is excluded here to reach
        // 100005, and FileNotFoundException and both SSL exceptions are IOExceptions, so they must
        // precede the 100101 branch.
        if (e instanceof SocketException && !(e instanceof ConnectException)) {
            return new M3u8Response(100001, method + e.toString());

        } else if (e instanceof ProtocolException) {
            return new M3u8Response(100001, method + e.toString());
        } else if (e instanceof UnknownHostException) {
            return new M3u8Response(100003, method + e.toString());
        } else if (e instanceof SocketTimeoutException) {
            return new M3u8Response(100004, method + e.toString());
        } else if (e instanceof FileNotFoundException) {
            return new M3u8Response(100100, method + e.toString());
        } else if (e instanceof ConnectException) {
            return new M3u8Response(100005, method + e.toString());
        } else if (e instanceof SSLHandshakeException) {
            return new M3u8Response(100008, method + e.toString());
        } else if (e instanceof SSLPeerUnverifiedException) {
            return new M3u8Response(100009, method + e.toString());
        } else if (e instanceof IOException) {
            return new M3u8Response(100101, method + e.toString());
        } else {
            return new M3u8Response(100000, method + "未知错误--" + e.toString());
        }
    }

    /**
     * Same codes as getError, wrapped in IxleriaDownloadException; the fallback message here has
     * no method prefix.
     */
    public static IxleriaDownloadException getExecption(String method, Exception e) {
        if (e instanceof SocketException && !(e instanceof ConnectException)) {
            return new IxleriaDownloadException(100001, method + e.toString());

        } else if (e instanceof ProtocolException) {
            return new IxleriaDownloadException(100001, method + e.toString());
        } else if (e instanceof UnknownHostException) {
            return new IxleriaDownloadException(100003, method + e.toString());
        } else if (e instanceof SocketTimeoutException) {
            return new IxleriaDownloadException(100004, method + e.toString());
        } else if (e instanceof FileNotFoundException) {
            return new IxleriaDownloadException(100100, method + e.toString());
        } else if (e instanceof java.net.ConnectException) {
            return new IxleriaDownloadException(100005, method + e.toString());
        } else if (e instanceof SSLHandshakeException) {
            return new IxleriaDownloadException(100008, method + e.toString());
        } else if (e instanceof SSLPeerUnverifiedException) {
            return new IxleriaDownloadException(100009, method + e.toString());
        } else if (e instanceof IOException) {
            return new IxleriaDownloadException(100101, method + e.toString());
        } else {
            return new IxleriaDownloadException(100000, "未知错误--" + e.toString());
        }
    }

    /**
     * 加上UA的http请求
     *
     * @param _url 请求地址
     */
    public static Request buildReqWithUA(String _url) {

        // The User-Agent is the system http.agent property, as in the shared client's default
        // interceptor.
        String ua = System.getProperty("http.agent");

        return new Request.Builder()
                .header("User-Agent", ua)
                .url(_url)
                .build();

    }
}
