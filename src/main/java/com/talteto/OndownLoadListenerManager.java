/*
 * Keeps one OnDownLoadListener per class id in a HashMap. Setting a listener again for the same id
 * replaces the old one, clean removes them all, and looking up an unknown id returns null.
 */
package com.talteto;

import java.util.HashMap;
import java.util.Map;

public class OndownLoadListenerManager {

    private Map<String,OnDownLoadListener> downLoadListenerHashMap;

    public OndownLoadListenerManager(){
        downLoadListenerHashMap = new HashMap<>();
    }

    public void setOnDownLoadLinistener(String classId,OnDownLoadListener onDownLoadLinistener) {
        downLoadListenerHashMap.put(classId,onDownLoadLinistener);
    }

    public void clean(){
        downLoadListenerHashMap.clear();
    }

    public OnDownLoadListener getOnDownLoadLinistener(String classId){
        if(downLoadListenerHashMap.containsKey(classId)){
            return downLoadListenerHashMap.get(classId);
        }
        return null;
    }
}
