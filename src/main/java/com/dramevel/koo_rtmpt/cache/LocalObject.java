/*
 * Reads a downloaded room's cache from disk through Java object serialization. loadData must
 * succeed first: it reads the class's "_roominfo" file into localObj, and most getters read keys
 * of that map, so calling them earlier throws NullPointerException. Single page files in the class
 * directory are read by loadDataByPageId, which returns the object, or by loadDataByName, which
 * posts it to a Handler. Both first check that the page path stays inside that directory.
 * getPlaytype reads the download-info file, caches it once it loads, and otherwise falls back to
 * "mp4".
 */
package com.dramevel.koo_rtmpt.cache;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.StringHelper;

public class LocalObject {
    private HashMap<String, Object> localObj = null;
    /**
     * Cached after getPlaytype first loads it; later calls answer from memory without disk reads.
     */
    private Map<String, Object> downInfoObj = null;
    private String objNameSuffix = "_roominfo";
    private Map<String, Object> whiteboardMap = new HashMap<>();
    private final String localCacheFileRoomPath;

    /**
     * Key names in the cached room map, plus the name of the download-info file; the getters below
     * use the same strings as literals.
     */
    public static final String DOCSALL = "docsall";
    public static final String SHAPEINDEX = "shapeIndex";
    public static final String PLAYBACKINFO = "playBackInfo";
    public static final String ROOMINFO = "roominfo";
    public static final String RECORDINFO = "recordinfo";
    public static final String DOWN_TYPE = "downtype";
    public static final String DOWNINFORMAP = "downInfoResources";

    public LocalObject(String path) {
        localCacheFileRoomPath = path;
    }

    @SuppressWarnings("unchecked")
    public void loadData(String classId) throws Exception {
        try {
            // For classId 42 this is 42/42_roominfo inside a folder named 42 under the cache root.
            String path = StringHelper.ensureTrailingSlash(localCacheFileRoomPath) + classId + "/" + classId + objNameSuffix;
            File file = new File(path);
            try (FileInputStream fis = new FileInputStream(file);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                localObj = (HashMap<String, Object>) ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is rethrown so the caller learns of the failure; localObj keeps
            // whatever it held before.
            throw e;
        }
    }

    /**
     * 按page_id读取本地文件
     *
     * @param pageId
     * @return
     */
    public Object loadDataByPageId(String classId, String pageId) {
        try {
            File file = resolvePageFile(classId, pageId);
            try (FileInputStream fis = new FileInputStream(file);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                // Any failure, including a missing file or a page id rejected by resolvePageFile,
                // makes this return null.
                return ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按page_id读取本地文件并通知UI
     *
     * @param pageId
     * @return
     */
    @SuppressWarnings("unchecked")
    public boolean loadDataByName(String classId, String pageId, Handler h) {
        try {
            File file = resolvePageFile(classId, pageId);
            try (FileInputStream fis = new FileInputStream(file);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                Object o = ois.readObject();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("pageId", pageId);
                map.put("data", o);
                // With a null Handler the send throws, the catch runs and the result is false, so
                // true means the message was handed to the Handler.
                notifyUI(h, map);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private File resolvePageFile(String classId, String pageId) throws IOException {
        String dirPath = StringHelper.ensureTrailingSlash(localCacheFileRoomPath) + classId;
        File dir = new File(dirPath);
        File file = new File(dirPath + "/" + pageId);
        // Compares canonical paths, so a page id such as "../other/x" that resolves outside the
        // class directory throws IOException, which both callers catch.
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid page id: " + pageId);
        }
        return file;
    }

    private void notifyUI(Handler h, Object obj) {
        // The message carries only obj; what stays at its default of 0.
        Message msg = new Message();
        msg.obj = obj;
        h.sendMessage(msg);
    }

    public HashMap<String, Object> getLocalObject() {
        return localObj;
    }
    public ArrayList<Object> loadPlayBackInfo() {
        // Throws NullPointerException if loadData has not succeeded or the map has no playBackInfo
        // entry.
        HashMap<String, Object> localPlayBack = (HashMap<String, Object>) localObj.get("playBackInfo");
        return LocalCacheUtils.formatPlayBackData(localPlayBack);
    }

    public HashMap<String, Object> getRecordinfo() {
        return (HashMap<String, Object>) localObj.get("recordinfo");
    }

    /**
     * Returns any top-level entry by key; a value that is not a HashMap throws ClassCastException.
     */
    public HashMap<String, Object> getPlayBackInfoByKey(String key) {
        return (HashMap<String, Object>) localObj.get(key);
    }

    public HashMap<String, Object> getRoomInfo() {
        HashMap<String, Object> roominfoMap = (HashMap<String, Object>) localObj.get("roominfo");
        // Returns the first value that is neither null nor the text "null". If several qualify,
        // which one wins depends on HashMap iteration order; a missing roominfo throws
        // NullPointerException.
        for (String roomKey : roominfoMap.keySet()) {
            Object roomObj = roominfoMap.get(roomKey);
            if (roomObj == null || "null".equals(roomObj)) {
                continue;
            }
            return (HashMap<String, Object>) roomObj;
        }
        return null;
    }

    public HashMap<String, Object> getRecordInfo() {
        return (HashMap<String, Object>) localObj.get("recordinfo");
    }

    public ArrayList<Object> getShapeIndexInfo() {
        HashMap<String, Object> shapeIndex = (HashMap<String, Object>) localObj.get("shapeIndex");
        if (shapeIndex == null) {
            return null;
        }
        HashMap<String, Object> pageId = (HashMap<String, Object>) shapeIndex.get("pageId");
        if (pageId == null) {
            return null;
        }
        ArrayList<Object> pageIdList = new ArrayList<>();

        // Values are turned into strings and ordered by the map's key iteration, not by any index
        // in the keys.
        for (String pageIdKey : pageId.keySet()) {
            pageIdList.add(String.valueOf(pageId.get(pageIdKey)));
        }
        return pageIdList;
    }

    public ArrayList<Object> getDocsInfo() {
        HashMap<String, Object> docs = (HashMap<String, Object>) localObj.get("docsall");
        ArrayList<Object> arr = new ArrayList<>();
        // Only the values are kept and the keys are lost; a missing "docsall" entry throws
        // NullPointerException.
        for (String key : docs.keySet()) {
            Object values = docs.get(key);
            arr.add(values);
        }
        return arr;
    }

    public String getPlaytype(String classid) {
        String playtype = "mp4";
        // Once the info is loaded it is answered from memory, and a map without the downtype key
        // gives "mp4".
        if (downInfoObj != null){
            if (downInfoObj.containsKey(LocalObject.DOWN_TYPE)) {
                return String.valueOf(downInfoObj.get(LocalObject.DOWN_TYPE));
            } else {
                return playtype;
            }
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            String path = StringHelper.ensureTrailingSlash(localCacheFileRoomPath) + classid + "/" + DOWNINFORMAP;
            File file = new File(path);
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // A read failure, such as a missing file, lands in the catch and returns "mp4" while
            // downInfoObj stays null, so the next call reads the file again.
            downInfoObj = (HashMap<String, Object>) ois.readObject();
            fis.close();
            ois.close();
            if (downInfoObj != null){
                if (downInfoObj.containsKey(LocalObject.DOWN_TYPE)) {
                    return String.valueOf(downInfoObj.get(LocalObject.DOWN_TYPE));
                } else {
                    return playtype;
                }
            }
            return playtype;
        } catch (Exception e) {
            try {
                fis.close();
                ois.close();
            } catch (Exception e2) {
            }
            e.printStackTrace();
            return playtype;
        }
    }


}
