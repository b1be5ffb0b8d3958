/*
 * Runs one client session for a live-broadcast room: it loads system config, looks up the room's
 * stream and media servers over HTTP, connects to a proxy over RTMP, logs in, keeps a heartbeat
 * going and relays server broadcasts to the UI. initDate must run before Login, because every
 * later step reads loginInfo and the local user it sets. Login calls InvokeStream; if that finds a
 * stream and CDN directly, playback and chat start at once and isLastPlan skips the proxy path;
 * otherwise loginForNormal fetches the server lists and execute("proxyTestOver") starts the RTMP
 * connect. resultReceived handles the connect reply, maps other server calls by reflection onto
 * the public ServerInvoke* methods, and reconnects on a bare "Exception". State is shared through
 * static BaseClassParams and ServerListManage fields, and the UI is reached only through
 * sendClientMsg.
 */
package com.renlania.rtmptclient;

import android.content.Context;

import com.lanmelia.switchline.LineManagerUitls;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.CUser;
import com.renlania.BaseClass.CUserList;
import com.renlania.BaseClass.LiveVerClassParams;
import com.renlania.BaseClass.ModulePermisionData;
import com.renlania.BaseClass.ServerListManage;
import com.renlania.BaseClass.SystemConfig;
import com.renlania.BaseClass.UserLocalInfo;
import com.renlania.netspeed.CallBack;
import com.renlania.netspeed.MgSpeedTest;
import com.renlania.netspeed.ProxySpeedTest;
import com.renlania.whiteboard.DocsList;
import com.utils.LogUtil;
import com.utils.RoomInfoUtils;
import com.utils.ToolsUtils;
import com.widget.KooData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.red5.io.utils.ObjectMap;
import org.red5.server.net.rtmp.RTMPClient;
import org.red5.server.service.IPendingServiceCall;
import org.red5.server.service.IPendingServiceCallback;

public class LiveVerRtmptClient implements IPendingServiceCallback, CallBack {

    private RTMPClient rtmpClient = null;
    public LiveVerRtmptHandlerServer appRtmptServer = null;
    private CUserList userList = CUserList.getInstance();
    public CUser localUser = new CUser();
    public DocsList docslist = DocsList.getInstance();
    private Context context;
    private Timer heartTimer = null;
    public Map<String, String> loginInfo;
    private Map<String, Object> defParams = null;
    private Timer LoginTimer = null;
    /**
     * Gates the flow: resultReceived ignores all results while disconnected, and startConnectProxy
     * returns early while connecting, so a second connect can't start over a pending one.
     */
    private int rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_disConnect; // 0: 已连接 1：连接中 2：未连接
    /**
     * Counts proxy connect attempts, the first included; initDate resets it, and resultReceived
     * compares it with PROXYMAXCONNECTNUM_FORLIVE to choose between reconnecting and giving up.
     */
    private int curProxyConnectNum = 0;
    private String classKey;
    private MgSpeedTest mgSpeedTest;
    private ProxySpeedTest proxySpeedTest;
    /**
     * Last class status from ServerInvokeClassStatusBC, echoed as ClassMode when the login result
     * arrives.
     */
    private int classStatus = 0;
    /**
     * Fixed at 3 and reported as classMediaType on a successful login.
     */
    private int classType = 3;
    /**
     * Set when InvokeStream found a playable stream itself, which stops it from calling
     * loginForNormal; ReleaseAllSource clears it.
     */
    private boolean isLastPlan = false;
    /**
     * Stream the UI is told to play; InvokeStream or a publish broadcast fills it, and the
     * class-status handlers play or stop it only when it is known.
     */
    private String streamName = null;


    /**
     * Builds loginInfo for the login messages and sets the local user in the shared user list.
     * webId, userName and userType must be non-null, since toString is called on the stored
     * values.
     */
    public void initDate(String classId, String webId, String userName, String userType, String classKey, String userInfoStr, String sep, LiveVerRtmptHandlerServer service, Context context) {
        loginInfo = new HashMap<String, String>();
        loginInfo.put("ClassID", classId);
        loginInfo.put("UserDBID", webId);
        loginInfo.put("UserName", userName);
        loginInfo.put("UserType", userType);
        loginInfo.put("ClientType", "3");
        // UserInfoEx falls back to an empty string, so the chat login map always carries the key.
        if (ModulePermisionData.exparam != null) {
            loginInfo.put("UserInfoEx", ModulePermisionData.exparam);
        } else {
            loginInfo.put("UserInfoEx", "");
        }
        // UserInfoSEx is stored only when sep is non-empty, which is what the containsKey checks
        // in the two property builders rely on.
        if (sep == null || sep.equals("")) {

        } else {
            loginInfo.put("UserInfoSEx", sep);
        }
        // UserInfo is stored only on this branch; otherwise both property builders put a null
        // UserInfo into the map they send.
        if (BaseClassParams.verifyType == "VERIFYTYPE_P")
            loginInfo.put("UserInfo", userInfoStr);

        this.localUser.setUserDBId(this.loginInfo.get("UserDBID").toString());
        this.localUser.setUserType(ToolsUtils.str2Int(this.loginInfo.get("UserType").toString()));
        this.localUser.setUserName(this.loginInfo.get("UserName").toString());
        this.userList.setLocalUser(localUser);

        this.classKey = classKey;
        this.context = context;
        this.appRtmptServer = service;
        this.streamName = null;
        curProxyConnectNum = 0;

    }

