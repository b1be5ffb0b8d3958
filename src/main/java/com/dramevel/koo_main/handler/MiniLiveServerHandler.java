/*
 * Prepares servers for a mini live class through a chain of asynchronous steps that run one after
 * the other. It fetches a proxy list from miniproxyurl and filters it by ISP. It then fetches a
 * media list from minimediaurl and sorts it by ascending port. Next it speed-tests the proxy list,
 * and when that test reports a result it speed-tests the media list. A media result initialises
 * the media manager's selected address and calls onHandlerOver, and the end of the media test
 * calls onAllMgTestSpeedOver. mProxyTestSpeed is replaced at each test stage.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.net.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LogUtils;
import com.alibaba.fastjson.JSON;

public class MiniLiveServerHandler {

    private IServerHandlerListener mIServerHandlerListener;
    private AddrListManager mProxyAddrListManager;
    private AddrListManager mMediaListManager;

    /**
     * Holds the proxy test first, and is replaced by the media test once startTestSpeed runs.
     */
    private ProxyTestSpeed mProxyTestSpeed;

    private String mClassId;

    public void setIServerHandlerListener(IServerHandlerListener listener) {
        mIServerHandlerListener = listener;
    }

    public AddrListManager getMediaListManager() {
        return mMediaListManager;
    }

    public AddrListManager getProxyAddrListManager() {
        return mProxyAddrListManager;
    }

    public void initServer(String classId) {
        mClassId = classId;
        // Begins the chain. The listener must be set first, because callbacks are skipped while it
        // is null.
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
                // Applies the live proxy ISP filter before the media request starts.
                mProxyAddrListManager.filterByIsp(SysConstant.expIspArrForLiveProxy);
                LogUtils.log("initProxyServer over...");
                // The media request begins only after the proxy list is stored, because the later
                // proxy speed test reads that list.
                initMediaServer();
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                if (mIServerHandlerListener != null)
                    mIServerHandlerListener.onHandlerError(errorNo, strMsg);
            }
        });
        String requestUrl = GK.getConfiguration(ConfigType.miniproxyurl.name());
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
                // Sorts a copy, then stores it back as a new CopyOnWriteArrayList, so the manager
                // ends up holding the sorted order.
                ArrayList<AddrModule> list = new ArrayList<AddrModule>(mMediaListManager.getServerlist());
                // MapComparable here means the nested class below, which sorts by port, not the
                // package class of the same name that sorts by speed. Ports 8080, 1935 and 80
                // become 80, 1935, 8080, and Collections.sort keeps equal ports in their original
                // order.
                Collections.sort(list, new MapComparable());
                //将数组转换为addr链表
                mMediaListManager.setServerlist(new CopyOnWriteArrayList<AddrModule>(list));
                // Speed testing starts only once both lists are in place.
                startTestProxySpeed();
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                if (mIServerHandlerListener != null)
                    mIServerHandlerListener.onHandlerError(errorNo, strMsg);
            }
        });
        String requestUrl = GK.getConfiguration(ConfigType.minimediaurl.name());
        int RequestId = 81;
        // Adds a fixed isp=4 after the room id.
        httpRequest.requestGet(requestUrl + "?roomid=" + mClassId + "&isp=4", RequestId);
    }

    private void startTestProxySpeed() {
        LogUtils.log("开始测速...");
        mProxyTestSpeed = new ProxyTestSpeed();
        mProxyTestSpeed.setOnProxyTestSpeedListener(new ProxyTestSpeed.OnProxyTestSpeedListener() {
            @Override
            public void onAllTestSpeedResult() {

            }

            @Override
            public void onTestSpeedResult() {
                // Each proxy result starts a new media test, which also replaces mProxyTestSpeed.
                startTestSpeed();
            }

        });
        // Tests the proxy list under PROXYAPPNAME with the flags true, true, true, while the media
        // test uses false for all three.
        mProxyTestSpeed.beginTestSpeed(mProxyAddrListManager.getServerlist(), true, SysConstant.PROXYAPPNAME, true, true);
    }

    private void startTestSpeed() {
        LogUtils.log("开始测速...");
        mProxyTestSpeed = new ProxyTestSpeed();
        mProxyTestSpeed.setOnProxyTestSpeedListener(new ProxyTestSpeed.OnProxyTestSpeedListener() {
            @Override
            public void onAllTestSpeedResult() {
                if (mIServerHandlerListener != null)
                    mIServerHandlerListener.onAllMgTestSpeedOver();
            }

            @Override
            public void onTestSpeedResult() {
                // The selection is initialised before the listener is told, so getMediaListManager
                // already reflects it inside onHandlerOver.
                mMediaListManager.initSelectedAddr();
                if (mIServerHandlerListener != null)
                    mIServerHandlerListener.onHandlerOver();
            }

        });
        // Tests the port-sorted media list under MGAPPNAME.
        mProxyTestSpeed.beginTestSpeed(mMediaListManager.getServerlist(), false, SysConstant.MGAPPNAME, false, false);
    }

    /**
     * onHandlerOver follows a media speed result, onAllMgTestSpeedOver follows the end of the
     * media test, and onHandlerError follows a failed request.
     */
    public interface IServerHandlerListener {
        void onHandlerOver();

        void onAllMgTestSpeedOver();

        void onHandlerError(int errorNo, String strMsg);
    }

    /**
     * This nested class shadows the same-named class in the package within this handler, so the
     * sort uses port order.
     */
    public class MapComparable implements Comparator<AddrModule> {

        @Override
        public int compare(AddrModule o1, AddrModule o2) {
            // Returns 1, -1 or 0, so equal ports compare as equal.
            return o1.getPort()>o2.getPort()?1:(o1.getPort()<o2.getPort()?-1:0);//按照端口排序
        }

    }

}
