/*
 * Wraps a red5 RTMPClient so that one callback handles both the connect reply and every later
 * server call. connect() checks the address, then opens the connection on a ThreadTask worker. A
 * "connect" reply runs the subclass's connectSuccess and starts a heartbeat that sends "HB" every
 * 20 seconds. Names found in the subclass's method map are posted to the main thread and
 * dispatched by reflection. An "Exception" reply reports the error and releases the client.
 * release cancels the timer and disconnects, then drops the client, after which sends, status
 * checks and pending dispatches do nothing and connect() cannot reopen.
 */
package com.dramevel.koo_rtmpt.base;

import android.util.Log;

import com.dramevel.koo_rtmpt.ConnectClientBuilder;
import com.dramevel.koo_rtmpt.task.ThreadTask;

import com.core.timer.BaseTimerTask;
import com.core.timer.ITimerListener;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Timer;

import org.red5.server.net.rtmp.RTMPClient;
import org.red5.server.service.IPendingServiceCall;
import org.red5.server.service.IPendingServiceCallback;

import unnamed.MainThreadHandler;
import unnamed.StringHelper;

public abstract class BaseConnectClient implements ITimerListener {
    /**
     * Created on each "connect" reply and cancelled by release.
     */
    private Timer mTimer;
    private final String ip;
    private final int port;
    private final String domain;
    private final boolean encrypted;
    /**
     * Created once in the constructor and nulled by release; it is rechecked before each use
     * because callbacks on other threads can outlive release.
     */
    private RTMPClient rtmpClient = null;
    /**
     * Sent as the single connection argument; subclasses also read keys from it, such as ClassID.
     */
    public final Map<String, String> loginParams;

    public BaseConnectClient(Map<String, String> params, String addressIp, int connectPort, String domain, boolean encrypted) {
        ip = addressIp;
        port = connectPort;
        this.domain = domain;
        this.encrypted = encrypted;
        //初始化连接参数
        loginParams = params;
        rtmpClient = new RTMPClient();
    }

    private final void connect(final String serverIp, final int serverPort, final String serverDomain, boolean useEncryption) {
        if (rtmpClient != null) {
            // Default connection parameters for the given host, port and domain, with the scheme
            // fixed to "rtmp".
            final Map defParams = rtmpClient.makeDefaultConnectionParams(serverIp, serverPort, serverDomain, "rtmp");//封装连接参数
            rtmpClient.setEncrypted(useEncryption);//设置加密
            final Object[] loginParamsArgs = {loginParams};
            // The network connect runs on a worker, so connect() returns at once and all results
            // arrive through the callback.
            ThreadTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (rtmpClient != null) {
                        rtmpClient.connect(serverIp, serverPort, defParams, new IPendingServiceCallback() {
                            @Override
                            public void resultReceived(IPendingServiceCall result) {
                                if (rtmpClient != null) {
                                    String servieceInfo = result.getServiceMethodName();
                                    Log.d("BaseConnectClient", "connect:" + servieceInfo);
                                    // The checks run in this order: handshake reply, then mapped
                                    // server calls, then "Exception"; any other name is ignored.
                                    if ("connect".equals(servieceInfo)) {
                                        connectSuccess();
                                        // The heartbeat starts only after the subclass's success
                                        // hook has run.
                                        startHeartTime();
                                    } else if (getConnectMethodMap().containsKey(servieceInfo)) {
                                        connectMsg(servieceInfo, result.getArguments());
                                    } else if("Exception".equals(servieceInfo)){
                                        connectException(servieceInfo);
                                        // An "Exception" reply ends the session: the timer stops
                                        // and the client is dropped.
                                        release();
                                    }
                                }
                            }
                        }, loginParamsArgs);
                    }
                }
            });
        }
    }

    /**
     * 连接
     */
    public void connect() {
        // An empty ip or a port of 0 or below is reported synchronously on the caller's thread,
        // and no connection is attempted.
        if (StringHelper.isEmpty(ip) || port <= 0) {
            connectException("连接参数未准备好");
        } else {
            connect(ip, port, domain, encrypted);
        }
    }

    /**
     * 在主线程中通过反射调用服务器方法名所映射的本地方法
     */
    protected void connectMsg(final String methodName, final Object params) {
        // Holds the outer instance so the reflective call targets the concrete subclass.
        final BaseConnectClient  thiz= this;
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (rtmpClient != null) {
                        Log.d("connectMsg", methodName);
                        if (getConnectMethodMap().containsKey(methodName)) {
                            String methodNameValue = getConnectMethodMap().get(methodName);
                            // getMethod finds only public methods with exactly one Object[]
                            // parameter on the runtime class. The argument array is wrapped in a
                            // new Object[] so it arrives as that single parameter instead of being
                            // spread into separate arguments.
                            Method sendMethod = thiz.getClass().getMethod(methodNameValue, Object[].class);
                            sendMethod.invoke(thiz, new Object[]{params});
                        }
                    }
                }catch (Exception e){
                    // A missing method, a bad cast or an exception inside a handler is printed and
                    // swallowed, and that message is lost.
                    e.printStackTrace();
                }
            }
        });

    }


    /********************************start-heart*********************************************************/
    private void startHeartTime() {
        //session心跳
        mTimer = new Timer();
        BaseTimerTask tt = new BaseTimerTask(this);
        // 20 * 1000 ms gives a first beat after 20 seconds, then one every 20 seconds on the
        // timer's own thread.
        mTimer.schedule(tt, 20 * 1000, 20 * 1000);
    }

    private void cleanHeartTime() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onTimer() {
        // Dropped without error while not connected.
        sendRtmptMsg("HB", null);
    }
    /********************************end-heart*********************************************************/

    /**
     * 释放资源
     */
    public void release() {
        cleanHeartTime();
        if (rtmpClient != null) {
            rtmpClient.disconnect();
        }
        // Nulled after the disconnect, so the worker and main-thread runnables see the client gone
        // and stop.
        rtmpClient = null;
        //垃圾回收
        System.gc();
    }


    //////////////////////////////////////////抽象方法//////////////////////////////////////////////////////////////////

    /**
     * 连接失败
     *
     * @param message
     */
    protected abstract void connectException(String message);

    /**
     * 连接成功
     */
    protected abstract void connectSuccess();

    /**
     * 获取连接服务器指定的方法名与本地获取的方法的映射关系
     */
    protected abstract Map<String, String> getConnectMethodMap();

    public static ConnectClientBuilder builder() {
        return new ConnectClientBuilder();
    }

    public boolean checkRtmptConnect() {
        // True only if the client exists, has a connection object and that connection reports it
        // is connected.
        return (rtmpClient != null && rtmpClient.getConnection() != null && rtmpClient.getConnection().isConnected());
    }

    /**
     * 发送消息
     * @param methodName
     * @param args
     */
    public void sendRtmptMsg(String methodName, Object[] args) {
        // The field is read once, so the check and the invoke use the same reference even if
        // release clears the field on another thread.
        RTMPClient client = rtmpClient;
        if (client != null && client.getConnection() != null && client.getConnection().isConnected()) {
            // No result callback is passed, so replies to these calls are not handled here.
            client.invoke(methodName, args, null);
        }
    }

    /**
     * 是否连接上服务器
     */
    public boolean isConnected() {
        return checkRtmptConnect();
    }
}