    /**
     * Builds the map sent with the "UserInfo" invoke right after the connect reply. sysver joins
     * "android " with the OS release, e.g. release 9 gives "android 9".
     */
    private Map<String, String> getLoginProperties() {
        Map<String, String> map = new ObjectMap<String, String>();
        map.put("UserName", loginInfo.get("UserName"));
        map.put("UserType", loginInfo.get("UserType"));
        map.put("ClientType", loginInfo.get("ClientType"));
        map.put("AType", "0");
        if (loginInfo.containsKey("UserInfoSEx")) {
            map.put("UserInfoSEx", loginInfo.get("UserInfoSEx"));
        }
        map.put("UserInfo", loginInfo.get("UserInfo"));
        String sPCInfo = "android " + android.os.Build.VERSION.RELEASE;
        map.put("sysver", sPCInfo);
        map.put("browserinfo", "");
        map.put("customer", BaseClassParams.CUSTOMER);
        map.put("apptype", "app");
        map.put("devinfo", android.os.Build.MODEL);
        map.put("useridentity", BaseClassParams.webUserType);
        return map;
    }

    /**
     * Same fields as getLoginProperties plus UserInfoEx; this map is what runChatModule receives
     * in both the direct-stream and normal login paths.
     */
    private Map<String, String> getLoginPropertiesForChat() {
        Map<String, String> map = new ObjectMap<String, String>();
        map.put("UserName", loginInfo.get("UserName"));
        map.put("UserType", loginInfo.get("UserType"));
        map.put("ClientType", loginInfo.get("ClientType"));
        map.put("AType", "0");
        if (loginInfo.containsKey("UserInfoSEx")) {
            map.put("UserInfoSEx", loginInfo.get("UserInfoSEx"));
        }
        map.put("UserInfoEx", loginInfo.get("UserInfoEx"));
        map.put("UserInfo", loginInfo.get("UserInfo"));
        String sPCInfo = "android " + android.os.Build.VERSION.RELEASE;
        map.put("sysver", sPCInfo);
        map.put("browserinfo", "");
        map.put("customer", BaseClassParams.CUSTOMER);
        map.put("apptype", "app");
        map.put("devinfo", android.os.Build.MODEL);
        map.put("useridentity", BaseClassParams.webUserType);
        return map;
    }


    /**
     * Entry point after initDate. It picks the local or remote config name, loads SystemConfig and
     * only then calls InvokeStream, which reads the stream URL and nKey from that config.
     */
    public void Login() {

        rtmpClient = new RTMPClient();

        String configName = BaseClassParams.sysConfigUrl;
        if (BaseClassParams.isLocal) {
            configName = BaseClassParams.sysConfigUrl_local;
        }
        ToolsUtils.getSystemConfig(configName, this.context);
        this.sendClientMsg("RtmptNotifyRTMPGetSysConfig", null);

        InvokeStream();
    }

