/*
 * Loads Java-serialized cache files stored under localCacheFileRoomPath/<class folder>. loadData
 * reads the room's main object into localObj, and the getters then pull its sections out by the
 * key constants. The getters dereference localObj, so loadData must succeed first.
 * loadDataByPageId returns a single file's object, while loadDataByName delivers it through a
 * Handler message. getPlaytype reads the download-info file once and caches it in downInfoObj.
 */
package com.CalteLio;

import android.os.Handler;
import android.os.Message;

import com.renlania.BaseClass.BasePlayBlackClassParams;
import com.rtmpt.playbackdata.PlayBackDataVo;
import com.utils.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;


public class LocalObject {
    /**
     * Stays null until loadData succeeds; every section getter reads from it without a null check.
     */
    private HashMap<String,Object> localObj = null;
    private Map<String,Object> downInfoObj = null;
    /**
     * Appended to the folder name to form the main file's name.
     */
    private String objNameSuffix = "_roominfo";
    public static final String DOCSALL = "docsall";
    public static final String DOWNINFORMAP = "downInfoResources";
    public static final String DOWN_TYPE = "downtype";

    public static final String ROOMINFO = "roominfo";

    public static final String RECORDINFO = "recordinfo";

    public static final String PLAYBACKINFO = "playBackInfo";

    public static final String SHAPEINDEX = "shapeIndex";

    private Map<String, Object> whiteboardMap = new HashMap<String, Object>();

