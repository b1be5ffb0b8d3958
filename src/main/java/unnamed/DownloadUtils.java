/*
 * Stateless helpers for the course download code. They split file names from urls, classify names
 * by suffix, build course file urls from DownloadConfig.downloadBaseUrl, and build query strings
 * and small JSON objects. They also parse size responses and rewrite urls for playback, and the
 * doc-over flags are stored through DocPrefs.
 */
package unnamed;

import com.dramevel.downloadcommon.utils.FileType;
import com.onething.xyvod.XYVodSDK;

import org.apache.commons.lang.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadUtils {

    public static String getFileName(String url){
        return url.substring(url.lastIndexOf('/')).substring(1);
    }

    public static FileType getFileType(String fileName){
        // The suffix check is case-sensitive and needs no dot, so A.PNG gives NONE and fooxml
        // gives XML.
        if(fileName.endsWith("xml")){
            return FileType.XML;
        }else if(fileName.endsWith("png")){
            return FileType.PNG;
        }else if(fileName.endsWith("mp4")){
            return FileType.MP4;
        }else{
            return FileType.NONE;
        }
    }

    /**
     * {"key":"value","key":"value"}
     */
    public static String  mapToJson(Map<String,String> map){
        String json = "";
        if(map!=null&&map.size()!=0){
            Set<String> keys = map.keySet();
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            Iterator<String> it = keys.iterator();
            while(it.hasNext()){
                String key = it.next();
                // Keys and values go in without escaping, and a null value becomes the word null
                // inside quotes. Example: a=1 and b=2 give {"a":"1","b":"2"} in map iteration
                // order. A null or empty map gives an empty string.
                sb.append("\""+key+"\":\""+map.get(key)+"\"");
                if(it.hasNext()){
                    sb.append(",");
                }
            }
            sb.append("}");
            json = sb.toString();
        }
        return json;
    }

    public static String getFirst4(String inputStr){
        if(inputStr==null||inputStr.equals("")){
            return inputStr;
        }
        // Null or empty input comes back as is; strings of one to three characters throw
        // StringIndexOutOfBoundsException.
        return  inputStr.substring(0,4);
    }

    public static String getChars4To8(String inputStr){
        if(inputStr==null||inputStr.equals("")){
            return inputStr;
        }
        // Needs at least eight characters; shorter non-empty input throws
        // StringIndexOutOfBoundsException.
        return  inputStr.substring(4,8);
    }

    //去掉127.0.0.1地址中的查询参数以及主机和端口部分
    public static String removeLocalHost(String url){
        if(url.contains("127.0.0.1:")){
            if(url.contains("?")){
                url = url.substring(0,url.indexOf("?"));
            }
            int startIndex = url.indexOf("//");
            String host = url.substring(startIndex+2, url.indexOf("/",startIndex+2)+1);
            return url.replace(host, "");
        }else{
            return url;
        }
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static String getNewXmlPath(String courseId) {
        return DownloadConfig.downloadBaseUrl + courseId + "/" + courseId + ".new.xml";
    }

    public static String getNewXmlName(String courseId) {
        return courseId + ".new.xml";
    }

    public static String getFilePath(String courseId, String fileName) {
        return DownloadConfig.downloadBaseUrl + courseId + "/" + fileName;
    }

    public static String getCutXmlPath(String courseId) {
        return DownloadConfig.downloadBaseUrl + courseId + "/cut.xml";
    }

    public static String buildQueryParams(ClassParams params) {
        // Values are joined without URL encoding, and exStr is always the literal text null.
        String query = "ClassID=" + params.getClassId() + "&customer=" + params.getCustomer() + "&exStr=null&p=" + params.getParam();
        if (!StringUtils.isEmpty(params.getUserInfo())) {
            query = query + "&UserInfoSEx=" + params.getUserInfo();
        }
        return query;
    }

    public static long parseSize(String text) throws Exception {
        // Text that fails isSizeText goes to Long.parseLong. That includes null and dash-only text
        // such as "--", for which parseLong throws NumberFormatException.
        if (!isSizeText(text)) {
            return Long.parseLong(text);
        }
        try {
            return JsonSizeParser.parseTotalSize(text);
        } catch (Exception e) {
            throw e;
        }
    }

    public static boolean isCutExist(String text) {
        try {
            return JsonSizeParser.parseCutExist(text);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSizeText(String text) {
        if (text != null) {
            // Dashes are removed only for the blank check; the map lookup uses the original text.
            // Example: "--" leaves an empty string, so the result is false.
            String trimmed = text.replace("-", "");
            if (trimmed != null && !StringUtils.isBlank(trimmed) && !ErrorCodeMapper.codeMap.containsKey(text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasXmlNeedingDownload(List<DownloadInfo> fileInfoList) {
        for (DownloadInfo info : fileInfoList) {
            // XML entries are picked by the state string, not the file name. An entry counts when
            // fewer bytes are downloaded than the total or the total is 0; a null list or a null
            // size field throws.
            if (DownloadUtils.getFileType(info.getState()) == FileType.XML && (info.getDownloadedSize() < info.getTotalSize() || info.getTotalSize() == 0)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isXmlListEmpty(List<DownloadInfo> fileInfoList) {
        return isListEmpty(fileInfoList);
    }

    public static DownloadInfo findXmlFile(List<DownloadInfo> fileInfoList) {
        for (DownloadInfo info : fileInfoList) {
            if (DownloadUtils.getFileType(info.getState()) == FileType.XML) {
                return info;
            }
        }
        return null;
    }

    public static boolean isDocOver(String courseId) {
        return DocPrefs.getInstance().isXmlOver(courseId);
    }

    public static void setDocOver(String courseId) {
        DocPrefs.getInstance().setXmlOver(courseId);
    }

    public static void clearDocOver(String courseId) {
        DocPrefs.getInstance().clearXmlOver(courseId);
    }

    public static String normalizeUrl(String url, boolean useInterface) {
        if (url != null && !url.equals("")) {
            if (!url.contains(".png") && useInterface) {
                url = url.replace(DownloadConfig.downloadBaseUrl, DownloadConfig.videoBaseUrl);
                if (url.startsWith("http://") && !url.contains("cdngslb.17wo.cn")) {
                    url = url.replace("http://", "http://" + "cdngslb.17wo.cn" + "/");
                } else if (url.startsWith("https://") && !url.contains("cdngslb.17wo.cn")) {
                    url = url.replace("https://", "http://" + "cdngslb.17wo.cn" + "/");
                }
            }
        }
        return url;
    }

    public static String resolveUrl(String url) {
        if (!url.contains(".png")) {
            if (url != null && url.startsWith("http")) {
                // Only urls starting with http are passed through XYVodSDK.a; the builder below
                // just copies the string.
                url = XYVodSDK.a(url, 2);
            }
            StringBuilder base = new StringBuilder(url);
            return base.toString();
        }
        return url;
    }
}
