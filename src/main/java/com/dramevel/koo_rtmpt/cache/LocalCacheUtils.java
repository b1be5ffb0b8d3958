/*
 * Rebuilds the playback timeline from a cached room map into a list of {time, data} maps.
 * formatPlayBackData keeps entries whose "time" is a non-negative integer and whose "data" map is
 * non-empty. It reads the "__index__value__N" keys in order from 0 up to the map size and builds
 * {type, operation} items from them. For type "2", convertDefinitionData rewrites the nested
 * definitionData in place, turning an index-keyed map into a list of ObjectMap copies. Items whose
 * time was already seen are appended to the list first created for that time.
 */
package com.dramevel.koo_rtmpt.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.red5.io.utils.ObjectMap;

public class LocalCacheUtils {
    public static ArrayList<Object> formatPlayBackData(HashMap<String, Object> playBackInfo) {
        ArrayList<Object> formattedList = new ArrayList<>();

        // Maps each time string to the list already placed in the output, so later entries with
        // the same time can be merged into it.
        HashMap<String, Object> dtype = new HashMap<>();

        HashMap<String, Object> eachInfo;
        HashMap<String, Object> eachInfoData;
        int eachInfoDataSize;

        HashMap<String, Object> eachTypeInfo;
        for (String key : playBackInfo.keySet()) {

            eachInfo = (HashMap<String, Object>) playBackInfo.get(key);

            // A missing or negative time skips the entry, e.g. "-1" is skipped and "1500" is kept.
            // Text that is not an integer throws NumberFormatException out of the method.
            if (eachInfo.get("time") != null && Integer.parseInt(String.valueOf(eachInfo.get("time"))) >= 0) {
            } else {
                continue;
            }
            Object eachInfoDataObj = eachInfo.get("data");
            if (eachInfoDataObj != null) {
                eachInfoData = (HashMap<String, Object>) eachInfoDataObj;
            } else {
                continue;
            }

            if (eachInfoData.size() <= 0) {
                continue;
            }

            ArrayList<HashMap<String, Object>> infoDataList = new ArrayList<>();

            eachInfoDataSize = eachInfoData.size();

            // Bounded by the map size, so indexes must run without gaps from 0. For keys
            // __index__value__0 and __index__value__2 the size is 2, so index 2 is never read;
            // other keys also count toward the size.
            for (int i = 0; i < eachInfoDataSize; i++) {
                String indexKey = "__index__value__" + i;
                if (eachInfoData.containsKey(indexKey)) {
                    eachTypeInfo = (HashMap<String, Object>) eachInfoData.get(indexKey);
                } else {
                    continue;
                }

                if (eachTypeInfo == null) {
                    continue;
                }
                if (!eachTypeInfo.containsKey("type")) {
                    continue;
                }
                // Items with no type or a null type are dropped.
                if (eachTypeInfo.get("type") == null) {
                    continue;
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("type", eachTypeInfo.get("type"));
                String etype = String.valueOf(eachTypeInfo.get("type"));

                //遍历operation内部数据，转换shape里面的definitionData
                Object eachTypeInfoOperation = eachTypeInfo.get("operation");
                if ("2".equals(etype)) {
                    // A non-HashMap operation becomes null here; a HashMap is changed in place and
                    // kept.
                    eachTypeInfoOperation = convertDefinitionData(eachTypeInfoOperation);
                }
                map.put("operation", eachTypeInfoOperation);

                //相同时间的数据合并到已有列表中
                String bigTimeStr = String.valueOf(eachInfo.get("time"));
                // dtype is never null. When the time was already seen, the item goes into the
                // earlier list, so two entries with time "300" give one output entry, and the
                // later entry's own list stays empty.
                if (dtype != null && dtype.containsKey(bigTimeStr)) {
                    ArrayList<HashMap<String, Object>> operInfoList = (ArrayList<HashMap<String, Object>>) dtype.get(bigTimeStr);
                    if (operInfoList != null) {
                        operInfoList.add(map);
                    }
                } else {
                    infoDataList.add(map);
                }
            }

            // Only a time with new items produces an output entry and is recorded for merging.
            if(infoDataList != null && infoDataList.size() > 0){
                HashMap<String, Object> iceMap = new HashMap<>();
                iceMap.put("time", String.valueOf(eachInfo.get("time")));
                iceMap.put("data", infoDataList);

                formattedList.add(iceMap);
                // The same list object is both in the output and in dtype, so later appends appear
                // in the earlier output entry.
                dtype.put(String.valueOf(eachInfo.get("time")), infoDataList);
            }
        }
        return formattedList;
    }

    /**
     * 格式化特殊数据定义信息
     */
    private static HashMap<String, Object> convertDefinitionData(Object obj) {
        // Walks ShapeData, then sharp, then definitionData, and changes the input map in place. An
        // index-keyed HashMap there is replaced by a list of ObjectMap copies in index order;
        // values that are already ObjectMaps, or that are missing, are left as they are. Returns
        // the same map, or null when obj is not a HashMap.
        HashMap<String, Object> resultObj;
        if (obj != null && obj instanceof HashMap) {
            resultObj = (HashMap<String, Object>) obj;
            if (resultObj.containsKey("ShapeData")) {
                HashMap<String, Object> shapeData = (HashMap<String, Object>) resultObj.get("ShapeData");
                if (shapeData != null && shapeData.containsKey("sharp")) {
                    HashMap<String, Object> sharp = (HashMap<String, Object>) shapeData.get("sharp");
                    if (sharp != null && sharp.containsKey("definitionData")) {
                        Object definitionData = sharp.get("definitionData");
                        if (!(definitionData instanceof ObjectMap)) {
                            //查看对象是否是数组
                            if (definitionData instanceof HashMap && isArrayMap(((HashMap<String, Object>) definitionData))) {
                                HashMap<String, Object> defMap = (HashMap<String, Object>) definitionData;
                                int size = defMap.size();
                                if (size != 0) {
                                    //符合条件的转换成object数组
                                    ArrayList<Object> definitionArr = new ArrayList<>();
                                    // Same bound as the main loop: only indexes 0 to size-1 are
                                    // read, and null entries are skipped.
                                    for (int i = 0; i < size; i++) {
                                        if (defMap.containsKey("__index__value__" + i)) {
                                            HashMap<String, Object> objMap = (HashMap<String, Object>) defMap.get("__index__value__" + i);
                                            if (objMap != null) {
                                                ObjectMap tempObj = new ObjectMap();
                                                Set<String> ks = objMap.keySet();
                                                for (String k : ks) {
                                                    tempObj.put(k, objMap.get(k));
                                                }
                                                definitionArr.add(tempObj);
                                            }
                                        }
                                    }
                                    sharp.put("definitionData", definitionArr);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            resultObj = null;
        }

        return resultObj;
    }

    public static boolean isArrayMap(HashMap<String, Object> data) {
        if (data != null) {
            // True only when index 0 exists, so a map starting at a higher index is not treated as
            // a list; null gives false.
            return data.containsKey("__index__value__0");
        }
        return false;
    }

    public static int indexStrToInt(String indexStr) {
        // Removes the prefix, so "__index__value__7" gives 7; any other remaining text throws
        // NumberFormatException.
        indexStr = indexStr.replace("__index__value__", "");
        return Integer.parseInt(indexStr);
    }
}