    /**
     * Proxy path: fetches the room's proxy list, then its media list, and reports the first
     * failure through LoginError without going on.
     */
    private void loginForNormal() {
        rtmpClient = new RTMPClient();

        LogUtil.i("liveVer---: proxyUrl=" + SystemConfig.getInstance().getLiveVerProxyUrl() + "?roomid=" + loginInfo.get("ClassID"));
        String proxy = ToolsUtils.executeHttpGet(SystemConfig.getInstance().getLiveVerProxyUrl() + "?roomid=" + loginInfo.get("ClassID"), SystemConfig.getInstance().getnKey());
        LogUtil.i("liveVer---proxy:" + proxy);
        if (proxy == null) {
            this.LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
        } else {
            ServerListManage.proxyList = ToolsUtils.getProxyListLiveVer(proxy);


            LogUtil.i("liveVer---:" + SystemConfig.getInstance().getMgUrl() + "?isp=4&roomid=" + loginInfo.get("ClassID"));
            String meda = ToolsUtils.executeHttpGet(SystemConfig.getInstance().getMgUrl() + "?isp=4&roomid=" + loginInfo.get("ClassID"), SystemConfig.getInstance().getnKey());


            if (meda == null) {
                this.LoginError(KooData.getString(context, KooData.ResStrID.mediamgnull));
            } else {
                // An existing media list is kept; ReleaseAllSource nulls it, so a fresh session
                // fetches it again.
                if (ServerListManage.medaList == null) {
                    ServerListManage.medaList = ToolsUtils.getProxyList(meda, -1, 4);
                }

                // The media reply is parsed a second time for the line manager, with different
                // getProxyList arguments depending on domain-name support.
                if (!BaseClassParams.isSuportDomainName) {
                    LineManagerUitls.getInstance().setOutLineList(ToolsUtils.getProxyList(meda, -1, 4));
                } else {
                    LineManagerUitls.getInstance().setOutLineList(ToolsUtils.getProxyList(meda, 3, 100));
                }
                LineManagerUitls.getInstance().initData(context);
                // Calls the CallBack entry directly with the same token a finished proxy test
                // would send, so the connect starts right away.
                Object[] obj = {"proxyTestOver"};
                this.execute(obj);

                // Room info is requested after the connect call, so the UI gets the room title
                // while the RTMP handshake is still pending.
                getRoomInfo();
            }
        }
    }

    /**
     * CallBack entry. "proxyTestOver" starts the proxy connect; "mediaTestOver" takes the next
     * media entry and records it as the current media server; any other token does nothing.
     */
    @Override
    public void execute(Object[] obj) {
        String result = String.valueOf(obj[0]);
        if (result.equals("proxyTestOver")) {
            LogUtil.i(" --------------- 开始链接主proxy");
            this.startConnectProxy();
        } else if (result.equals("mediaTestOver")) {
            Map<String, String> meidaObj = ServerListManage.getNextMedaList();
            BaseClassParams.mediaIp = String.valueOf(meidaObj.get("ip"));
            // parseInt throws if the media entry has no numeric port.
            BaseClassParams.mediaPort = Integer.parseInt(String.valueOf(meidaObj.get("port")));
            UserLocalInfo.getInstance().setCurConnectMedia(BaseClassParams.mediaIp + ":" + BaseClassParams.mediaPort);
        }

    }

    /**
     * Picks a proxy, records it with the current media server for diagnostics, and starts an
     * asynchronous RTMP connect whose replies arrive in resultReceived.
     */
    private void startConnectProxy() {
        if (this.rtmptConnectStatus == BaseClassParams.rtmptConnectStatus_Connecting) {
            return;
        }

        if (ServerListManage.proxyList == null || ServerListManage.proxyList.size() == 0) {
            this.LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
            return;
        }

        // A configured serverUrl overrides the list; otherwise the next proxy entry is used, so
        // each reconnect can land on a different proxy.
        if (BaseClassParams.serverUrl == null) {
            Map<String, String> proxyObj = ServerListManage.getNextProxyList();
            BaseClassParams.proxyIp = String.valueOf(proxyObj.get("ip"));
            BaseClassParams.proxyPort = Integer.parseInt(String.valueOf(proxyObj.get("port")));
        } else {
            BaseClassParams.proxyIp = String.valueOf(ToolsUtils.getIPByUrl(BaseClassParams.serverUrl));
            BaseClassParams.proxyPort = ToolsUtils.getPortByUrl(BaseClassParams.serverUrl);
        }
        UserLocalInfo.getInstance().setCurConnectProxy(BaseClassParams.proxyIp + ":" + BaseClassParams.proxyPort);
        UserLocalInfo.getInstance().setCurConnectMedia(BaseClassParams.mediaIp + ":" + BaseClassParams.mediaPort);
        if (rtmpClient == null) {
            rtmpClient = new RTMPClient();
        }

        defParams = rtmpClient.makeDefaultConnectionParams(BaseClassParams.proxyIp, BaseClassParams.proxyPort, BaseClassParams.liveVerAppName, SystemConfig.getInstance().getProxyProtocolType());
        ToolsUtils.log("liveVer---: appName " + SystemConfig.getInstance().getProxyProtocolType());
        // Without a ClassID (e.g. after ReleaseAllSource cleared loginInfo) the attempt is
        // reported as a main connect error and not counted.
        if (loginInfo == null || !loginInfo.containsKey("ClassID")) {

            this.LoginError(KooData.getString(context, KooData.ResStrID.mainconnecterr));
            LogUtil.i(KooData.getString(context, KooData.ResStrID.mainconnecterr));
            return;
        }


        // Counted before connecting: with a limit of 3, attempts 1 to 3 still allow a reconnect in
        // resultReceived, and the fourth failure ends the session.
        curProxyConnectNum++;
        // Must be set before connect so that replies get past the disconnected check in
        // resultReceived.
        rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_Connecting;
        ToolsUtils.log("liveVer---: " + BaseClassParams.proxyIp + ":" + BaseClassParams.proxyPort);
        rtmpClient.setEncrypted(false);
        rtmpClient.connect(BaseClassParams.proxyIp, BaseClassParams.proxyPort, defParams, LiveVerRtmptClient.this);

    }

