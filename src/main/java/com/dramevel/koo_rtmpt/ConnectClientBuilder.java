/*
 * Provides a fluent builder that gathers connection parameters, the server address, an encryption
 * flag and callbacks, then creates the matching client. build() chooses the client class from the
 * runtime type of the callback passed to connectMsg, testing six callback interfaces in a fixed
 * order. It returns null when none matches, including when no callback was set. Each setter
 * returns this, so calls can be chained in any order before build().
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectLiveVerMsg;
import com.dramevel.koo_rtmpt.callback.IConnectMiniLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;

import java.util.Map;

import org.red5.io.utils.ObjectMap;

import unnamed.StringHelper;

public class ConnectClientBuilder {

    private Map<String, String> params;
    private String ip;
    private int port;
    private String domain;
    private IConnectFailure mIConnectFailure;
    private IConnectSuccess mIConnectSuccess;
    private IConnectError mIConnectError;
    private IConnectCallBack mIConnectCallBack;

    private boolean encrypted;


    public ConnectClientBuilder() {
        // Starts with an empty parameter map and encryption off; the address fields stay null or 0
        // until address() is called.
        params = new ObjectMap<>();
        encrypted = false;
    }

    /**
     * 添加参数
     *
     * @param key
     * @param value
     * @return
     */
    public final ConnectClientBuilder param(String key, String value) {
        // "UserInfoSEx" is stored only when StringHelper.isEmpty(value) is false, so an earlier
        // value is then kept. Every other key is stored even when empty, overwriting any previous
        // value.
        if ("UserInfoSEx".equals(key)) {
            if (!StringHelper.isEmpty(value)) {
                params.put(key, value);
            }
        } else {
            params.put(key, value);
        }
        return this;
    }

    /**
     * 添加参数
     *
     * @param params
     * @return
     */
    public final ConnectClientBuilder params(Map<String, String> params) {
        // Copies each entry without the empty-value check that param applies to "UserInfoSEx", so
        // an empty value here does replace an earlier one; keys already present are overwritten.
        this.params.putAll(params);
        return this;
    }

    /**
     * 链接地址
     *
     * @param ip     IP地址
     * @param port   prot
     * @param domain
     * @return
     */
    public final ConnectClientBuilder address(String ip, int port, String domain) {
        this.ip = ip;
        this.port = port;
        this.domain = domain;
        return this;
    }

    /**
     * 设置是否加密
     *
     * @param encrypted
     * @return
     */
    public final ConnectClientBuilder encrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    /**
     * 成功回调
     *
     * @param mIConnectSuccess
     * @return
     */
    public final ConnectClientBuilder success(IConnectSuccess mIConnectSuccess) {
        this.mIConnectSuccess = mIConnectSuccess;
        return this;
    }

    /**
     * 错误回调
     *
     * @param mIConnectError
     * @return
     */
    public final ConnectClientBuilder error(IConnectError mIConnectError) {
        this.mIConnectError = mIConnectError;
        return this;
    }

    /**
     * 失败回调
     *
     * @param mIConnectFailure
     * @return
     */
    public final ConnectClientBuilder failure(IConnectFailure mIConnectFailure) {
        this.mIConnectFailure = mIConnectFailure;
        return this;
    }

    /**
     * The runtime interfaces of this callback alone decide which client build() creates.
     */
    public final ConnectClientBuilder connectMsg(IConnectCallBack mIConnectCallBack) {
        this.mIConnectCallBack = mIConnectCallBack;
        return this;
    }

    /**
     * 生成实例
     *
     * @return
     */
    public final BaseConnectClient build() {
        // The same params map, address, encryption flag and all four callbacks go to whichever
        // constructor is chosen.
        BaseConnectClient baseConnectClient = null;
        // First match wins, so a callback implementing several interfaces gets the earliest: one
        // that is both IConnectLiveMsg and IConnectChatMsg yields a LiveConnectClient.
        if (mIConnectCallBack instanceof IConnectLiveMsg) {
            //直播
            baseConnectClient = new LiveConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
        } else if (mIConnectCallBack instanceof IConnectPlayBackMsg) {
            //回放
            baseConnectClient = new PlayBackConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
        } else if (mIConnectCallBack instanceof IConnectChatMsg) {
            //聊天
            baseConnectClient = new ChatConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
        } else if (mIConnectCallBack instanceof ILocalCacheMsg) {
            //缓存
            baseConnectClient = new LocalCacheClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
        } else if (mIConnectCallBack instanceof IConnectLiveVerMsg) {
            //直播V
            baseConnectClient = new LiveVerConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
        } else if (mIConnectCallBack instanceof IConnectMiniLiveMsg) {
            //小班直播
            baseConnectClient = new MiniLiveConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
        }
        // Null when the callback matched none of the six interfaces or was never set.
        return baseConnectClient;
    }
}
