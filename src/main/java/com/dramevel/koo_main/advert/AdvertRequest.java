/*
 * Fetches a room's adverts and sorts them by position code. requestAd reads the advert base URL
 * from GK configuration, sends a GET for the room, and parses the "ads" JSON array into AdvertInfo
 * objects. After parsing, it reports the first whiteboard ad and the first chat ad to the one
 * registered listener. One shared instance holds the listener and the latest list, so setting a
 * new listener replaces the earlier one. Every failure, whether from the network or from parsing,
 * reaches the listener as onError(-1, "error"), and the previous list is kept.
 */
package com.dramevel.koo_main.advert;

import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.net.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe: 广告数据请求
 */
public class AdvertRequest {

    /**
     * onSuccess may receive null for either ad when the response had no entry with that position
     * code.
     */
    public interface OnAdverRequestListener{
        void onSuccess(AdvertInfo whiteBoardAd, AdvertInfo chatAd);
        void onError(int code, String info);

    }

    /**
     * Only one listener is held; registering another replaces it, and null silences callbacks.
     */
    private OnAdverRequestListener onAdverRequestListener;

    public void setOnAdverRequestListener(OnAdverRequestListener onAdverRequestListener) {
        this.onAdverRequestListener = onAdverRequestListener;
    }


    /**
     * Created eagerly when the class loads, so adUrl is also read from configuration at that
     * point.
     */
    public static AdvertRequest instance = new AdvertRequest();

    private AdvertRequest(){

    }

    public static AdvertRequest getInstance(){
        return AdvertRequest.instance;
    }

    /**
     * Matched against each entry's "position" string: "1" selects the whiteboard ad and "2"
     * selects the chat ad.
     */
    public static String POSITION_NORMAL = "1";//普通
    public static String POSITION_CHAT = "2";//聊天

    /**
     * Entries are replaced by each successfully parsed response, so the getters return the first
     * match from the latest response.
     */
    private List<AdvertInfo> advertInfoList = new ArrayList<>();
    private String adUrl = String.valueOf(GK.getConfiguration(ConfigType.advertisInfoUrl.name()));
    //获取白板广告
    public AdvertInfo getWhiteBoardAD(){
        AdvertInfo advertInfo = null;
        for (int i = 0; i < advertInfoList.size(); i++){

            AdvertInfo tmp = advertInfoList.get(i);
            // The first match wins; later entries with the same position are ignored.
            if (POSITION_NORMAL.equals(tmp.getPosition())){
                advertInfo = tmp;
                break;
            }
        }
        return advertInfo;
    }

    //获取聊天界面
    public AdvertInfo getChatAD(){
        AdvertInfo advertInfo = null;
        for (int i = 0; i < advertInfoList.size(); i++){

            AdvertInfo tmp = advertInfoList.get(i);
            if (POSITION_CHAT.equals(tmp.getPosition())){
                advertInfo = tmp;
                break;
            }
        }
        return advertInfo;
    }

    //请求广告信息数据
    public void requestAd(String roomId){

        // Re-read on each request, so a configuration change after class load takes effect on the
        // next call.
        adUrl = String.valueOf(GK.getConfiguration(ConfigType.advertisInfoUrl.name()));
        // A base of "BASE" and a roomId of "7" give the URL "BASE/RoomAd?roomid=7". roomId is
        // appended without encoding.
        final String url = adUrl + "/RoomAd?roomid=" + roomId;



        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String response) {


                    try{

                        // A missing "ads" key, or a missing url, img, tips or position in any
                        // entry, throws and goes to the catch, so one bad entry fails the whole
                        // response.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray adArray = jsonObject.getJSONArray("ads");
                        List<AdvertInfo> newAdvertInfoList = new ArrayList<>();
                        // An empty array still replaces the list, with an empty one, so both
                        // getters then return null.
                        if (null != adArray && adArray.length() > 0){

                            for (int i = 0; i < adArray.length(); i++){
                                JSONObject curJsonOBj = adArray.getJSONObject(i);

                                AdvertInfo advertInfo = new AdvertInfo();
                                advertInfo.setAdUrl(curJsonOBj.getString("url"));
                                advertInfo.setImgUrl(curJsonOBj.getString("img"));
                                advertInfo.setTips(curJsonOBj.getString("tips"));
                                advertInfo.setPosition(curJsonOBj.getString("position"));
                                newAdvertInfoList.add(advertInfo);

                            }
                        }
                        // The list is swapped only after every entry has parsed, so readers never
                        // see a half-built list.
                        advertInfoList = newAdvertInfoList;

                        if (onAdverRequestListener != null){
                            onAdverRequestListener.onSuccess(AdvertRequest.this.getWhiteBoardAD(), AdvertRequest.this.getChatAD());
                        }

                    }catch (Exception e){

                        if (onAdverRequestListener != null){
                            onAdverRequestListener.onError(-1, "error");

                        }

                    }


            }

            @Override
            public void onError(int code, String ex_info) {
                // The transport's code and message are dropped; the listener always gets -1 and
                // "error".
                if (onAdverRequestListener != null){
                    onAdverRequestListener.onError(-1, "error");

                }


            }
        });

        // The result arrives later through the callback above, not from this call.
        httpRequest.requestGet(url);



    }

}
