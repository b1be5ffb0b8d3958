package unnamed;

import com.dramevel.downloadcommon.utils.FileType;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DownloadUtils {

    public static String getFileName(String url){
        return url.substring(url.lastIndexOf('/')).substring(1);
    }

    public static String getThumbnailPath(String videoPath){
        // Example: "/a/b/v.mp4" gives "/a/b/xxxx.png". A path without '/' throws.
        return videoPath.substring(0,videoPath.lastIndexOf('/')) + "/xxxx.png";
    }

    public static FileType getFileType(String fileName){
        // Matches the suffix case-sensitively and without a dot, so "fooxml" also counts as XML.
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
        // A null or empty map yields "". Keys and values are copied in unchanged, in the map's
        // iteration order.
        if(map!=null&&map.size()!=0){
            Set<String> keys = map.keySet();
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            Iterator<String> it = keys.iterator();
            while(it.hasNext()){
                String key = it.next();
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
        // Non-empty input shorter than four characters throws.
        return  inputStr.substring(0,4);
    }

    public static String getChars4To8(String inputStr){
        if(inputStr==null||inputStr.equals("")){
            return inputStr;
        }
        // Example: "abcdefghij" gives "efgh". Needs at least eight characters.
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
}