    /**
     * Reconnect after a dropped link. It blocks the calling thread for 2 s, then up to 10 network
     * checks 3 s apart (about 30 s in all), fetches a fresh proxy list and connects again.
     */
    private void preProxyReconnect() {
        // 清理心跳仟务
        this.ClearnTimerTask(heartTimer);
        LogUtil.i("proxy 开始重连");

        rtmpClient.disconnect();
        // Marking the link disconnected both lets startConnectProxy past its connecting check and
        // makes resultReceived drop late results from the old connection.
        rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_disConnect;

        Object[] paramObj = {(Object) "Exception"};
        this.sendClientMsg("RtmptNotifyCleanData", paramObj);

        try {
            Thread.currentThread().sleep(2000);
        } catch (Exception e) {
            this.LoginError(KooData.getString(context, KooData.ResStrID.networkerror));
            return;
        }
        // i is declared outside the loop so its final value shows the outcome: break leaves it
        // below 10 (network back on the third check leaves 2), while 10 means every check failed.
        int i = 0;
        for (i = 0; i < 10; i++) {
            if (!ToolsUtils.isNetworkAvailable(this.context)) {
                try {
                    Thread.currentThread().sleep(3000);
                } catch (Exception e) {
                    this.LoginError(KooData.getString(context, KooData.ResStrID.networkerror));
                    return;
                }
            } else {
                break;
            }
        }
        if (i == 10) {
            this.LoginError(KooData.getString(context, KooData.ResStrID.networkerror));
            return;
        }

        String proxy = ToolsUtils.executeHttpGet(SystemConfig.getInstance().getLiveVerProxyUrl() + "?roomid=" + loginInfo.get("ClassID"), SystemConfig.getInstance().getnKey());
        if (proxy == null) {
            this.LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
            return;
        } else {
            ServerListManage.proxyList = ToolsUtils.getProxyListLiveVer(proxy);
        }
        // startConnectProxy raises curProxyConnectNum again, so repeated drops run into the
        // reconnect limit.
        this.startConnectProxy();
    }

    /**
     * RTMP callback for every invoke result and server-initiated call on this connection.
     */
    @Override
    public void resultReceived(IPendingServiceCall iPendingServiceCall) {

        if (rtmptConnectStatus == BaseClassParams.rtmptConnectStatus_disConnect) {
            return;
        }
        String MethodName = iPendingServiceCall.getServiceMethodName();
        ToolsUtils.log("liveVer---: resultReceived  " + MethodName);

        // Status must become Connected before the sends below, because sendRtmptMsg refuses to
        // send otherwise.
        if ("connect".equals(MethodName)) {// 链接成功
            rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_Connected;

            // 停掉原有心跳定时器，并重起
            this.ClearnTimerTask(heartTimer);
            heartTimer = new Timer();
            // Heartbeats after 1 s and then every 10 s, in addition to the one sent immediately
            // below.
            heartTimer.schedule(new Task(), 1000L, 1000 * 10);

            // 发送心包
            sendRtmptMsg("HB", null);

            // 登录
            Map<String, String> map = getLoginProperties();
            Object[] obj = {map};
            sendRtmptMsg("UserInfo", obj);
        } else if (LiveVerClassParams.rtmptMethohMap.containsKey(MethodName)) {
            try {
                LogUtil.i("MethodName " + MethodName);
                String invokeMethodName = LiveVerClassParams.rtmptMethohMap.get(MethodName);
                Method method = this.getClass().getMethod(invokeMethodName, Object[].class);
                Object[] params = iPendingServiceCall.getArguments();
                method.invoke(this, (Object) params);
            } catch (Exception e) {
                Object[] objs = iPendingServiceCall.getArguments();
                LogUtil.i("RtmptClient[ resultReceived]" + MethodName + ":" + e.getMessage());
            }
        } else {
            LogUtil.i(MethodName + "【未处理】");

            // 连接断开处理
            if ("Exception".equals(MethodName) && iPendingServiceCall.getArguments() == null && rtmptConnectStatus != BaseClassParams.rtmptConnectStatus_disConnect && curProxyConnectNum <= BaseClassParams.PROXYMAXCONNECTNUM_FORLIVE) {
                LogUtil.i("RtmptClient[ resultReceived]" + MethodName + "【未处理】链接断开， 开始重连");
                this.preProxyReconnect();
            } else if ("Exception".equals(MethodName) && iPendingServiceCall.getArguments() == null && rtmptConnectStatus != BaseClassParams.rtmptConnectStatus_disConnect) {
                LogUtil.i("RtmptClient[ resultReceived]" + MethodName + "【未处理】链接断开");
                rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_disConnect;

                this.LoginError(KooData.getString(context, KooData.ResStrID.serverdisconnect));
                this.ReleaseAllSource();
            }


        }
    }

