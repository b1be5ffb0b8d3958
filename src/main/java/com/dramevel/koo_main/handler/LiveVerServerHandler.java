/*
 * Chooses the source for a live stream. initServer first asks streamurl for a stream name and a
 * CDN address. If the response code is "1" and the cdn value is host or host:port, the media list
 * becomes that single address and the listener receives onLastPlan. Otherwise the handler falls
 * back to two requests in order: a proxy list from livevarproxyurl, parsed from an "addrs" array
 * of "ip:port" strings, then a media list from mgurl filtered by ISP, ending with onHandlerOver. A
 * failure in any of the three requests goes to onHandlerError. The stream request takes its class
 * id from AppManager, while the two fallback requests use mClassId.
 */
package com.dramevel.koo_main.handler;

import com.alibaba.fastjson.JSONArray;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.filter.LineFilterUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.LogUtils;
import com.alibaba.fastjson.JSON;

public class LiveVerServerHandler {

    private IServerHandlerListener mIServerHandlerListener;
    private AddrListManager mProxyAddrListManager;
    private AddrListManager mMediaListManager;

    private String mClassId;


    /**
     * Set from the stream response whenever getStreamByJson returns a map, even when the CDN part
     * then fails. It keeps its previous value when the map is null.
     */
    private String streamName = null;
    /**
     * Only the CDN path sets this. No code here sets it back to false, so once true it stays true
     * for this handler's lifetime.
     */
    private boolean isLastPlan = false;

    public void setIServerHandlerListener(IServerHandlerListener listener) {
        mIServerHandlerListener = listener;
    }

    public AddrListManager getMediaListManager() {
        return mMediaListManager;
    }

    public AddrListManager getProxyAddrListManager() {
        return mProxyAddrListManager;
    }

    public String getStreamName() {
        return streamName;
    }

