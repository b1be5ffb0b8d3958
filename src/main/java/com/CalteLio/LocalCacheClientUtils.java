/*
 * Static helpers for the local playback cache: they check or create cache folders, open file
 * streams, turn deserialized playback maps into typed operation lists, and read media cut lists
 * from XML files. formatPlayBackData walks each timed entry of a playback map and hands every
 * indexed item to formatOperationVo, which builds the matching OperationVo subclass. For page-show
 * items, formatOperationVo also records the page time in PlayBackPageTimeMap. getCutInfoFromStr
 * opens a cut-info file and passes a pull parser to resolveMediaCutInfo, which collects one
 * MediaCutVo per cut tag.
 */
package com.CalteLio;

import android.util.Xml;

import com.renlania.BaseClass.BaseClassParams;
import com.rtmpt.playbackdata.ClearShapesVo;
import com.rtmpt.playbackdata.LaserPenOperationVo;
import com.rtmpt.playbackdata.MediaCutVo;
import com.rtmpt.playbackdata.OperationVo;
import com.rtmpt.playbackdata.PlayBackDataVo;
import com.dramevel.koo_main.driver.PlayBackPageTimeMap;
import com.rtmpt.playbackdata.PlayStreamOperationVo;
import com.rtmpt.playbackdata.ShapesChangeOperationVo;
import com.rtmpt.playbackdata.ShowPageOperationVo;
import com.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class LocalCacheClientUtils {

    /**
     * 判断本地文件夹是否存在，不存在则尝试生
     * @param strFolder 文件夹路径 + 文件夹名称
     * @return 返回文件夹是否存在
     */
    public static boolean isFileExistsAndCreate(String strFolder){
        File file = new File(strFolder);
        // The exists() check short-circuits, so mkdir runs only for a missing path. mkdir creates
        // just the last level, so it returns false when the parent folder does not exist.
        return file.exists() ||  file.mkdir();
    }

    /**
     * 判断本地文件夹是否存在，不存在则尝试生
     * @param strFolders 文件夹路径 + 文件夹名称,可以同时创建多层目录
     * @return 返回文件夹是否存在
     */
    boolean isFilesExistsAndCreate(String strFolders){
        File file = new File(strFolders);
        // mkdirs also creates any missing parent folders. Unlike its neighbours, this method is an
        // instance method and needs a LocalCacheClientUtils object.
        return file.exists() ||  file.mkdirs();
    }

    /**
     * 判断本地文件夹是否存在
     * @param strFolder 文件夹路径 + 文件夹名称
     * @return 返回文件夹是否存在
     */
    public static boolean isFileExists(String strFolder){
        File file = new File(strFolder);
        return file.exists();
    }

    /**
     * 判断本地文件夹是否都存在
     * @param fles folderName 文件夹名组,完整路径，例：/classId/fileId
     * @return 返回文件夹是否存在
     */
    public static boolean isAllFilesExits(String[] fles){
        // res starts as true, so a null or empty array counts as all present. For ["/a",
        // "/missing"], the loop stops at the second path and returns false.
        boolean res = true;
        if(fles !=null && fles.length != 0){
            for(int i = 0; i < fles.length; i++){
                if(!isFileExists(fles[i])){
                    res = false;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * 判断两组文件是否已经完整相同（未实现，始终返回false）
     * @param  localFles 本地文件file路径
     * @param  remotFiles 远程文件file路径
     * @return 始终为false
     */
    public static boolean isAllFilesCompleted(String[] localFles, String[] remotFiles){
        boolean res = false;
        return res;
    }

    /**
     * 获取文件输入流
     *
     * @param filePath 文件地址
     * @return java.io.FileInputStream
     * @throws Exception
     */
    public static FileInputStream getInputStream(String filePath) throws Exception {
        // The caller owns the returned stream and must close it. A missing file throws
        // FileNotFoundException.
        FileInputStream fs = new FileInputStream(filePath);
        return fs;
    }

    /**
     * 格式化回放数据
     * @param playData --- 需要被格式化的数据
     * @return HashMap
     */
    public static HashMap<String, ArrayList<PlayBackDataVo>> formatPlayBackData(HashMap<String, Object> playData){
        // Maps each time, as a string, to the operations recorded at that time, in index order.
        HashMap<String, ArrayList<PlayBackDataVo>> dataDic = new HashMap<String, ArrayList<PlayBackDataVo>>();
        ArrayList<PlayBackDataVo> dataArray;
        PlayBackDataVo playBackDataObj;
        HashMap<String, Object> dataObj;
        HashMap<String, Object> tempDataObj;
        LogUtil.i("size:" + playData.size());
        for(String key : playData.keySet()){
            // Each value must be a HashMap holding "time" and "data"; any other value makes the
            // cast throw ClassCastException.
            dataObj = (HashMap<String, Object>)playData.get(key);
            LogUtil.i(" --- time:" + dataObj.get("time"));
            // Entries with a null or negative time are skipped. A time that is not an integer
            // throws NumberFormatException out of the whole call.
            if(dataObj.get("time") != null && Integer.parseInt(String.valueOf(dataObj.get("time"))) >= 0){
                if(dataObj.get("data") != null){
                    Object temObject = dataObj.get("data");
                    HashMap<String, Object> temDataArray = (HashMap<String, Object>)temObject;
                    // An empty data map adds no key for that time.
                    if(temDataArray.size() > 0){
                        String indexKey = "";
                        int mapSize = temDataArray.size();
                        String keyStr = "__index__value__";
                        dataArray = new ArrayList<PlayBackDataVo>();
                        // The data map is read like an array, using the keys "__index__value__0"
                        // up to "__index__value__" plus size-1. With size 3 and keys _0, _1 and
                        // _5, only _0 and _1 are read, because _2 is missing and _5 is out of
                        // range.
                        for(int i = 0; i < mapSize; i++){
                            indexKey = keyStr + i;
                            if(temDataArray.containsKey(indexKey)){
                                tempDataObj = (HashMap<String, Object>)temDataArray.get(indexKey);
                                if(tempDataObj != null){
                                    playBackDataObj = new PlayBackDataVo();
                                    if(tempDataObj.containsKey("type") && tempDataObj.get("type") != null){
                                        playBackDataObj.setDataType(Integer.parseInt(String.valueOf(tempDataObj.get("type"))));
                                        // The entry's time is passed on as a long, so page-show
                                        // operations can record when their page appears.
                                        playBackDataObj.setDataObj(formatOperationVo(playBackDataObj.getDataType(), tempDataObj.get("operation"), Long.parseLong(String.valueOf(dataObj.get("time")))));
                                        // Items whose type has no builder, or whose stream belongs
                                        // to a non-teacher user, come back null and are dropped.
                                        if(playBackDataObj.getDataObj() != null){
                                            dataArray.add(playBackDataObj);
                                        }
                                    }
                                }
                            }
                        }
                        // The list is stored even when every item was dropped. If two entries
                        // carry the same time, the list iterated last replaces the earlier one.
                        dataDic.put(String.valueOf(dataObj.get("time")), dataArray);
                    }

                }
            }
        }
        return dataDic;
    }

    /**
     * 解析原数据对象
     * @param type --- 操作类型
     * @param object --- 操作对象数据
     * @return null 解码失败，解码对象
     */
    public static OperationVo formatOperationVo(int type, Object object, long time){
        // Returns null for any type other than 1, 2, 3, 4, 5, 8 or 9, and for stream types whose
        // userType is not the teacher type. For a known type, a null operation object throws
        // NullPointerException.
        OperationVo vo = null;
        ShowPageOperationVo showPageOperationObj;
        Map<String, Object> operObj = (Map<String, Object>)object;
        switch (type){
            case 1:
                showPageOperationObj   = new ShowPageOperationVo();
                // A missing key becomes the string "null" through String.valueOf.
                showPageOperationObj.setPageID(String.valueOf(operObj.get("pageId")));
                // This side effect registers the time for the page, and only type 1 triggers it.
                PlayBackPageTimeMap.formatePageTimeData(time, showPageOperationObj.getPageID());
                vo = showPageOperationObj;
                break;
            case 2:
                ShapesChangeOperationVo shapesChangeOperationObj = new ShapesChangeOperationVo();
                shapesChangeOperationObj.setShapesObj(operObj.get("ShapeData"));
                shapesChangeOperationObj.setPageID(String.valueOf(operObj.get("pageId")));
                vo = shapesChangeOperationObj;
                break;
            case 3:
            case 4:
            case 8:
                PlayStreamOperationVo playStreamOperationObj = new PlayStreamOperationVo();
                playStreamOperationObj.setStreamName(String.valueOf(operObj.get("streamName")));
                playStreamOperationObj.setStreamStartTime(String.valueOf(operObj.get("streamStartTime")));
                playStreamOperationObj.setStreamTotalTime(String.valueOf(operObj.get("streamTotalTime")));
                playStreamOperationObj.setPlayBeginTime(String.valueOf(operObj.get("playBeginTime")));
                playStreamOperationObj.setPlayTotalTime(String.valueOf(operObj.get("playTotalTime")));
                // userType must parse as an int. A missing value becomes "null" and throws
                // NumberFormatException to the caller.
                playStreamOperationObj.setUserType(Integer.parseInt(String.valueOf(operObj.get("userType"))));
                playStreamOperationObj.setUserId(String.valueOf(operObj.get("userId")));
                playStreamOperationObj.setUserName(String.valueOf(operObj.get("userName")));
                // Width and height are set only when present; otherwise they keep the VO's
                // defaults.
                if(operObj.containsKey("width")){
                    playStreamOperationObj.setWidth(Double.parseDouble(String.valueOf(operObj.get("width"))));
                }
                if(operObj.containsKey("height")){
                    playStreamOperationObj.setHeight(Double.parseDouble(String.valueOf(operObj.get("height"))));
                }
                if(playStreamOperationObj.getUserType() == BaseClassParams.userType_Teacher){
                    vo = playStreamOperationObj;
                }
                break;
            case 5:
                LaserPenOperationVo laserPenObj = new LaserPenOperationVo();
                laserPenObj.setLaserPenInfo(operObj.get("info"));
                vo = laserPenObj;
                break;
            case 9:
                ClearShapesVo clearShapesObj = new ClearShapesVo();
                clearShapesObj.setClearShpaesObj(operObj.get("ClearShapeObj"));
                vo = clearShapesObj;
                break;
        }
        return vo;
    }

    /**
     * 格式化cutinfo
     */
    public  static List<MediaCutVo> getCutInfoFromStr(String fileName){
        // Returns null when the file is missing or any exception occurs, and an empty list when
        // the XML has no cut tags.
        List<MediaCutVo> list = null;
        try {
            if (LocalCacheClientUtils.isFileExists(fileName)) {
                FileInputStream inputStream = new FileInputStream(fileName);
                try {
                    XmlPullParser pullParser = Xml.newPullParser();
                    // The file is decoded as UTF-8.
                    pullParser.setInput(inputStream, "UTF-8");
                    list = LocalCacheClientUtils.resolveMediaCutInfo(pullParser);
                } finally {
                    // The finally block closes the stream even when parsing throws.
                    inputStream.close();
                }
            }
        }catch(Exception e){
        }
        return list;
    }

    /**
     * Walks the parser's events until END_DOCUMENT and turns every start tag named "cut", at any
     * depth, into a MediaCutVo. Its id, startTime and endTime come from the tag's attributes. A
     * null parser returns null.
     */
    public  static List<MediaCutVo> resolveMediaCutInfo(XmlPullParser pullParser) {
        List<MediaCutVo> mediaCutVoList = new ArrayList<MediaCutVo>();
        MediaCutVo mediaCutVo;
        int eventType;
        if (pullParser == null) {
            mediaCutVoList = null;
        } else {
            try {
                eventType = pullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if (pullParser.getName().equals("cut")) {
                                try {
                                    mediaCutVo = new MediaCutVo();
                                    mediaCutVo.setCutId(pullParser.getAttributeValue(null, "id"));
                                    // A missing or non-numeric startTime or endTime makes
                                    // Long.parseLong throw NumberFormatException. That exception
                                    // is caught just below, so only this cut is skipped.
                                    mediaCutVo.setStartTime(Long.parseLong(pullParser.getAttributeValue(null, "startTime")));
                                    mediaCutVo.setEndTime(Long.parseLong(pullParser.getAttributeValue(null, "endTime")));
                                    mediaCutVoList.add(mediaCutVo);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    // A parse error from next() ends the loop through the outer catch, and the
                    // cuts collected so far are still returned.
                    eventType = pullParser.next();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mediaCutVoList;
    }
}