    /**
     * Heartbeat task run by heartTimer; if the link is down when it fires, sendRtmptMsg shows a UI
     * notice instead of sending.
     */
    public class Task extends TimerTask {

        @Override
        public void run() {
            sendRtmptMsg("HB", null);
        }
    }

    /**
     * Invokes fire-and-forget with a null callback. When not connected the message is dropped and
     * the UI is told the operation can't run.
     */
    private void sendRtmptMsg(String invokeMethod, Object[] params) {
        if (this.checkRtmptConnect()) {
            rtmpClient.invoke(invokeMethod, params, null);
        } else {
            Object[] obj = {KooData.getString(this.context, KooData.ResStrID.serverdisconnectforoper)};
            this.sendClientMsg("RtmptNotifyUIInfo", obj);
        }
    }

    public boolean checkRtmptConnect() {
        return (rtmpClient != null && rtmptConnectStatus == BaseClassParams.rtmptConnectStatus_Connected);
    }


    /**
     * Handles the class-status broadcast: stores the status in both classStatus and
     * BaseClassParams.classMode, tells the UI, then rebuilds the media speed report. medaList must
     * be non-null here, since the loop iterates it directly.
     */
    public void ServerInvokeClassStatusBC(Object[] paramObj) {

        classStatus = Integer.parseInt((String) ((Map) paramObj[0]).get("classStatus"));

        ToolsUtils.log("liveVer---: ServerInvokeClassStatusBC  " + classStatus);
        Object[] obj = {"" + classStatus};
        BaseClassParams.classMode = classStatus;
        this.sendClientMsg("RtmptNotifyClassStatusBC", obj);
        String mediaTestInfo = "";
        for (Map<String, String> map : ServerListManage.medaList) {
            String mapIp = map.get("ip");
            String mapPort = map.get("port");
            String averageSpeed = map.get("averageSpeed");
            LogUtil.i("mg speed " + mapIp + ":" + mapPort + "  " + averageSpeed);
            mediaTestInfo += (mapIp + ":" + mapPort + "  " + averageSpeed + "\n ");
        }
        UserLocalInfo.getInstance().setMediaTestInfo(mediaTestInfo);

        // Status 1 plays the known stream; any other value closes the desktop share.
        if (streamName != null) {
            if (BaseClassParams.classMode == 1) {
                playStream(false);
            } else {
                stopPlayStream();
            }
        }
    }

    /**
     * Login result: "OK" reports class status and media type, starts the chat module, asks the UI
     * to load the local user and marks the session signed in. Any other result is reported as a
     * disconnect; a missing result key throws and is caught in resultReceived.
     */
    public void ServerInvokeLoginRs(Object[] paramObj) {
        Map<String, String> paramMap = (Map) paramObj[0];
        String result = paramMap.get("result");
        String type = paramMap.get("type");
        LogUtil.i("liveVer---: " + result);
        LogUtil.i("liveVer---: " + type);
        if (result.equals("OK")) {

            Map<String, String> map = new HashMap();
            map.put("ClassMode", classStatus + "");
            map.put("classMediaType", classType + "");
            Object[] obj = {map};
            this.sendClientMsg("RtmptNotifyIsClassStatus", obj);
            LogUtil.i("liveVer---: runChatModule");
            appRtmptServer.runChatModule(this.context, "", getLoginPropertiesForChat());
            Object[] pobj = {loginInfo.get("UserDBID")};
            this.sendClientMsg("RtmptNotifyGetUserInfo", pobj);
            BaseClassParams.isSigin = true;
        } else {
            this.LoginError(KooData.getString(context, KooData.ResStrID.serverdisconnect));

        }
    }

