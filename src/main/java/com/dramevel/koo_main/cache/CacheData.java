/*
 * Keeps one shared in-memory copy of the playback speed name and the progress for the current
 * class id. Both are backed by a key-value store reached through CacheStorage, and a few boolean
 * flags are read and written straight through that store. loadCacheData must run before
 * addProgressCacheData, because progress is stored under the class id that loadCacheData records.
 * Speed is stored under one fixed key shared by every class id.
 */
package com.dramevel.koo_main.cache;

import android.content.Context;

import unnamed.CacheStorage;
import unnamed.StringHelper;

public class CacheData {
    public static final String KEY_SPEED = "speedName";
    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_MESSAGE = "messageshow";
    public static final String KEY_GUIDEPAGE = "guidepage";
    public static final String KEY_BACKPLAY = "backplay";
    private String speedName;
    private long progress;
    private String classId;
    /**
     * Created eagerly at class load, so every caller of getInstance shares the same speed,
     * progress and class id.
     */
    private static CacheData INSTANCE = new CacheData();

    public static CacheData getInstance() {
        return INSTANCE;
    }

    public String getSpeedName() {
        return speedName;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * An empty stored speed becomes null. Empty progress reads as 0; otherwise the text is parsed
     * as a long, so a non-numeric stored value throws NumberFormatException.
     */
    public void loadCacheData(String classId) {
        this.classId = classId;
        speedName = CacheStorage.getValue(KEY_SPEED);
        if (StringHelper.isEmpty(speedName)){
            speedName = null;
        }
        String value = CacheStorage.getValue(classId);
        if(StringHelper.isEmpty(value)){
            progress=0;
        }else{
            progress = Long.parseLong(value);
        }
    }

    public void addCacheData(String key,String value){
        CacheStorage.putValue(key,value);
    }

    /**
     * Updates the field and the store together, so getSpeedName matches what the next
     * loadCacheData will read back.
     */
    public void addSpeedCacheData(String speedName) {
        this.speedName = speedName;
        addCacheData(KEY_SPEED,speedName);
    }

    /**
     * Writes the decimal text, for example 1500 as "1500", under the class id from the last
     * loadCacheData, then updates the copy returned by getProgress.
     */
    public void addProgressCacheData(Long newProgess) {
        addCacheData(classId,""+newProgess);
        this.progress = newProgess;
    }

    public void cleanAllCache(){
        CacheStorage.clearAll();
    }

    /**
     * Calls both clearAll forms, the context one first.
     */
    public void cleanAllCache(Context context){
        CacheStorage.clearAll(context);
        CacheStorage.clearAll();
    }

    public void setNotSupportBackPlay(boolean flag){
        CacheStorage.putBoolean(KEY_BACKPLAY,flag);
    }

    public boolean isNotSupportBackPlay(){
        return CacheStorage.getBoolean(KEY_BACKPLAY);
    }

    public boolean isMessageShow(){
        return CacheStorage.getBoolean(KEY_MESSAGE);
    }

    public void setMessageShow(){
        CacheStorage.putBoolean(KEY_MESSAGE,true);
    }

    /**
     *  引导页只提示一次，此方法标记已展示过引导页
     */
    public void setGuidPageFlag(){
        CacheStorage.putBoolean(KEY_GUIDEPAGE,true);
    }

    /**
     * Returns the negation of the stored guide flag, so it turns false once setGuidPageFlag has
     * stored true.
     */
    public boolean isFirstGuidPageFlag(){
        return !CacheStorage.getBoolean(KEY_GUIDEPAGE);
    }
}
