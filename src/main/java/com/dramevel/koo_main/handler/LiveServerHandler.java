/*
 * Resolves the servers for a live class in two requests that run one after the other. initServer
 * sends a GET to the configured proxyurl with the class id as roomid. The response is parsed with
 * fastjson into an AddrListManager and filtered by ISP. Only then does initMediaServer ask mgurl
 * for the media list and filter it through LineFilterUtils. The listener receives onHandlerOver
 * once both lists are ready, or onHandlerError if either request fails or the proxy list parses to
 * null. Both getters return null until their own step has finished.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.filter.LineFilterUtils;

import unnamed.LogUtils;
import com.alibaba.fastjson.JSON;

public class LiveServerHandler {

    private IServerHandlerListener mIServerHandlerListener;
    /**
     * Set when the proxy response arrives, then trimmed by its own filterByIsp before the media
     * request starts.
     */
    private AddrListManager mProxyAddrListManager;
    /**
     * Set only by the media step, which runs only after the proxy list parsed to a non-null value.
     */
    private AddrListManager mMediaListManager;

    private ProxyTestSpeed mProxyTestSpeed;

    /**
     * Sent as the roomid query parameter in both requests.
     */
    private String mClassId;

    public void setIServerHandlerListener(IServerHandlerListener listener) {
        mIServerHandlerListener = listener;
    }

    /**
     * Read this after onHandlerOver; before the media step finishes it is null.
     */
    public AddrListManager getMediaListManager() {
        return mMediaListManager;
    }

    public AddrListManager getProxyAddrListManager() {
        return mProxyAddrListManager;
    }

    public void initServer(String classId) {
        mClassId = classId;
        // The listener must already be set. Callbacks are skipped while it is null, so a listener
        // set too late never hears the outcome.
        initProxyServer();
    }

    /**
     * 获取代理信息
     */
    private void initProxyServer() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String result) {
                mProxyAddrListManager = JSON.parseObject(result, AddrListManager.class);
                // When parsing gives null, the media request is never made and the listener
                // receives onHandlerError.
                if (mProxyAddrListManager == null) {
                    if (mIServerHandlerListener != null) {
                        mIServerHandlerListener.onHandlerError(-1, "proxy list parse failed");
                    }
                } else {
                    // Applies the ISP filter defined for the live proxy list before any media
                    // request is made.
                    mProxyAddrListManager.filterByIsp(SysConstant.expIspArrForLiveProxy);
                    LogUtils.log("initProxyServer over...");
                    // The media request starts inside the proxy success callback, which guarantees
                    // the order proxy list first, then media list.
                    initMediaServer();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerError(errorNo, strMsg);
                }
            }
        });
        String requestUrl = GK.getConfiguration(ConfigType.proxyurl.name());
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
                // Filters the media server list against the live media ISP list, passing 3 and 100
                // to LineFilterUtils.
                LineFilterUtils.filterByIsp(mMediaListManager.getServerlist(), SysConstant.expIspArrForLiveMg, 3, 100);
                LogUtils.log("initMediaServer over...");
                if (mIServerHandlerListener != null) {
                    // The only place onHandlerOver is called on the request path, so reaching it
                    // means both lists have been received.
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
        // The same room id is sent again, with a fixed isp=4, for example ?roomid=42&isp=4.
        httpRequest.requestGet(requestUrl + "?roomid=" + mClassId + "&isp=4", RequestId);
    }

    private void startTestSpeed() {
        LogUtils.log("开始测速...");
        mProxyTestSpeed = new ProxyTestSpeed();
        mProxyTestSpeed.setOnProxyTestSpeedListener(new ProxyTestSpeed.OnProxyTestSpeedListener() {
            @Override
            public void onAllTestSpeedResult() {

            }

            @Override
            public void onTestSpeedResult() {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerOver();
                }
            }

        });
        mProxyTestSpeed.beginTestSpeed(mProxyAddrListManager.getServerlist(), true, SysConstant.PROXYAPPNAME);
    }

    /**
     * onHandlerOver follows a complete proxy and media chain. onHandlerError carries the HTTP
     * error details, or -1 when the proxy list parses to null.
     */
    public interface IServerHandlerListener {
        void onHandlerOver();

        void onHandlerError(int errorNo, String strMsg);
    }

}
