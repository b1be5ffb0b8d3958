/*
 * Fetches a lesson's M3U8 playlist over HTTP and turns it into a local playlist plus a list of
 * URLs to download. parseM3u8 is the entry point; requestM3u8 downloads the body into the shared
 * stringBuffer and classifies failures as M3u8Response codes. When the body is a playlist,
 * parseTSListByM3u8 does several things: it records the key URL and each segment URL in the
 * download info's TsEntry list, rewrites those URLs to local names, writes the result to a temp
 * file and renames it. requestM3u8 then saves the URL list, segment count, expiry time and version
 * through the DAO.
 */
package com.ixleria.downLoad.model;

import android.content.Context;
import android.text.TextUtils;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.db.IxleriaKnowledgeDaoFactory;
import com.ixleria.downLoad.utils.FileUtil;
import com.ixleria.downLoad.utils.IxleriaDownloaderUtil;
import com.ixleria.downLoad.utils.M3u8Response;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import net.ixleria.lib.net.NetworkManager;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class M3U8Model {
    private OkHttpClient okHttpClient;
    private Context mContext;
    private Response response;
    private Request request;
    private InputStreamReader inputStreamReader;
    /**
     * Collects the playlist body line by line; parseM3u8 empties it before the one retry so the
     * second attempt does not append to a partial first body.
     */
    private StringBuffer stringBuffer;
    /**
     * Exception text from a failed write or close in parseTSListByM3u8, appended to its 100000
     * error message.
     */
    private String parseError = "";
    /**
     * The final <id>.m3u8 when it already exists, otherwise the <id>.m3u8_temp file that is
     * written and then renamed; delFile deletes whichever one this holds.
     */
    private File m3u8File;
    private File pathFile;
    private IxleriaDownLoadInfo ixleriaDownLoadInfo;

    public M3U8Model(Context context, IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        this.mContext = context;
        this.ixleriaDownLoadInfo = ixleriaDownLoadInfo;
        okHttpClient = NetworkManager.getInstance(mContext).getOkHttpClient();
        stringBuffer = new StringBuffer();
    }

    /**
     * Returns code 0 on success, -2 never escapes because a network failure on the first try is
     * retried once, and any other code carries a message.
     */
    public M3u8Response parseM3u8() {
        String fileName = ixleriaDownLoadInfo.getKnowledge_id() + ".m3u8";
        pathFile = new File(FileUtil.getFilePath(ixleriaDownLoadInfo));
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        m3u8File = new File(pathFile, fileName);
        M3u8Response m3u8Response;
        // A playlist already saved for this knowledge id counts as success, so no request is made
        // and the TsEntry list is not rebuilt.
        if (m3u8File != null && m3u8File.exists()) {
            m3u8Response = new M3u8Response(0, "");
        } else {
            String mfileName = fileName + "_temp";
            m3u8File = new File(pathFile, mfileName);
            if (ixleriaDownLoadInfo.getKnowledge_url() != null && !"".equals(ixleriaDownLoadInfo.getKnowledge_url())) {
                m3u8Response = requestM3u8(0);
                // Code -2 means the first try hit a timeout, refused connection or unknown host;
                // the second call passes 1, so those errors are then returned as real failures.
                if (m3u8Response.getCode() == -2) {
                    stringBuffer.setLength(0);
                    m3u8Response = requestM3u8(1);
                }
            } else {
                m3u8Response = new M3u8Response(100007, "M3U8下载失败--内容不完整--下载url为空" + stringBuffer.toString());
            }
        }
        return m3u8Response;
    }

    /**
     * 获取M3U8文件
     */

    private M3u8Response requestM3u8(int retryCount) {
        // Network, content-type and parse outcomes all become M3u8Response values here; only the
        // success branch touches the DAO.
        try {
            request = new Request.Builder().url(ixleriaDownLoadInfo.getKnowledge_url()).build();
            response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                // The HTTP status is appended to 111 to form the code, for example a 404 gives
                // 111404.
                return new M3u8Response(Integer.valueOf("111" + response.code()), "M3U8下载失败--服务器响应失败--Code:" + response.code());
            }
            MediaType mediaType = response.body().contentType();
            String contentType = mediaType != null ? mediaType.toString().toLowerCase() : "";
            // An HTML or JSON content type means the server sent an error page, not a playlist;
            // the body text is only added to the message on Wi-Fi.
            if (!TextUtils.isEmpty(contentType) && (contentType.contains("html") || contentType.contains("json"))) {
                String msg = "";
                if (IxleriaDownloaderUtil.isWifi(mContext)) {
                    msg = IxleriaDownloaderUtil.get1024ByteString(response.body().bytes());
                }
                delFile();
                return new M3u8Response(100006, "M3U8下载失败--非法的文件内容--contentType:" + contentType + "--" + msg);
            }
            inputStreamReader = new InputStreamReader(response.body().byteStream());
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = null;
            // readLine drops the line terminators and each line is re-ended with a bare newline,
            // which the segment regex in parseTSListByM3u8 depends on.
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line + "\n");
            }
        } catch (Exception e) {
            // Only the first attempt and only these three exception types trigger the retry;
            // everything else deletes the temp file and is mapped by getError.
            if (retryCount == 0 && (e instanceof SocketTimeoutException ||
                    e instanceof ConnectException || e instanceof UnknownHostException)) {
                return new M3u8Response(-2, "");
            }
            delFile();
            return IxleriaDownloaderUtil.getError("M3U8下载失败--", e);
        } finally {
            if (request != null) {
                request = null;
            }
            // The response is closed on every path, including the early returns inside the try.
            if (response != null) {
                response.close();
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A body without #EXTM3U is treated as a server error object: if it parses as JSON with
        // code and message those are returned, a parse failure reports the exception, and other
        // JSON reports the raw body.
        if (stringBuffer.toString() == null || stringBuffer.toString().trim().equals("") || !stringBuffer.toString().trim().contains("#EXTM3U")) {
            try {
                JSONObject json = new JSONObject(stringBuffer.toString().trim());
                if (json.has("code") && json.has("message")) {
                    return new M3u8Response(json.getInt("code"), json.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return new M3u8Response(100000, "M3U8下载失败--未知错误--" + e.toString());
            }
            return new M3u8Response(100000, "M3U8下载失败--未知错误--" + stringBuffer.toString());

        } else {
            if (stringBuffer.toString().trim().equals("")) {
                return new M3u8Response(100007, "M3U8下载失败--内容不完整--m3u8文件内容为空");
            }
            // Parsing fills the TsEntry list and writes the rewritten playlist; a false result
            // means no URI key, a bad expiry value or a failed write.
            if (!parseTSListByM3u8(stringBuffer.toString())) {
                return new M3u8Response(100000, "M3U8下载失败--未知错误--解析切片失败" + parseError);
            } else {
                if (ixleriaDownLoadInfo.getTsEntryList() != null && ixleriaDownLoadInfo.getTsEntryList().size() > 0) {
                    // The URL list is saved to <id>_tsUrl.txt so the download can later be resumed
                    // from the file.
                    new TsEntry(ixleriaDownLoadInfo).writeTsUrlListToFile();
                    // The count includes the key entry that parseTSListByM3u8 adds first, so a
                    // playlist with 10 segments stores 11.
                    ixleriaDownLoadInfo.setAllTsNums(ixleriaDownLoadInfo.getTsEntryList().size());
                    IxleriaKnowledgeDaoFactory.getDao(ixleriaDownLoadInfo.getDownLoadProductType(), mContext).updateAllTsNums(ixleriaDownLoadInfo);
                    // The expiry time and version saved below were set on the info object during
                    // parsing, so these DAO calls must come after it.
                    ixleriaDownLoadInfo.setVideo_start_request_time(IxleriaDownloaderUtil.getTimeStampByUrl(ixleriaDownLoadInfo.getKnowledge_url()));
                    //保存视频过期时间
                    IxleriaKnowledgeDaoFactory.getDao(ixleriaDownLoadInfo.getDownLoadProductType(), mContext).updateKnowledgeExpiresTime(ixleriaDownLoadInfo);
                    //保存k点的m3u8版本
                    IxleriaKnowledgeDaoFactory.getDao(ixleriaDownLoadInfo.getDownLoadProductType(), mContext).updateM3u8Version(ixleriaDownLoadInfo);
                    return new M3u8Response(0, "");
                } else {
                    return new M3u8Response(100007, "M3U8下载失败--内容不完整--切片数量为0" + stringBuffer.toString());
                }
            }
        }
    }

    /**
     * Deletes the file m3u8File currently points at; during a request that is the temp file.
     */
    public void delFile() {
        if (m3u8File != null && m3u8File.exists()) {
            m3u8File.delete();
        }
    }

    /**
     * 解析M3U8
     */
    private boolean parseTSListByM3u8(String tab) {
        OutputStreamWriter writer = null;
        FileOutputStream outputStream = null;
        Writer m3u8Writer = null;
        // The first URI="..." value is taken as the encryption key URL; a playlist without one
        // fails parsing.
        Pattern pattern = Pattern.compile("\\bURI=\"(.*)\"");
        Matcher matcher = pattern.matcher(tab);
        if (!matcher.find() || matcher.group(1) == null) {
            return false;
        }
        String encryptionUrl = matcher.group(1);
        // The doubled scheme is collapsed only in the URL queued for download.
        if (encryptionUrl.contains("http://http://")) {
            encryptionUrl = encryptionUrl.replace("http://http://", "http://");
        }
        String encryptionKey = matcher.group(1);
        // The playlist text is rewritten using the URI as it appeared, so the key line points at
        // the local key name from getKeyName.
        tab = tab.replace(encryptionKey, IxleriaDownloaderUtil.getKeyName(ixleriaDownLoadInfo));
        long expiresTime = 0;
        pattern = Pattern.compile("#EXT-X-XDF-KE:(.*)");
        matcher = pattern.matcher(tab);
        // A missing #EXT-X-XDF-KE tag leaves the expiry at 0, but a present, non-numeric value
        // fails the whole parse.
        if (matcher.find()) {
            try {
                expiresTime = Long.valueOf(matcher.group(1));
            } catch (Exception e) {
                return false;
            }
        }
        this.ixleriaDownLoadInfo.setVideo_expires_time(expiresTime);
        pattern = Pattern.compile("#EXT-X-XDF-VERSION:(.*)");
        matcher = pattern.matcher(tab);
        String m3u8Version = "";
        if (matcher.find()) {
            m3u8Version = matcher.group(1);
        }
        // An absent #EXT-X-XDF-VERSION tag stores an empty version.
        ixleriaDownLoadInfo.setM3u8Verson(m3u8Version);
        //添加key
        ixleriaDownLoadInfo.getTsEntryList().add(new TsEntry(encryptionUrl));
        // Captures the line after each #EXTINF tag as a segment URL; the trailing newline is
        // required, so a final segment line with no newline after it is not matched.
        pattern = Pattern.compile("#EXTINF.*\n(.*)\n");
        matcher = pattern.matcher(tab);
        // The matcher scans the text as it was when created, so replacing URLs in tab inside the
        // loop does not disturb matching.
        while (matcher.find()) {
            String ts = matcher.group(1);
            ixleriaDownLoadInfo.getTsEntryList().add(new TsEntry(ts));
            String s = matcher.group(1);
            // Each segment URL in the saved playlist becomes the local file name derived from it,
            // so playback can read the downloaded segments.
            tab = tab.replace(s, IxleriaDownloaderUtil.getDownLoadFileNameByUrl(s));
        }
        BufferedWriter bufferedWriter = null;
        try {
            // The rewritten playlist goes to the temp file first, so an interrupted write never
            // leaves a file that parseM3u8 would accept as complete.
            outputStream = new FileOutputStream(m3u8File);
            writer = new OutputStreamWriter(outputStream);
            m3u8Writer = writer;
            bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(tab);
        } catch (Exception e) {
            parseError = e.toString();
            return false;
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (m3u8Writer != null) {
                    m3u8Writer.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                parseError = e.toString();
                return false;
            }
        }
        // The name is cut at its last underscore, so 42.m3u8_temp becomes 42.m3u8, the name
        // parseM3u8 checks for on the next call.
        File realFile = new File(pathFile, m3u8File.getName().substring(0, m3u8File.getName().lastIndexOf("_")));
        m3u8File.renameTo(realFile);

        return true;
    }

}