    public void ServerInvokeUserNumBC(Object[] paramObj) {
        String num = (String) ((Map) paramObj[0]).get("userNum");
        ToolsUtils.log("liveVer---: ServerInvokeUserNumBC  " + num);
        Object[] obj = {num};
        this.sendClientMsg("RtmptNotifyReportUserNum", obj);
    }

    /**
     * Ignores broadcasts without a stream name; a new or changed name starts playback only while
     * classMode is 1, and in every case the name is kept for later class-status changes.
     */
    public void ServerInvokePublishStreamBC(Object[] paramObj) {
        Map<String, String> paramMap = (Map) paramObj[0];
        String type = paramMap.get("type");
        String width = paramMap.get("width");
        String height = paramMap.get("height");
        String stream = paramMap.get("streamname");
        if (stream == null || stream.equals("")) {
            return;
        }
        ToolsUtils.log("liveVer---: ServerInvokePublishStreamBC  " + stream);
        if (this.streamName == null || !this.streamName.equals(stream)) {

            streamName = stream;
            ToolsUtils.log("liveVer---: ServerInvokePublishStreamBC---  " + stream);
            if (BaseClassParams.classMode == 1) {
                playStream(false);
            }
        }
        streamName = stream;

    }

    public void ServerInvokePlayMusic(Object[] paramObj) {
        this.sendClientMsg("RtmptNotifyPlayMusic", paramObj);
    }

    public void ServerInvokeStopPlayMusic(Object[] paramObj) {
        this.sendClientMsg("RtmptNotifyStopMusic", paramObj);
    }

    /**
     * Tells the UI the media type (3) first and then opens the desktop share on streamName;
     * isLastPlan adds "1" to mark the direct-stream path.
     */
    private void playStream(boolean isLastPlan) {
        Map<String, String> map = new HashMap();
        map.put("streamname", streamName);
        if (isLastPlan) {
            map.put("isLastPlan", "1");
        }
        Object[] obj = {map};
        Object[] paramObj = {3};
        this.sendClientMsg("RtmptNotifyClassMediaTypeBC", paramObj);
        this.sendClientMsg("RtmptNotifyOpenDesktopShareBC", obj);
    }

    private void stopPlayStream() {
        Map<String, String> map = new HashMap();
        Object[] obj = {map};
        this.sendClientMsg("RtmptNotifyCloseDesktopShareBC", obj);
    }

    /**
     * Answers a diagnostics request with proxy, media, local IP and device details. The second
     * argument is the requesting user's id, parsed as a double and sent back through
     * TransActionMsg so the server can route the reply.
     */
    public void ServerInvokeGetUserBaseInfoRq(Object[] paramObj) {
        UserLocalInfo localInfo = UserLocalInfo.getInstance();
        String baseInfo = "";
        baseInfo += "android v2018070602\n";
        baseInfo += "Proxy:" + localInfo.getCurConnectProxy() + "\n";
        baseInfo += "media:" + localInfo.getCurConnectMedia() + "\n";
        baseInfo += "localIp:" + localInfo.getLocalIp() + "\n";
        baseInfo += "phone type:" + android.os.Build.MODEL + "\n";
        baseInfo += "system type:" + android.os.Build.VERSION.RELEASE + "\n";
        Map<String, String> sendObj = new ObjectMap<String, String>();
        sendObj.put("info", baseInfo);
        double fromUid = Double.parseDouble(String.valueOf(paramObj[1]));
        Object[] resultParams = {"getUserBaseInfoRs", fromUid, sendObj};
        this.sendRtmptMsg("TransActionMsg", resultParams);
    }

    public void ServerInvokeGetUserConnectInfoRq(Object[] paramObj) {
    }

    /**
     * Replies in the same way with the media speed text built in ServerInvokeClassStatusBC.
     */
    public void ServerInvokeGetMGTestSpeedInfoRq(Object[] paramObj) {

        UserLocalInfo localInfo = UserLocalInfo.getInstance();

        double fromUid = Double.parseDouble(String.valueOf(paramObj[1]));
        Map<String, String> sendObj = new ObjectMap<String, String>();
        sendObj.put("info", UserLocalInfo.getInstance().getMediaTestInfo());
        Object[] resultParams = {"getMGTestSpeedInfoRs", fromUid, sendObj};
        this.sendRtmptMsg("TransActionMsg", resultParams);
    }

    /**
     * A login from elsewhere is reported as a login error; the connection itself is not closed
     * here.
     */
    public void ServerInvokeRepeatLogin(Object[] paramObj) {
        this.LoginError(KooData.getString(context, KooData.ResStrID.loginvodother));
    }