    public boolean isLastPlan() {
        return isLastPlan;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    /**
     * Stores the id for the fallback requests, then starts with the stream lookup, which reads its
     * own id from AppManager.
     */
    public void initServer(String classId) {
        mClassId = classId;
        InvokeStream();
    }

    /**
     * 获取代理信息
     */
    private void initProxyServer() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String result) {
                //解析json数据代理地址数组
                parseJsonForAddressList(result);
                LogUtils.log("initProxyServer over...");
                // The media request waits until the proxy list has been parsed, so onHandlerOver
                // always follows both steps.
                initMediaServer();
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerError(errorNo, strMsg);
                }
            }
        });
        String requestUrl = GK.getConfiguration(ConfigType.livevarproxyurl.name());
        int RequestId = 81;
        // With class id 42 the request is the base URL followed by ?roomid=42.
        httpRequest.requestGet(requestUrl + "?roomid=" + mClassId, RequestId);
    }

    /**
     * 获取媒体服务器信息
     */
    private void initMediaServer() {
        LogUtils.log("initMediaServer start...");
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String result) {
                mMediaListManager = JSON.parseObject(result, AddrListManager.class);
                // Same ISP filtering as the live handler, with arguments 3 and 100.
                LineFilterUtils.filterByIsp(mMediaListManager.getServerlist(), SysConstant.expIspArrForLiveMg, 3, 100);
                LogUtils.log("initMediaServer over...");
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerOver();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerError(errorNo, strMsg);
                }
            }
        });
        String requestUrl = GK.getConfiguration(ConfigType.mgurl.name());
        int RequestId = 81;
        // Adds a fixed isp=4 after the room id.
        httpRequest.requestGet(requestUrl + "?roomid=" + mClassId + "&isp=4", RequestId);
    }

    /**
     * Called by initServer, and public so it can be called directly. Each call sends a new stream
     * request.
     */
    public void InvokeStream() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String result) {
                // The map is null when the code is not "1" or the response could not be read.
                Map<String, String> map = getStreamByJson(result);
                boolean isEnd = true;
                // The loop body runs at most once, because isEnd becomes false straight away and
                // is never set true again. The breaks act as early exits, leaving isLastPlan
                // unchanged so the proxy fallback runs.
                while (isEnd) {
                    isEnd = false;
                    if (map == null) {
                        break;
                    }
                    //获取流名称
                    streamName = map.get("stream");
                    String cdnName = null;
                    String region = null;
                    if (streamName != null) {
                        //获取CDN地址
                        cdnName = map.get("cdn");
                        if (cdnName == null) {
                            break;
                        } else {
                            // "host:8080" splits into host and port 8080. "host" gets the default
                            // port 1935, and so does "a:b:c", whose length is 3. ":80" and "" give
                            // an empty first part and fall through to the proxy plan.
                            String[] nameArr = cdnName.split(":");
                            if (nameArr.length == 0 || nameArr[0].length() == 0) {
                                break;
                            } else {
                                cdnName = nameArr[0];
                                if (nameArr.length == 2) {
                                    region = nameArr[1];
                                } else {
                                    region = "1935";
                                }

                                if ((cdnName != null) && (region != null)) {
                                    //声明一个map，用来存放cdnName、region、速度
                                    Map<String, String> mapCDN = new HashMap<String, String>();
                                    mapCDN.put("ip", cdnName);
                                    mapCDN.put("port", region);
                                    mapCDN.put("averageSpeed", "1000000");

                                    mMediaListManager = new AddrListManager();
                                    // The media list is replaced by one address built from the CDN
                                    // host and port, with 0 as the third argument. A non-numeric
                                    // port, as in "host:abc", makes parseInt throw out of
                                    // onSuccess before any listener call.
                                    mMediaListManager.addAddr(cdnName, Integer.parseInt(region), 0);
                                    isLastPlan = true;
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }
                // The CDN path ends with onLastPlan and no onHandlerOver. Every other outcome
                // starts the proxy and media chain.
                if (isLastPlan) {
                    if (mIServerHandlerListener != null)
                        mIServerHandlerListener.onLastPlan();
                } else {
                    initProxyServer();
                }
                //此处不再进行测速操作
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerError(errorNo, strMsg);
                }
            }
        });
        String requestUrl = GK.getConfiguration(ConfigType.streamurl.name());
        int RequestId = 81;
        // Uses AppManager's param module class id rather than mClassId, so the two can differ.
        httpRequest.requestGet(requestUrl + "?id=" + AppManager.getParamModule().getClassid(), RequestId);
    }

    /**
     * Uses org.json, and returns a map with "stream" and "cdn" only when code is "1". The code may
     * be the number 1 or the string "1", because both become "1" after String.valueOf. A top-level
     * value that is not an object, a missing key, or a stream or cdn value that is not a string
     * throws before the map is created. The exception is caught and printed, and null is returned.
     */
    public static Map<String, String> getStreamByJson(String result) {
        JSONTokener jsonTokener = new JSONTokener(result);
        JSONObject objJson = null;
        Map<String, String> map = null;
        try {
            objJson = (JSONObject) jsonTokener.nextValue();
            String code = String.valueOf(objJson.get("code"));
            if ("1".equals(code)) {
                String stream = (String) objJson.get("stream");
                String cdn = (String) objJson.get("cdn");
                map = new HashMap<String, String>();
                map.put("stream", stream);
                map.put("cdn", cdn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 解析json数据代理地址数组
     */
    private void parseJsonForAddressList(String result) {
        // Each "addrs" entry must be a "host:port" string. "host:8080" adds host with port 8080.
        // An entry without a colon, a non-numeric port, or a missing "addrs" array throws instead.
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
        JSONArray addressArr = jsonObject.getJSONArray("addrs");
        // A fresh manager is built on each call, so entries from earlier responses are dropped.
        mProxyAddrListManager = new AddrListManager();

        for (int i = 0; i < addressArr.size(); i++) {
            String ipAndPort = String.valueOf(addressArr.get(i));
            String ip = ipAndPort.split(":")[0];
            String port = ipAndPort.split(":")[1];
            mProxyAddrListManager.addAddr(ip, Integer.parseInt(port), 0);
        }

    }

    /**
     * onLastPlan reports the direct CDN address. onHandlerOver reports the finished proxy and
     * media fallback. onHandlerError carries the error from whichever request failed.
     */
    public interface IServerHandlerListener {
        void onLastPlan();

        void onHandlerOver();

        void onHandlerError(int errorNo, String strMsg);

    }

}
