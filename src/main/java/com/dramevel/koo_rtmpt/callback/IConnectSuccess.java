/*
 * Single no-argument callback; the implementer is told only that the event happened.
 */
package com.dramevel.koo_rtmpt.callback;


/**
 * 连接成功回调
 */
public interface IConnectSuccess {
    void onSuccess();
}