    public boolean loadData(String loadPath){
        boolean res = false;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            // For loadPath "123", the path is <root>/123/123_roominfo.
            String path = BasePlayBlackClassParams.localCacheFileRoomPath + "/" + loadPath + "/" + loadPath + objNameSuffix;
            LogUtil.i("loadData------" + path);
            File sdFile = new File(path);
            fis = new FileInputStream(sdFile);
            ois = new ObjectInputStream(fis);
            // If the content is not a HashMap, the ClassCastException is caught, the method
            // returns false, and localObj keeps its previous value.
            localObj = (HashMap<String,Object>)ois.readObject();
            // The streams are closed again in finally; closeQuietly ignores errors from that
            // second close.
            fis.close();
            ois.close();
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(ois);
            closeQuietly(fis);
        }
        return res;
    }
    //loadDataByPageId
    public Object loadDataByPageId(String classid,String name){
        // Returns null when the file is missing or cannot be deserialized.
        Object res = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            String path = BasePlayBlackClassParams.localCacheFileRoomPath + "/" + classid + "/"+name;
            LogUtil.i("loadData------" + path);
            File sdFile = new File(path);
            fis = new FileInputStream(sdFile);
            ois = new ObjectInputStream(fis);
            res  = ois.readObject();
            fis.close();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(ois);
            closeQuietly(fis);
        }
        return res;
    }
    //loadDataByName
    public boolean loadDataByName(String classid,String name,Handler handler){
        // Returns true only when the object was read and the message was sent. A null handler
        // throws inside the try block, so the method returns false.
        boolean res = false;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            String path = BasePlayBlackClassParams.localCacheFileRoomPath + "/" + classid + "/"+name;
            LogUtil.i("loadData------" + path);
            File sdFile = new File(path);
            fis = new FileInputStream(sdFile);
            ois = new ObjectInputStream(fis);
            Object dataMap = ois.readObject();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("pageId",name);
            map.put("data",dataMap);
            // The message carries the name as "pageId" and the deserialized object as "data". It
            // is sent before the streams are closed.
            notifyUI(handler,map);
            fis.close();
            ois.close();
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(ois);
            closeQuietly(fis);
        }
        return res;
    }

    /**
     * Used in the finally blocks so that a close failure cannot hide the result.
     */
    private void closeQuietly(Closeable c){
        if(c != null){
            try { c.close(); } catch (Exception ignored) { }
        }
    }

    private void notifyUI(Handler handler,Object data){
        Message msg =new Message();
        msg.obj = data;
        // The PLAYBACK_DATA code lets the handler tell this message apart from others.
        msg.what = LocalCacheClient.PLAYBACK_DATA;
        handler.sendMessage(msg);
    }
    public HashMap<String,Object> getLocalObject(){
        return localObj;
    }
    public HashMap<String,ArrayList<PlayBackDataVo>> loadPlayBackInfo(){
        // If the playBackInfo section is absent, formatPlayBackData receives null and throws
        // NullPointerException at playData.size().
        HashMap<String,Object> playBackInfo =  (HashMap<String,Object>)this.localObj.get(LocalObject.PLAYBACKINFO);
        return LocalCacheClientUtils.formatPlayBackData(playBackInfo);
    }
    public HashMap<String,Object> getRecordinfo(){
        return (HashMap<String,Object>)this.localObj.get(LocalObject.RECORDINFO);
    }
    public HashMap<String,Object> getPlayBackInfoByKey(String key){
        return (HashMap<String,Object>)this.localObj.get(key);
    }

    /**
     * 获取本地缓存的房间号数据
     * @return
     */
    public HashMap<String,Object> getRoomInfo(){
        // A missing roominfo section throws NullPointerException on keySet().
        HashMap<String,Object> roominfo =  (HashMap<String,Object>)this.localObj.get(LocalObject.ROOMINFO);
        Set<String> keys = roominfo.keySet();
        HashMap<String,Object> map = null;
        Object obj;
        // Returns the first value that is neither null nor the string "null", or null if none
        // qualifies. With several candidates, which one is returned follows HashMap iteration
        // order.
        for(String key : keys){
            obj = roominfo.get(key);
            if(obj == null || "null".equals(obj)){continue;}
            map = (HashMap<String,Object>)obj;
            break;
        }
        return map;
    }
    /**
     * 获得录播的im文件数据
     * @return
     */
    public HashMap<String,Object> getRecordInfo(){
        return (HashMap<String,Object>)this.localObj.get(LocalObject.RECORDINFO);
    }

    /**
     * 白板索引表
     * @return
     */
    public HashMap<Object,Object> getShapeIndexInfo(){
        // Returns null when shapeIndex is absent or its "pageId" is a String. Otherwise each value
        // of the pageId map is mapped to itself, so {"a":5,"b":7} becomes {"5":"5","7":"7"}.
        HashMap<String,Object> shapIndex = (HashMap<String,Object>)this.localObj.get(LocalObject.SHAPEINDEX);
        HashMap<Object,Object> shapePageMap = null;
        if(shapIndex != null){
            if(!(shapIndex.get("pageId") instanceof String)){
                HashMap<String,Object> pageIdMap = (HashMap<String,Object>)shapIndex.get("pageId");
                if(pageIdMap != null){
                    shapePageMap = new HashMap<Object, Object>();
                    String value;
                    for(String key : pageIdMap.keySet()){
                        value = String.valueOf(pageIdMap.get(key));
                        shapePageMap.put(value,value);
                    }
                }
            }
        }
        return shapePageMap;
    }


    /**
     * 获取本地docs资源数据
     * @return
     */
    public ArrayList<Object> getDocsInfo(){
        // Collects the docsall values in HashMap iteration order. A missing section throws
        // NullPointerException.
        HashMap<String,Object> docMap =  (HashMap<String,Object>)this.localObj.get(LocalObject.DOCSALL);
        ArrayList<Object> docList =new ArrayList<Object>();
        for(String key : docMap.keySet()){
            docList.add(docMap.get(key));
        }
        return docList;
    }

    /**
     * Returns "mp4" when downtype is absent or the file cannot be read. Once downInfoObj is
     * cached, later calls ignore loadPath. A failed load leaves it null, so the next call reads
     * the file again.
     */
    public String getPlaytype(String loadPath){
        String res = "mp4";
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        if(downInfoObj != null){
            if(downInfoObj.containsKey(DOWN_TYPE)){
                res = String.valueOf(downInfoObj.get(DOWN_TYPE));
            }
        }else{
            try {
                String path = BasePlayBlackClassParams.localCacheFileRoomPath + "/" + loadPath + "/"+LocalObject.DOWNINFORMAP;
                LogUtil.i("loadData------" + path);
                File sdFile = new File(path);
                fis = new FileInputStream(sdFile);
                ois = new ObjectInputStream(fis);
                downInfoObj = (HashMap<String,Object>)ois.readObject();
                fis.close();
                ois.close();
                if(downInfoObj != null){
                    if(downInfoObj.containsKey(DOWN_TYPE)){
                        res = String.valueOf(downInfoObj.get(DOWN_TYPE));
                    }
                }
            } catch (Exception e) {
                // Errors raised while closing here, including a null stream, are swallowed by the
                // inner catch.
                try {
                    fis.close();
                    ois.close();
                } catch (Exception ex) {
                }
                e.printStackTrace();
            }
        }
        return res;
    }}
