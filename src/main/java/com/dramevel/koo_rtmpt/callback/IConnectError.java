/*
 * Single error callback with a type and a message; it is not an IConnectCallBack.
 */
package com.dramevel.koo_rtmpt.callback;


/**
 * 连接错误回调
 */
public interface IConnectError {
    void onError(int eType, String eMsg);
}
