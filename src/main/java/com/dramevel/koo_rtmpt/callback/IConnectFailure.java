/*
 * No-argument failure callback; like IConnectError, it is not an IConnectCallBack subtype.
 */
package com.dramevel.koo_rtmpt.callback;


/**
 * 连接失败回调
 */
public interface IConnectFailure {
    void onFailure();
}
