/*
 * Holds process-wide download settings: the storage path, type and status codes, error codes,
 * server base addresses and local folder names. It also holds the table that maps raw codes onto
 * the app's error codes. The helpers at the end classify the reply of the size check:
 * isStatusSuccess tells a descriptive reply from a bare number, and isErrorSize tells whether a
 * parsed number is an error code rather than a size.
 */
package com.minevan;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class Param {


	/*=======================downParam ===========================*/
	public static final long MAXTIME_FORDOWN_NOSIZE = 30;
	
	
	/**
	 * Mutable; GKPlayBackDownload.getInstance overwrites it when the first instance is created.
	 */
	public static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gkdownloads/";
	/**
	 * The asterisk placeholder is replaced with the app process name before use.
	 */
	public static final String DOWNLOAD_DEFAULT_PATH = "/storage/emulated/0/Android/data/******/files/Download/";

	public static final int DOWN_VERSION_1 = 1;
	public static final int DOWN_VERSION_2 = 2;


	//下载类型，自带size
	public static final int DOWN_TYPE_HASSIZE = 1;
	/**
	 * Equal to DOWN_TYPE_HASSIZE, so a comparison against either constant also matches the other.
	 */
	public static final int DOWN_TYPE_LFV = 1;

	//下载类型，不带size
	public static final int DOWN_TYPE_MP4 = 2;
	public static final int DOWN_TYPE_DEFAULT = 2;
	public static final int DOWN_TYPE_NOSIZE = 0;

	//下载类型，状态
	public static final int DOWNLOAD_STATUS_CONFIG = 8;
	public static final int DOWNLOAD_STATUS_HANDLER = 10;
	public static final int DOWNLOAD_STATUS_OTHER = 100;

	//定义错误码
	public static final int DOWNERROR_ZERO = 1003;

	/**
	 * These error names all share 1002, so a received 1002 cannot tell them apart.
	 */
	public static final int DOWNERROR_NOUPLOAD = 1002;
	public static final int DOWNERROR_QUERYLIVEFAIL = 1002;
	public static final int DOWNERROR_QOERYUPLOAD = 1002;
	public static final int DOWNERROR_VALIDATIONERROR = 1002;
	public static final int DOWNERROR_ERROR = 1002;

	/**
	 * 即时回放正在直播，不允许下载
	 */
	public static final int DOWNERROR_LIVING = 1006;
	/**
	 * 即时回放未开启，请检查即时回放的开启状态
	 */
	public static final int DOWNERROR_NOSTART = 1007;
	/**
	 * 网络请求失败，请检查网络，并重试
	 */
	public static final int DOWNERR0R_NETERROR = 1008;
	/**
	 * 非wifi条件下
	 */
	public static final int DOWNERROR_WIFI = 1009;
	/**
	 * 课程已经免费下载
	 */
	public static final int DOWNERROR_FINISHED = 3001;
	/**
	 * 课程不支持下载
	 */
	public static final int DOWNERROR_NOSUPPORT = 2004;
	/**
	 * 磁盘空间不足
	 */
	public static final int DOWNERROR_SDCARDOVER = 2005;

	//服务器相关常量参数
	public static final String downLoadcheckUrl = "https://dqs.vendor.example:65500/";
	
	public static final String downLoadResouresUrl = "http://download2.vendor.example/";
	public static final String mp4DownUrl = "http://download.vendor.example/";
	
	
	//存入本地文件夹名称
	public static final String objRes = "downResources";
	public static final String objConfigRes = "configResources";
	public static final String objDownInfo = "downInfoResources";


	public static String serviceName = "baishancloud";
	public static String methodName = null;
	public static int DOWN_VERSION = Param.DOWN_VERSION_2;
	




	//错误码map
	public static Map<Integer, Integer> DOWN_CODE_MAP = new HashMap();
	static {
		DOWN_CODE_MAP.put(1, 3001);
		DOWN_CODE_MAP.put(2, 1008);
		DOWN_CODE_MAP.put(3, 2004);
		DOWN_CODE_MAP.put(4, 2005);
		DOWN_CODE_MAP.put(5, 1009);
		DOWN_CODE_MAP.put(6, 1002);
		DOWN_CODE_MAP.put(-1, 1006);
		DOWN_CODE_MAP.put(-2, 1007);
		DOWN_CODE_MAP.put(-3, 1002);
		DOWN_CODE_MAP.put(-4, 1002);
		DOWN_CODE_MAP.put(-5, 1002);
		DOWN_CODE_MAP.put(-6, 1002);
	}

    /**
     * True when a size answer is an error rather than a size: a code found in DOWN_CODE_MAP, the
     * failure code DOWNERROR_ERROR, or zero.
     */
    public static boolean isErrorSize(long size) {
        // The cast check keeps values outside the int range out of the map lookup. For example, 5
        // gives true as a mapped code, 1002 gives true, and 2048 gives false.
        return (size == (int) size && DOWN_CODE_MAP.containsKey((int) size)) || size == DOWNERROR_ERROR || size == 0;
    }

    public static boolean isStatusSuccess(String status) {
        if (status == null) {
            return false;
        }

        // Minus signs are stripped, so negative codes count as numbers: "-3" becomes "3", which is
        // all digits, so the result is false, while a reply with any non-digit character gives
        // true.
        String str = status.replace("-", "");

        if (str == null) {
            return false;
        } else {
            if (isNumeric(str) || DOWN_CODE_MAP.containsKey(status)) {
                return false;
            } else {
                return true;
            }
        }
    }
	/**
	 * Returns true when every character is a digit, and it also prints each checked character to
	 * standard output.
	 */
	public static boolean isNumeric(String str){
		boolean flag = true;

		for (int i = 0; i < str.length(); i++) {
			System.out.println(str.charAt(i));
			if (!Character.isDigit(str.charAt(i))) {
				flag =false;
				break;
			}
		}
		return flag;
	}


	




	
	//检查defalt的apidemo相关参数
	 public static final String apiDemoUrl = "http://203.0.113.10:7777";


	 
    public static final String CUT_NAME = "cut.xml";
    public static final String DOCURL = "http://192.168.100.111:8083/Image";
    public static final String DOC_TYPE_DOC = "2";
    public static final String DOC_TYPE_WHITEBOARD = "1";


}
