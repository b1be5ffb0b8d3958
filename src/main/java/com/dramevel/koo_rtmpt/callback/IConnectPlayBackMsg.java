/*
 * Adds replay callbacks to IConnectCallBack: record time and address, room title, documents, shape
 * index and page shapes, errors with a code, kick-out, replay info and cut data.
 */
package com.dramevel.koo_rtmpt.callback;

import java.util.ArrayList;

/**
 * 回放服务器消息回调
 */
public interface IConnectPlayBackMsg extends IConnectCallBack {
    void initRecord(long recordTime, String recordUrl);
    void roomInfo(String roomTitle);
    void getDocsAll(ArrayList shapes);
    void playError(int code, String msg);
    void shapeIndex(ArrayList<Object> array);
    void onShapeRs(String pageId, ArrayList<Object> array);
    void kickOut();
    void playBackInfo(ArrayList arrayList);
    void playbackCutData(String cutData);
}
