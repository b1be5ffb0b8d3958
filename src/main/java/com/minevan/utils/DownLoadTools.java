/*
 * Static helpers for a class-based media downloader: they fetch a class's JSON manifest, turn it
 * into a DownLoadFilesVo of numbered FileInfo entries, get a download sign from the API, then
 * pre-size the local file from the server's reported length. Signing takes one of two routes
 * picked by the download type from getDownType: type 2 POSTs for a signature that is sent in an
 * Authorization header, any other type GETs a sign that is appended as a query parameter. The GET
 * and POST helpers retry up to ten times while the body is empty or contains "html". Callers turn
 * a null body or a status string rejected by Param.isStatusSuccess into numeric codes such as
 * 1002. Files live under Param.DOWNLOAD_PATH in one subfolder per class, and both write paths
 * check with isInsideDir that the target stays under that root.
 */
package com.minevan.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.minevan.MineVanClass;
import com.minevan.IGKdownLoad;
import com.minevan.Param;
import com.minevan.download.db.LogUtil;
import com.minevan.download.entites.FileInfo;
import com.minevan.vo.DownLoadFilesVo;
import com.lanronia.LanroNiaClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DownLoadTools {
    private static final String TAG = "DownLoadTools";

    /**
     * 获取某个class下的所有视频URL地址
     *
     * @param classId
     */
    public static DownLoadFilesVo getDownLoadSources(String classId) {

        // The manifest is named after the class id on the CDN base; executeHttpGet can hand back
        // null or the failure text "2" instead of JSON.
        String urlPath = "http://cdn-b.media.example/" + classId + ".json";
        String result = executeHttpGet(urlPath);


        // Given "2", nextValue yields a number, the cast to JSONObject fails and the parser
        // returns null, so a failed fetch surfaces here as null.
        DownLoadFilesVo downLoadFilesVo = formatDownLoadVoformJson(result, classId);
        if (downLoadFilesVo != null) {
            // The class id is set only on a parsed result, so null passes straight through to the
            // caller.
            downLoadFilesVo.setClassId(classId);
        }

        return downLoadFilesVo;
    }

    public static String getDownLoadSourcesStr(String classId) {

        // Same manifest request as above, but the raw body is returned unparsed and may be null or
        // "2".
        String urlPath = "http://cdn-b.media.example/" + classId + ".json";
        String result = executeHttpGet(urlPath);
        return result;
    }


    /**
     * http耗时操作，async调用
     */
    public static String executeHttpGet(String urlstr) {
        // Each pass of the loop is one full request. An empty body or one containing "html" counts
        // as a failed try, so an error page served with status 200 is retried. Any exception,
        // which includes an error status surfacing from getInputStream, ends the method at once
        // with "2" and no further tries.
        String result = null;
        URL url = null;
        HttpURLConnection conn = null;
        InputStreamReader in = null;

        int count = 0;
        while (count < 10) {
            try {
                url = new URL(urlstr);
                conn = (HttpURLConnection) url.openConnection();
                in = new InputStreamReader(conn.getInputStream());
                BufferedReader reader = new BufferedReader(in);
                StringBuffer strBuffer = new StringBuffer();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // readLine strips line breaks, so the whole body is joined into one line.
                    strBuffer.append(line);
                }
                result = strBuffer.toString();
            } catch (Exception e1) {
                // The finally block still disconnects and closes the reader before this value
                // leaves; callers must treat "2" as a failure distinct from null.
                return "2";
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Example: if all ten tries return an HTML page, count reaches 10 and the loop ends
            // with that HTML body still in result.
            if (result == null || "".equals(result) || result.indexOf("html") >= 0) {
                ++count;
            } else {
                break;
            }
        }

        // Only null or empty text becomes null; an HTML body left over after ten tries is returned
        // as is.
        if (result == null || "".equals(result)) {
            result = null;
        }

        return result;
    }

    /**
     * 解析classs json串得到对象
     *
     * @param jsonStr
     */
    public static DownLoadFilesVo formatDownLoadVoformJson(String jsonStr, String classId) {
        DownLoadFilesVo downLoadFilesVo;
        // nextValue reads the first JSON value in the text; anything that is not an object fails
        // the cast and is caught below as a null result.
        JSONTokener jsonParser = new JSONTokener(jsonStr);
        // 此时还未读入任何字符串，调用nextValue这个方法相当于读入一个JSON对象
        JSONObject person;
        try {
            person = (JSONObject) jsonParser.nextValue();
            if (person == null) {
                return null;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        try {
            // Indexes are handed out in order: config takes 1, cut takes 2 when present, and media
            // entries follow. With a cut and three media items the media get 3, 4 and 5; without a
            // cut they get 2, 3 and 4.
            int index = 1;
            downLoadFilesVo = new DownLoadFilesVo();
            // config is required: a missing key throws JSONException, which is caught below and
            // discards the whole result.
            String config = (String) person.get("config");
            String cut = null;
            if (person.has("cut")) {
                cut = (String) person.get("cut");
            }
            FileInfo fileInfoConfig = new FileInfo(index, config, getFileNameByUrl(config), 0, 0);
            fileInfoConfig.setDirName(classId);
            downLoadFilesVo.setConfigUrl(fileInfoConfig);
            index++;

            FileInfo fileInfoCut = null;
            if (cut != null) {
                fileInfoCut = new FileInfo(index, cut, getFileNameByUrl(cut), 0, 0);
                fileInfoCut.setDirName(classId);
                index++;
            }

            // When the manifest has no cut key, the cut entry is stored as null, so readers of the
            // VO must check it.
            downLoadFilesVo.setCutUrl(fileInfoCut);
            // 遍历media数组里的数据
            JSONArray jsonObjs = (JSONArray) person.get("media");

            ArrayList<FileInfo> mediaUrlArr = new ArrayList<FileInfo>();
            for (int i = 0; i < jsonObjs.length(); i++) {
                JSONObject jsonObj = (JSONObject) jsonObjs.get(i);
                String flv = jsonObj.getString("flv");
                FileInfo fileInfo = new FileInfo(index, flv, getFileNameByUrl(flv), 0, 0);
                fileInfo.setDirName(classId);
                mediaUrlArr.add(fileInfo);
                index++;
            }
            downLoadFilesVo.setMediaUrlArr(mediaUrlArr);
        } catch (JSONException e) {
            // Any JSON error discards the partly filled object rather than returning incomplete
            // lists.
            downLoadFilesVo = null;
            e.printStackTrace();
        }
        return downLoadFilesVo;
    }


    /**
     * 获取一个文件的文件名
     * 如:2869_ra_01.flv
     *
     * @param url
     * @return
     */
    public static String getFileNameByUrl(String url) {

        // With no slash, lastIndexOf gives -1 and substring(0) returns the whole string; a
        // trailing slash yields an empty name.
        int index = url.lastIndexOf("/");
        String fileName = url.substring(index + 1, url.length());

        return fileName;
    }

    /**
     * 获取本地文件的大小
     *
     * @param filePath
     * @return
     */
    public static long getLocalFileSize(String filePath) {
        // -1 covers both a missing file and a failure to open it; an existing empty file gives 0.
        long localFileTotalSize = -1;

        try {
            File file = new File(filePath);

            if (file.exists()) {
                // Mode "rwd" asks for write access as well, so a file that cannot be opened for
                // writing also ends in the catch and reports -1.
                RandomAccessFile raf = new RandomAccessFile(file, "rwd");

                localFileTotalSize = raf.length();
                raf.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return localFileTotalSize;

    }


    /**
     * 建立一个文件并且初始化size
     *
     * @param fileInfo
     */
    public static Object initFileSizeAndCreateFile(FileInfo fileInfo) {

        // Results differ by type and the caller must tell them apart: a failure string from
        // signing (null when the mp4 signature fails), the FileInfo on success or when the length
        // is unknown, null for a bad status or an out-of-root path, and the Integer 1008 after an
        // exception.
        URL url;
        String downSign = "";
        String httpUrl = "";
        if (isMp4DownLoad(fileInfo.getDownType())) {
            // The mp4 signature is requested for the path "/classId/fileName", not for the full
            // URL.
            String httpPath = "/" + fileInfo.getClassId() + "/" + fileInfo.getFileName();
            downSign = getSignBydownMp4(fileInfo.getParamsMap(), httpPath);
            if (downSign != null) {
                // The mp4 route reuses the flv URL with every ".flv" swapped for ".mp4"; replace
                // affects all occurrences.
                httpUrl = fileInfo.getUrl().replace(".flv", ".mp4");
            } else {
                return downSign;
            }
        } else {
            // getDownsign first asks the download-check endpoint whether the file may be fetched,
            // then requests the sign, so a denied check returns a mapped code here instead of a
            // sign.
            downSign = getDownsign(fileInfo.getClassId(), fileInfo.getFileName(), "https://api.media.example:65500/", fileInfo.getParams());
            if (Param.isStatusSuccess(downSign)) {
                // A sign that passes Param.isStatusSuccess is sent as the sign query parameter on
                // the file URL.
                httpUrl = fileInfo.getUrl() + "?sign=" + downSign;
            } else {
                return downSign;
            }
        }


        // The sign is stored on the FileInfo before the request, so it is kept even if the size
        // lookup below fails.
        fileInfo.setSign(downSign);
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        try {

            url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setRequestMethod("GET");
            // Asking for identity encoding keeps the server from compressing the body, so
            // Content-Length gives the real file size.
            conn.setRequestProperty("Accept-Encoding", "identity");


            conn.setRequestProperty("Referer", httpUrl);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            //如果百山云链接没鉴权通过无法下载,设置以下
            if (isMp4DownLoad(fileInfo.getDownType())) {
                // On the mp4 route the signature is sent in the Authorization header rather than
                // in the URL.
                conn.setRequestProperty("Authorization", downSign);
            }
            // A 206 partial response is accepted as well as 200; both carry a usable length
            // header.
            if (conn.getResponseCode() == 200 || conn.getResponseCode() == 206) {
                long length = conn.getContentLength();
                // getContentLength reports -1 when the header is absent or does not fit an int, so
                // the header map is read directly as a long instead.
                if (length == -1) {
                    length = getFileLength(conn);
                }

                // With no usable length the FileInfo is returned without creating the file or
                // setting its length.
                if (length <= 0) {
                    return fileInfo;
                }

                File dir = new File(Param.DOWNLOAD_PATH + fileInfo.getDirName());
                File file = new File(dir, fileInfo.getFileName());
                // Canonical paths resolve ".." parts, so a directory or file name that climbs out
                // of the download root gets null here.
                if (!isInsideDir(new File(Param.DOWNLOAD_PATH), file)) {
                    return null;
                }

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // setLength pre-allocates the file to its full size, so later writes can land at
                // any offset inside it.
                raf = new RandomAccessFile(file, "rwd");
                raf.setLength(length);

                fileInfo.setLength(length);

                return fileInfo;
            } else {

                return null;

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            conn.disconnect();
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Only reached after an exception in the try block; the value is boxed to an Integer.
        return 1008;

    }

    /**
     * 获取http请求的文件长度
     *
     * @param conn
     * @return
     */
    synchronized public static long getFileLength(HttpURLConnection conn) {

        // Static synchronized, so calls from all threads serialise on the DownLoadTools class
        // object.
        Map<String, List<String>> map = conn.getHeaderFields();
        // The lookup uses the exact key "Content-Length"; a missing or empty list gives -1, and a
        // non-numeric value throws NumberFormatException to the caller.
        List<String> list = map.get("Content-Length");
        if (list == null || list.isEmpty()) {
            return -1;
        }
        LogUtil.i(list.toString());
        long length = Long.parseLong(list.get(0));

        return length;
    }

    /**
     * 删除课件目录
     *
     * @param dirname
     */
    public static void deleteClassFile(String dirname, String downPath) {
        // The path is plain concatenation, so downPath needs a trailing separator: "/sd/down/"
        // plus "31" gives "/sd/down/31".
        File file = new File(downPath + dirname);

        if (file.exists()) {
            RecursionDeleteFile(file);
        }
    }

    /**
     * 递归删除文件及文件夹
     *
     * @param file
     */
    public static void RecursionDeleteFile(File file) {
        // Deletes files first and then directories bottom-up, since a directory must be empty
        // before it can be deleted.
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles returns null on an I/O error, which is handled the same as an empty
            // directory.
            if (childFile == null || childFile.length == 0) {
                // The directory is renamed to its own path plus the current time in milliseconds
                // and the renamed entry is deleted, so the original path is free as soon as the
                // rename succeeds.
                File tempFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(tempFile);
                tempFile.delete();
                return;
            }
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }

            File tempFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(tempFile);
            tempFile.delete();
        }
    }


    /**
     * 创建目录文件夹
     *
     * @param strFolders
     * @return
     */
    public static boolean isFilesExistsAndCreate(String strFolders) {
        // Returns true when anything exists at the path, even a plain file; otherwise mkdirs also
        // creates any missing parent folders.
        File ff_File = new File(strFolders);
        if (ff_File.exists()) { // 判断目录是否存在
            return true;
        } else if (ff_File.mkdirs()) {
            return true;
        }
        return false;
    }

    /**
     * 判断文件是否存在
     *
     * @return
     */
    public static boolean isFileExits(String filePath) {
        File ff_File = new File(filePath);
        if (ff_File.exists()) { // 判断文件是否存在
            return true;
        }

        return false;
    }

    /**
     * 判断当前是否为WiFi网络
     *
     * @param mContext 上下文
     * @return true 当前为WiFi网络
     */
    public static boolean isWifi(Context mContext) {
        // No active network gives false, the same as a mobile connection.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }


    public static double formatNumber(Double d, int scale) {
        // valueOf goes through the shortest decimal text of the double, so 2.675 at scale 2 rounds
        // HALF_UP to 2.68 rather than working on the binary value just below 2.675. A null
        // argument throws when it is unboxed.
        BigDecimal b = BigDecimal.valueOf(d);
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    public static String decodingClassId(String classStr) {
        // Fixed defaults for the two-argument form: trim 4 characters from the front and 6 from
        // the end of the decoded text.
        int MD5_LENGTH = 6;
        int MD5_START_POS = 4;
        return decodingClassId(classStr, MD5_LENGTH, MD5_START_POS);
    }

    /**
     * 解密classId
     *
     * @param classStr
     * @return
     */
    public static String decodingClassId(String classStr, int MD5_LENGTH, int MD5_START_POS) {
        String classId = classStr;
        // null, blank or text shorter than 10 characters is returned unchanged as the class id.
        if (classStr != null && !classStr.trim().equals("") && classStr.length() >= 10) {
            // Drops the first character and the last three before Base64 decoding; flag 0 selects
            // the default Base64 alphabet.
            classStr = classStr.substring(1, classStr.length() - 3);
            String tempClassStr = new String(Base64.decode(classStr.getBytes(), 0));
            // After trimming, the remainder is read as hexadecimal and divided by 16 with integer
            // division: "1F0" gives 496 and then 31, and "1F5" gives 501, which also yields 31. A
            // remainder that is not hex gives "0".
            tempClassStr = tempClassStr.substring(MD5_START_POS, tempClassStr.length() - MD5_LENGTH);

            try {
                classId = String.valueOf(Integer.parseInt(tempClassStr, 16) / 16);
            } catch (Exception e) {
                classId = "0";
            }
        }

        return classId;
    }

    /**
     * 获取下载的sign
     *
     * @param params
     * @return
     */
    public static String getDownsign(String classId, String fileName, String httpPath, String params) {
        String result;
        // checkDown returns 0 only when the download is allowed; any other value is remapped
        // through Param.DOWN_CODE_MAP, and codes not in that map become 1002.
        int code = checkDown(httpPath, params); //请求下载接口是否可以下载
        if (code != 0) {   //说明请求下载接口不可以正常下载
            //先看此接口返回异常赋值是以何种方式出现的
            if (Param.DOWN_CODE_MAP.containsKey(code)) {
                code = Param.DOWN_CODE_MAP.get(code);
            } else {
                code = 1002;
            }
            // The code is returned as text, so callers tell it from a real sign with
            // Param.isStatusSuccess.
            result = code + "";
        } else {
            // httpPath must end with a slash, because the sign endpoint path is appended directly
            // after it.
            result = executeHttpGet(httpPath + "qcloud-sign/" + classId + "/" + fileName + "?" + params);
        }
        return result;
    }

    /**
     * 下载日志文件
     *
     * @param fileName
     */
    public static void downCutFile(String classId, String fileName, String httpPath, String params, Map<String, String> paramsMap, int downType) {
        String result;
        String downSign;
        String httpUrl;
        boolean isExit = false;
        // The download-check endpoint is reused because its JSON reports cut_exist; here httpPath
        // is the cut file's own URL, not the API base.
        result = executeHttpGet("https://api.media.example:65500/" + "download?" + params);  //复用此接口检查cut文件是否存在，如果在则下载已检查下载权限。
        if (result != null) {
            isExit = isExistCutfile(result);
            if (isExit) {
                URL url = null;
                HttpURLConnection conn = null;
                RandomAccessFile raf = null;
                InputStream is = null;
                try {

                    if (isMp4DownLoad(downType)) {
                        String httpPath2 = "/" + classId + "/" + fileName;
                        downSign = getSignBydownMp4(paramsMap, httpPath2);
                        if (downSign == null) {
                            return;
                        }
                        // On the mp4 route httpPath is used as given, with no ".flv" to ".mp4"
                        // swap and no query sign.
                        httpUrl = httpPath;
                    } else {
                        // The flv sign is requested directly without the checkDown step that
                        // getDownsign runs, since the check above has already passed.
                        downSign = executeHttpGet("https://api.media.example:65500/" + "qcloud-sign/" + classId + "/" + fileName + "?" + params);
                        if (Param.isStatusSuccess(downSign)) {
                            httpUrl = httpPath + "?sign=" + downSign;
                        } else {
                            return;   //签名错误 停止下载
                        }
                    }


                    url = new URL(httpUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(3000);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setRequestProperty("Referer", httpUrl);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    if (isMp4DownLoad(downType)) {
                        conn.setRequestProperty("Authorization", downSign);
                    }
                    File dir = new File(Param.DOWNLOAD_PATH + "/" + classId);
                    // The file is always saved as cut.xml in the class folder, whatever fileName
                    // is.
                    File file = new File(Param.DOWNLOAD_PATH, classId + "/" + "cut.xml");
                    if (!isInsideDir(new File(Param.DOWNLOAD_PATH), file)) {
                        return;
                    }

                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    int rqscode = conn.getResponseCode();
                    // Any other status ends quietly with nothing written; the class directory may
                    // still have been created above.
                    if (rqscode == 206 || rqscode == 200) {
                        raf = new RandomAccessFile(file, "rwd");
                        // Truncating to 0 and seeking to the start overwrites an older cut.xml
                        // completely instead of appending to it.
                        raf.setLength(0);
                        raf.seek(0);
                        is = conn.getInputStream();
                        byte[] buffer = new byte[4096];
                        int len = -1;
                        while ((len = is.read(buffer)) != -1) {
                            raf.write(buffer, 0, len);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // Errors are only printed and the method returns nothing, so callers cannot
                    // tell whether the cut file arrived.
                    try {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        if (raf != null) {
                            raf.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void downFile() {

    }

    private static boolean isInsideDir(File base, File file) throws IOException {
        // Adding a trailing separator keeps "/data/dl" from matching "/data/dl2/x";
        // getCanonicalPath resolves ".." and symbolic links before the comparison.
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * 调用真正下载前的检测
     */
    public static int checkDown(String httpPath, String params) {
        int code = 0;
        // Returns 1002 for a null body and the parsed number for a failure string, so the "2" from
        // executeHttpGet becomes 2; otherwise the JSON code decides.
        String result = executeHttpGet(httpPath + "download?" + params);
        if (result == null) {
            return 1002;
        }
        if (!Param.isStatusSuccess(result)) {
            return Integer.parseInt(result);  //说明请求接口异常了
        }

        code = isDownOk(result);
        return code;
    }

    /**
     * 判断是否可以下载
     */
    public static int isDownOk(String result) {
        // A code of 0 or higher means allowed and maps to 0; a negative code such as -3 is passed
        // through unchanged; a missing code key leaves 1002.
        int code = 1002;
        JSONTokener jsonParser = new JSONTokener(result);
        JSONObject person = null;
        try {
            person = (JSONObject) jsonParser.nextValue();
            if (result != null) {
                Object flag = person.get("code");
                if (Integer.parseInt(String.valueOf(flag)) >= 0) {
                    code = 0;
                } else {
                    code = Integer.parseInt(String.valueOf(flag));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 判断cut文件是否存在
     *
     * @param result
     * @return
     */
    public static boolean isExistCutfile(String result) {
        // parseBoolean only gives true for the text "true" in any letter case; a missing cut_exist
        // key throws, which is caught and gives false.
        boolean isExit = false;
        if (result != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(result);
                JSONObject person = (JSONObject) jsonParser.nextValue();
                if (person != null) {
                    isExit = Boolean.parseBoolean(String.valueOf(person.get("cut_exist")));
                } else {
                    isExit = false;
                }
            } catch (Exception e) {
                isExit = false;
                e.printStackTrace();
            }
        }
        return isExit;
    }


    /**
     * 获取对应下载类
     *
     * @param context
     * @param downVersion
     * @return
     */
    public static IGKdownLoad getDownLoadClass(Context context, int downVersion) {
        // Version 1 selects LanroNiaClass; every other value, including 0 or unknown versions,
        // falls back to MineVanClass.
        if (downVersion == 1) {
            return new LanroNiaClass(context);
        }
        return new MineVanClass(context);
    }

    /**
     * 根据类id下载对应的缓存完成时总大小
     */
    public static long getDownTotalSizeByUrl(String httpPath, String params) {
        // Same check request as checkDown, but a passing response yields the total size instead of
        // a permission code.
        String result = executeHttpGet(httpPath + "download?" + params);
        long code = 1002;
        if (result == null) {
            return code;
        }
        if (!Param.isStatusSuccess(result)) {
            // The int status is widened to long, so a failure code comes back in the same value
            // range as a size.
            return Integer.parseInt(result);  //说明请求接口异常了
        }

        code = gettotalsize(result);  //若通过下载接口校验，此处返回的大小为正

        return code;
    }

    /**
     * 判断视频的下载类型
     *
     * @param result
     */
    public static int getDownType(String result) {
        // A null fetch result falls back to type 2, the mp4 route.
        if (result == null) {      //说明获取url异常，视为使用mp4格式云链接下载
            return 2;
        }
        JSONTokener jsonParser = new JSONTokener(result);
        JSONObject person = null;
        int code = 1;
        try {
            person = (JSONObject) jsonParser.nextValue();
            if (result == null) {      //说明获取url异常，视为使用mp4格式云链接下载
                code = 2;
            } else if (!person.has("baishancloud")) {
                code = 0;
            } else {
                Object flag = person.get("baishancloud");
                String flagValue = String.valueOf(flag);
                if ("true".equals(flagValue)) {
                    code = 2;
                } else {
                    code = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            code = 1;  //说明jsp接口下载异常,使用flv结尾的视频下载
        }
        return code;
    }

    /**
     * 是否需要使用mp4格式链接下载
     */
    public static boolean isMp4DownLoad(int downType) {
        // Only type 2 selects mp4 links; 0 and 1 both mean the flv route.
        return downType == 2;
    }

    /**
     * 获取总大小
     *
     * @param result
     * @return
     */
    public static long gettotalsize(String result) {
        // A missing total_size key gives 0, and a JSON error leaves 1002 in place.
        JSONTokener jsonParser = new JSONTokener(result);
        JSONObject person = null;
        long code = 1002;
        try {
            person = (JSONObject) jsonParser.nextValue();
            if (result != null) {
                if (!person.has("total_size")) {
                    code = 0;
                } else {
                    Object flag = person.get("total_size");
                    code = Long.parseLong(String.valueOf(flag));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取总大小
     *
     * @param result
     * @return
     */
    public static long gettotalsize(String result, int downType) {
        JSONTokener jsonParser = new JSONTokener(result);
        JSONObject person = null;
        long code = 1002;
        try {
            person = (JSONObject) jsonParser.nextValue();
            if (result != null) {
                // For mp4, both size keys are required; a missing one throws JSONException and
                // leaves 1002.
                if (isMp4DownLoad(downType)) {
                    long bs_cloud_file_size = Long.parseLong(String.valueOf(person.get("bs_cloud_file_size")));
                    long doc_image_size = Long.parseLong(String.valueOf(person.get("doc_image_size")));
                    // The two sizes are summed only when both are non-zero, e.g. 5000 and 200 give
                    // 5200; if either is 0 the total is 0.
                    if (bs_cloud_file_size != 0 && doc_image_size != 0) {
                        code = bs_cloud_file_size + doc_image_size;
                    } else {
                        code = 0;
                    }
                } else {
                    // The flv route reads total_size exactly as the single-argument overload does.
                    if (!person.has("total_size")) {
                        code = 0;
                    } else {
                        Object flag = person.get("total_size");
                        code = Long.parseLong(String.valueOf(flag));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取当前进程名
     */
    public static String getAppProcessName(Context context) {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有运行中的进程
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            // Matches each running process against this process's pid; an empty string is returned
            // when none matches.
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }

    /**
     * md5加密算法
     *
     * @param str 传递进来的字符串
     * @return 返回md5加密过的字符串
     */
    public static String string2MD5(String str) {
        MessageDigest md5;        // 首先创建一个MessageDigest对象
        try {
            md5 = java.security.MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            // An empty string is returned when the MD5 algorithm is unavailable.
            return "";
        }
        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            // Each char is cast straight to a byte, keeping only its low 8 bits, so for text
            // outside Latin-1 the hash differs from one taken over UTF-8 bytes; for example U+4E2D
            // becomes 0x2D.
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md5.digest(byteArray);  //md5值
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // The mask turns the signed byte into 0..255 before it is formatted as hex.
            int val = ((int) md5Bytes[i]) & 0xff;

            // Values below 16 get a leading zero, so 0x0a becomes "0a" and the result is always 32
            // hex characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }

        return hexValue.toString();
    }


    /**
     * 获取mp4下载签名
     *
     * @param paramsMap
     */
    public static String getSignBydownMp4(Map<String, String> paramsMap, String path) {
        // Returns null when the POST fails or the response has no signature key.
        String result = httpPost("https://api.media.example:65500/cloud-replay", paramsMap, path);
        if (result == null) {
            return null;
        }
        return getValueByJsonKey("signature", result);
    }

    public static String httpPost(String urlstr, Map<String, String> mapData, String path) {
        String result = null;
        URL url = null;
        HttpURLConnection conn = null;
        InputStreamReader in = null;

        int count = 0;
        while (count < 10) {
            try {
                url = new URL(urlstr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // Each non-null map entry is sent both as a request header and as a field of the
                // JSON body.
                for (Map.Entry<String, String> entry : mapData.entrySet()) {
                    if (entry.getValue() != null) {
                        System.out.println("Key = " + entry.getKey());
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                // The body is built by hand and each value goes between quotes as is, so keys and
                // values must not contain quotes or backslashes. Example: {"a":"1"} with path
                // "/31/x.flv" gives {"a":"1","file":"/31/x.flv"}.
                String playData = "{";
                int index = 0;
                for (Map.Entry<String, String> entry : mapData.entrySet()) {
                    if (entry.getValue() != null) {
                        if (index != 0) {
                            playData += ",";
                        }
                        index++;
                        System.out.println("Key = " + entry.getKey());
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                        playData += "\"" + entry.getKey() + "\":" + "\"" + entry.getValue() + "\"";
                    }
                }
                playData += ",\"file\":\"" + path + "\"}";
                // setDoOutput must be set before getOutputStream is called, or no request body can
                // be written.
                conn.setDoOutput(true);
                conn.setDoInput(true);
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.write(playData);
                out.flush();

                in = new InputStreamReader(conn.getInputStream());
                BufferedReader reader = new BufferedReader(in);
                StringBuffer strBuffer = new StringBuffer();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line);
                }
                result = strBuffer.toString();
            } catch (Exception e1) {
                // Unlike the GET helper, an exception here counts as a failed attempt and is
                // retried, up to ten tries in all.
                result = null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The same retry rule as the GET helper: an empty body or one containing "html" counts
            // as a failure.
            if (result == null || "".equals(result) || result.indexOf("html") >= 0) {
                ++count;
            } else {
                break;
            }
        }

        if (result == null || "".equals(result)) {
            result = null;
        }

        return result;
    }

    /**
     * 通过json key 获取value
     *
     * @param key
     * @param json
     * @return
     */
    public static String getValueByJsonKey(String key, String json) {
        // Any value type is converted with String.valueOf, so a number becomes text and a JSON
        // null becomes "null"; an empty input, a missing key or a parse failure gives null.
        String value = null;
        if (json != null && !json.equals("")) {
            JSONTokener jsonParser = new JSONTokener(json);
            try {
                JSONObject person = (JSONObject) jsonParser.nextValue();
                if (person.has(key)) {
                    Object flag = person.get(key);
                    value = String.valueOf(flag);
                }
            } catch (Exception e) {

                e.printStackTrace();
                value = null;
            }
        } else {
            value = null;
        }

        return value;
    }

    /**
     * 根据下载路径返回下载视频请求的http demo
     * @param downType 下载方式类型
     */
    public static String getHttpDemoByDownType(int downType){
        String httpDemo = "http://cdn-b.media.example/";
        // Type 2 uses the second CDN base; every other type keeps the default base, the same one
        // used for the manifest.
        if(downType==2) {
            httpDemo = "http://cdn-a.media.example/";
        }
        return httpDemo;
    }


    public static String getDownloadSpeed(int fileS) {
        String wrongSize = "0K/s";
        // Zero returns "0K/s" without the two decimal places the other results carry.
        if (fileS == 0) {
            return wrongSize;
        }
        // The input counts K, and the thresholds are decimal: 512 gives "512.00K/s", 1536 gives
        // "1.54M/s" and 2500000 gives "2.50G/s".
        DecimalFormat df = new DecimalFormat("#.00");

        if (fileS < 1000) {
            wrongSize = df.format((double) fileS) + "K/s";
        } else if (fileS < 1000000) {
            wrongSize = df.format((double) fileS / 1000) + "M/s";
        } else {
            wrongSize = df.format((double) fileS / 1000000) + "G/s";
        }

        return wrongSize;
    }
}