    /**
     * Only the second argument, the chat payload, is forwarded to the UI.
     */
    public void ServerInvokeMasterchatBCEx(Object[] paramObj) {
        Object[] params = {paramObj[1]};
        this.sendClientMsg("RtmptNotifyGetChat", params);
    }

    /**
     * Any value other than 1 disables chat; parseInt throws if the key is missing.
     */
    public void ServerInvokeChatEnableBC(Object[] paramObj) {
        int mode = Integer.parseInt((String) ((Map) paramObj[0]).get("chatEnable"));
        if (mode == 1) {
            BaseClassParams.chatMode = 1;
        } else {
            BaseClassParams.chatMode = 0;
        }
        Object[] obj = {BaseClassParams.chatMode};
        this.sendClientMsg("RtmptNotifyIsEnableChat", obj);
    }

    public void ServerInvokePublishNoticeBC(Object[] paramObj) {
        this.sendClientMsg("RtmptPublishNoticeBC", paramObj);
    }

    /**
     * Adds a user from a join broadcast. String.valueOf turns missing keys into the text "null"
     * rather than failing.
     */
    public void ServerInvokeUserIn(Object[] paramObj) {

        Map<String, String> userinfo = (Map) paramObj[0];

        CUser user = new CUser();
        user.setMediaIndex(String.valueOf(userinfo.get("mediaIndex")));
        user.setUserId(String.valueOf(userinfo.get("UserID")));
        user.setUserName(String.valueOf(userinfo.get("UserName")));
        user.setUserDBId(String.valueOf(userinfo.get("UserDBID")));
        user.setAudioDeviceStatus(ToolsUtils.str2Int(String.valueOf(userinfo.get("AudioDeviceStatus"))));
        user.setCamerStatus(ToolsUtils.str2Int(String.valueOf(userinfo.get("OpenCameraStatus"))));
        user.setVideoDeviceStatus(ToolsUtils.str2Int(String.valueOf(userinfo.get("VideoDeviceStatus"))));
        user.setUserType(ToolsUtils.str2Int(String.valueOf(userinfo.get("UserType"))));
        user.setMicStatus(ToolsUtils.str2Int(String.valueOf(userinfo.get("SpeakStatus"))));
        userList.add(user);

    }




    /**
     * RoomInfoUtils.getRoomInfo fills its static title and name, which are read right after and
     * sent to the UI.
     */
    public void getRoomInfo() {
        RoomInfoUtils.getRoomInfo();
        Map<String, String> map = new HashMap();
        map.put("title", RoomInfoUtils.title);
        map.put("name", RoomInfoUtils.name);
        Object[] obj = {map};
        this.sendClientMsg("RtmptNotifyGetRoomInfoRs", obj);
    }

    /**
     * Every failure in this class reaches the UI through this one notification.
     */
    public void LoginError(String msg) {
        Object[] obj = {msg};
        this.sendClientMsg("RtmptNotifyRTMPConnError", obj);
    }

