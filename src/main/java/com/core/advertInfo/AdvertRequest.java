/*
 * Fetches the ad list for a room from the configured ad service and keeps it in memory, so the
 * whiteboard ad and the private-chat ad can be looked up by their position code. One shared
 * instance holds the most recent list and one listener. requestAd builds the URL and sends the
 * request. The callback rebuilds the list and then hands the listener the first ad for each
 * position.
 */
package com.core.advertInfo;

import com.core.net.HttpUtils;
import com.dramevel.koo_main.advert.AdvertInfo;
import com.renlania.BaseClass.SystemConfig;
import com.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertRequest {
    /**
     * Only one listener is held, and it is called from the HTTP callback, not from the thread that
     * called requestAd.
     */
    public interface OnAdverRequestListener{
        /**
         * Either argument is null when the response has no ad with that position code.
         */
        void onSuccess(AdvertInfo baijiaAdvert, AdvertInfo chatAdvert);
        /**
         * Both error paths pass -1 and "error", so the listener cannot tell a bad HTTP status from
         * a parse failure.
         */
        void onError(int code, String error);
    }


    /**
     * Built eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    public static AdvertRequest instance = new AdvertRequest();
    private OnAdverRequestListener onAdverRequestListener;
    private AdvertRequest() {
    }

    /**
     * A later call replaces the earlier listener, and passing null silences callbacks.
     */
    public void setOnAdverRequestListener(OnAdverRequestListener adverRequestListener) {
        this.onAdverRequestListener = adverRequestListener;
    }

    //记录该字段的，为白板广告
    public static String POSITION_NORMAL = "1";
    //记录该字段的，为私聊广告
    public static String POSITION_CHAT = "2";

    public static AdvertRequest getInstance() {
        return instance;
    }
    /**
     * Cleared and refilled by each successful response. If parsing fails partway, it keeps only
     * the entries read before the failure.
     */
    private List<AdvertInfo> advertInfoList = new ArrayList<>();
    /**
     * Returns the first entry whose position is "1" in list order, or null when there is none or
     * nothing has loaded yet.
     */
    public AdvertInfo getWhiteBoardAD(){
        for(int i=0; i<advertInfoList.size(); i++) {
            AdvertInfo advertInfo = advertInfoList.get(i);
            if (POSITION_NORMAL.equals(advertInfo.getPosition())){
                return advertInfo;
            }
        }
        return null;
    }
    /**
     * Same scan as getWhiteBoardAD, but it matches position "2".
     */
    public AdvertInfo getChatAD(){
        for(int i=0; i<advertInfoList.size(); i++) {
            AdvertInfo advertInfo = advertInfoList.get(i);
            if (POSITION_CHAT.equals(advertInfo.getPosition())){
                return advertInfo;
            }
        }
        return null;
    }
    private String adUrl = SystemConfig.getInstance().getAdvertisInfoUrl();
    public void requestAd(String roomid){
        // Resets to the configured base on every call, because the next line appends to it.
        // Without this, query strings would pile up across calls.
        adUrl = SystemConfig.getInstance().getAdvertisInfoUrl();

        // A fresh UUID in the query makes each request URL distinct. For example, roomid 88 gives
        // ".../RoomAd?roomid=88&random=<uuid>".
        adUrl +="/RoomAd?roomid=" + roomid + "&random=" + UUID.randomUUID();
        HttpUtils.excute(adUrl, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the listener is not told.
                LogUtil.d("onFailure" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("onResponse");
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    try {
                        // 将字符串转换为 JSON 对象
                        JSONObject jsonObject = new JSONObject(json);
                        // 获取 "ads" 数组
                        JSONArray adArry = jsonObject.getJSONArray("ads");
                        advertInfoList.clear();
                        for (int i = 0; i < adArry.length(); i++) {
                            JSONObject adObject = adArry.getJSONObject(i);
                            AdvertInfo advertInfo = new AdvertInfo();
                            // Each ad needs all four string fields. One missing field throws and
                            // sends the whole response to onError.
                            advertInfo.setAdUrl(adObject.getString("url"));
                            advertInfo.setImgUrl(adObject.getString("img"));
                            advertInfo.setTips(adObject.getString("tips"));
                            advertInfo.setPosition(adObject.getString("position"));
                            advertInfoList.add(advertInfo);
                        }
                        if (onAdverRequestListener != null) {
                            onAdverRequestListener.onSuccess(getWhiteBoardAD(), getChatAD());
                        }
                    } catch (Exception e) {
                        if (onAdverRequestListener != null) {
                            onAdverRequestListener.onError(-1, "error");
                        }
                    }
                } else {
                    // The body is never read on this branch, so it is closed here to release the
                    // connection.
                    response.close();
                    if (onAdverRequestListener != null) {
                        onAdverRequestListener.onError(-1, "error");
                    }
                }
            }
        });
    }
}
