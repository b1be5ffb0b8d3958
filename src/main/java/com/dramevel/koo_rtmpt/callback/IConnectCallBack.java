package com.dramevel.koo_rtmpt.callback;


/**
 * 服务器消息回调的标记接口，ConnectClientBuilder 按其子接口选择连接类型
 */
public interface IConnectCallBack {
}