    /**
     * Linear scan of the shared user list that skips null entries; webId must be non-null because
     * equals is called on it.
     */
    public CUser GetUserByWebId(String webId) {
        Iterator<CUser> iterator = userList.iterator();
        while (iterator.hasNext()) {
            CUser user = iterator.next();
            if (user != null) {
                if (webId.equals(user.getUserDBId())) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Same scan keyed on the server-assigned user id; uid must be non-null.
     */
    public CUser GetUserByUid(String uid) {
        Iterator<CUser> iterator = userList.iterator();
        while (iterator.hasNext()) {
            CUser user = iterator.next();
            if (user != null) {
                if (uid.equals(user.getUserId())) {
                    return user;
                }
            }
        }
        return null;
    }

    public CUser GetLocalUser() {
        return this.localUser;
    }

    /**
     * Drops the notification when no handler server was given to initDate.
     */
    private void sendClientMsg(String invokeMethod, Object[] params) {
        if (appRtmptServer != null) {
            appRtmptServer.NotifyActivity(params, invokeMethod);
        }
    }

    public void ClearnTimerTask(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Tears the session down: resets status and static flags, empties the shared user list, clears
     * loginInfo, disconnects RTMP and releases speed-test connections. initDate must run again
     * before the next Login, since loginInfo is left empty.
     */
    public void ReleaseAllSource() {
        LogUtil.i("清理所有缓存数据...");
        rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_disConnect;
        BaseClassParams.isSigin = false;
        streamName = null;
        // Nulling the media list makes the next loginForNormal fetch it again instead of reusing
        // it.
        ServerListManage.medaList = null;
        // 清理心跳仟务
        this.ClearnTimerTask(heartTimer);
        isLastPlan = false;
        BaseClassParams.play_sharedesk_status = BaseClassParams.PLAY_SHAREDESK_STATUS_CLOSE;

        userList.removeAllUser();
        userList = CUserList.getInstance();

        if (loginInfo != null) {
            loginInfo.clear();
        }

        if (rtmpClient != null) {
            rtmpClient.disconnect();
            rtmpClient = null;
        }

        if (proxySpeedTest != null) {
            proxySpeedTest.releaseAllConnect();
        }

        if (mgSpeedTest != null) {
            mgSpeedTest.releaseAllConnect();
        }
        System.gc();
        LogUtil.i("清理完毕...");
    }

    /**
     * Tries to skip the proxy entirely by asking the stream service for the class's stream and
     * CDN. The while loop runs at most once and serves as a block that break can leave at the
     * first missing piece.
     */
    public void InvokeStream() {
        String json = ToolsUtils.executeHttpGet(SystemConfig.getInstance().getStreamUrl() + "?id=" + BaseClassParams.originalClassId, SystemConfig.getInstance().getnKey());

        Map<String, String> map = ToolsUtils.getStreamByJson(json);
        boolean flag = true;
        while (flag) {
            flag = false;
            if (map == null) {
                flag = false;
                break;
            }

            this.streamName = map.get("stream");
            if (this.streamName == null) {
                break;
            }
            String cdn = map.get("cdn");
            if (cdn == null) {
                break;
            }
            // The CDN is "host" or "host:port": "edge:1936" gives port 1936, while "edge" alone,
            // or a value with more than one colon, keeps the default 1935.
            String[] cndArray = cdn.split(":");
            if (cndArray.length == 0) {
                break;
            }
            String ip = cndArray[0];
            String port = "1935";
            if (cndArray.length == 2) {
                port = cndArray[1];
            }
            if (ip == null || port == null) {
                break;
            }
            Map<String, String> cndMap = new HashMap();
            cndMap.put("ip", ip);
            cndMap.put("port", port);
            // A fixed averageSpeed is given because the speed report in ServerInvokeClassStatusBC
            // reads that key.
            cndMap.put("averageSpeed", "1000000");
            ServerListManage.medaList = new ArrayList();
            ServerListManage.medaList.add(cndMap);


            LineManagerUitls.getInstance().setOutLineListForVod(ServerListManage.medaList);
            LineManagerUitls.getInstance().initData(this.context);

            ToolsUtils.log("liveVer---: ServerInvokeClassStatusBC  " + classStatus);
            // Class status "1" is reported locally, without waiting for a server broadcast, so the
            // UI is ready for the playStream below.
            Object[] obj = {"1"};

            this.sendClientMsg("RtmptNotifyClassStatusBC", obj);
            isLastPlan = true;
            playStream(true);
            LogUtil.i("liveVer---: runChatModule");
            appRtmptServer.runChatModule(this.context, "", getLoginPropertiesForChat());
        }

        // Only when the direct lookup failed does the proxy login path run.
        if (!isLastPlan) {
            loginForNormal();
        }
    }


    private void getMgList() {
        LogUtil.i("liveVer---:" + SystemConfig.getInstance().getMgUrl() + "?isp=4&roomid=" + loginInfo.get("ClassID"));
        String meda = ToolsUtils.executeHttpGet(SystemConfig.getInstance().getMgUrl() + "?isp=4&roomid=" + loginInfo.get("ClassID"), SystemConfig.getInstance().getnKey());


        if (meda == null) {
            this.LoginError(KooData.getString(context, KooData.ResStrID.mediamgnull));
        } else {
            ServerListManage.medaList = ToolsUtils.getProxyList(meda, -1, 4);
        }
    }


    /**
     * Reopens the current stream as a line switch, and only while the desktop share is open;
     * otherwise it does nothing.
     */
    public void switchLine() {
        if (BaseClassParams.play_sharedesk_status != BaseClassParams.PLAY_SHAREDESK_STATUS_CLOSE) {

            Object[] paramsObj = new Object[1];
            Map<String, String> map = new HashMap();
            map.put("streamname", streamName);
            paramsObj[0] = map;
            BaseClassParams.DeskVideoName = map.get("streamname");
            BaseClassParams.playMedia_Type = BaseClassParams.PLAYMEDIA_TYPE_SWITCH;
            this.sendClientMsg("RtmptNotifyOpenDesktopShareBC", paramsObj);

        }

    }


    /**
     * When run, reports that the class doesn't exist and cancels LoginTimer.
     */
    public class LoginTimerTask extends TimerTask {
        @Override
        public void run() {
            LoginError(KooData.getString(context, KooData.ResStrID.classnoexits));
            ClearnTimerTask(LoginTimer);
        }
    }


}
