/*
 * Runs one classroom session over an RTMP connection to a proxy server. initDate stores the login
 * fields. Login then loads the system config, optionally verifies the room key, and fetches the
 * proxy and media server lists over HTTP before starting a proxy speed test, whose callback
 * (execute) connects to the chosen proxy and then speed-tests the media servers. Replies arrive in
 * resultReceived, which handles the connect result itself and otherwise uses
 * BaseClassParams.rtmptMethohMap to call a public Object[] handler on this class by reflection;
 * most handlers update shared singletons (users, documents, attachments) and forward data to the
 * UI through sendClientMsg. Login order is connect, GetFlexVerRq, UserRq, UserEnterRq, then
 * document, chat and room requests plus a heartbeat, and ReleaseAllSource tears the session down.
 */
package com.renlania.rtmptclient;

import android.content.Context;
import android.os.Build;

import com.lanmelia.switchline.LineEntity;
import com.lanmelia.switchline.LineManagerUitls;
import com.renlania.BaseClass.AttachmentList;
import com.renlania.BaseClass.AttachmentVo;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.CUser;
import com.renlania.BaseClass.CUserList;
import com.renlania.BaseClass.ModulePermisionData;
import com.renlania.BaseClass.ServerListManage;
import com.renlania.BaseClass.SystemConfig;
import com.renlania.BaseClass.UserLocalInfo;
import com.renlania.netspeed.CallBack;
import com.renlania.netspeed.MgSpeedTest;
import com.renlania.netspeed.ProxySpeedTest;
import com.renlania.whiteboard.DocsList;
import com.renlania.whiteboard.PageShape;
import com.utils.LogUtil;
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

public class RtmptClient implements IPendingServiceCallback, CallBack {
	// 当前连接的代理连接
	private RTMPClient rtmpClient = null;

	// 回调Activity
	public AppRtmptHandlerServer appRtmptServer = null;

	// 用户列表
	private CUserList userList = CUserList.getInstance();

	// 本地用户信息
	public CUser localUser = new CUser();

	/**
	 * Shared whiteboard and document store, used by the page and shape handlers below.
	 */
	public DocsList docslist = DocsList.getInstance();

	// 用于定时发送心跳
	private Timer heartTimer = null;

	// 连接参数
	private Map<String, Object> defParams = null;

	// 用户登录信息
	public Map<String, String> loginInfo;

	/**
	 * ReleaseAllSource sets this to null, so the session must be set up again through initDate
	 * before the next Login.
	 */
	private Context context;

	/**
	 * Sent as the k query parameter of the key verification request in Login.
	 */
	private String classKey;
	// 测试main节点速度
	private ProxySpeedTest proxySpeedTest;
	// 测试media节点速度
	private MgSpeedTest mgSpeedTest;
	// 连接上服务器后检查是否收到进入教室反馈，超时则报错
	private Timer LoginTimer = null;
	// 记录当前本地端RTMP连接状态：0 已连接，1 连接中，2 已断开
	private int rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_disConnect;
	// 记录当前已连接主服务器的次数
	private int curProxyConnectNum = 0;
	// 检测是否在重连的flag
	private boolean isWaitReConnecting = false;

	/********************************* Rtmpt 客户端初始化方法 ****************************************/

	/**
	 * 初始化
	 */
	public void initDate(String classId, // 房间ID
			String webId,// webId
			String userName,// 用户姓名
			String userType,// 用户类型，1，老师
			String classKey,// 教室魔术字
			String userInfoStr,//
			String sep,//
			AppRtmptHandlerServer service, // Activity实例
			Context context) {
		// A new map on each call, so fields from an earlier session (userId, RC) are not carried
		// over.
		loginInfo = new HashMap<String, String>();
		loginInfo.put("ClassID", classId);
		loginInfo.put("UserDBID", webId);
		loginInfo.put("UserName", userName);
		loginInfo.put("UserType", userType);
		loginInfo.put("ClientType", "3");

		// UserInfoEx is always present, as an empty string when there is no extra parameter, so
		// getLoginProperties always finds it.
		if (ModulePermisionData.exparam != null) {
			loginInfo.put("UserInfoEx", ModulePermisionData.exparam);
		} else {
			loginInfo.put("UserInfoEx", "");
		}

		// UserInfoSEx is added only when non-empty; getLoginProperties checks for the key before
		// copying it.
		if (sep != null && !sep.equals("")) {
			loginInfo.put("UserInfoSEx", sep);
		}

		if (BaseClassParams.verifyType == "VERIFYTYPE_P") {
			loginInfo.put("UserInfo", userInfoStr);
		}

		// Only the database id, type and name are known at this point; the room user id is set in
		// ServerInvokeGetUserRs.
		localUser.setUserDBId(loginInfo.get("UserDBID").toString());
		localUser.setUserType(ToolsUtils.str2Int(loginInfo.get("UserType").toString()));
		localUser.setUserName(loginInfo.get("UserName").toString());
		userList.setLocalUser(localUser);
		this.classKey = classKey;
		this.context = context;
		this.appRtmptServer = service;
	}

	/***************************************
	 * 服务器/网络消息 - start
	 *******************************************/
	/**
	 * 登陆服务器
	 */
	public void Login() {

		// 读取系统配置调用代理服务器
		rtmpClient = new RTMPClient();

		// Chooses the local or the normal config URL; everything read later from
		// SystemConfig.getInstance() depends on this load.
		String sysConfigUrl = BaseClassParams.isLocal ? BaseClassParams.sysConfigUrl_local
				: BaseClassParams.sysConfigUrl;
		ToolsUtils.getSystemConfig(sysConfigUrl, context);

		// Tells the UI that the config step has run. The UI is told before the key check, so it
		// hears of this step even when login stops there.
		sendClientMsg("RtmptNotifyRTMPGetSysConfig", null);

		// 检测用户账号是否有效
		if (!"0".equals(SystemConfig.getInstance().getIsCheck())) {

			// The current time in milliseconds is appended so each verification URL differs from
			// the previous one.
			String url = SystemConfig.getInstance().getApiUrl() + "/entry/keyVerif?k=" + classKey + "&random="
					+ System.currentTimeMillis();

			boolean checkResult = ToolsUtils.checkUserInfo(url);
			// A failed check reports the error and ends Login before any server list is requested.
			if (!checkResult) {
				// 用户账号无效
				LoginError(KooData.getString(context, KooData.ResStrID.checkusererr));
				return;
			}
		}

		// 调用代理获取可用的服务器列表
		LogUtil.i("proxyUrl=" + SystemConfig.getInstance().getProxyUrl() + "?roomid=" + loginInfo.get("ClassID"));
		// Requests the proxy list for this room, passing the config key along; a null reply is
		// reported as an empty proxy list.
		String proxy = ToolsUtils.executeHttpGet(
				SystemConfig.getInstance().getProxyUrl() + "?roomid=" + loginInfo.get("ClassID"),
				SystemConfig.getInstance().getnKey());

		LogUtil.i("RtmptClient get proxy = " + proxy);

		if (proxy == null) {
			LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
		} else {
			// The same one-element list is passed to both parse calls below.
			ArrayList<Integer> expArr = new ArrayList<Integer>();
			expArr.add(Integer.valueOf(3));
			// The result is stored in shared ServerListManage state that startConnectProxy and
			// preProxyReconnect read; a null parse counts as no proxies.
			ServerListManage.proxyList = ToolsUtils.getProxyList(proxy, -1, 100, expArr);

			if (ServerListManage.proxyList == null) {
				LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
			} else {
				LogUtil.i("mgUrl=" + SystemConfig.getInstance().getMgUrl() + "?isp=4&roomid=" + loginInfo.get("ClassID"));
				// The media list request for the same room follows the same null checks as the
				// proxy list.
				String meda = ToolsUtils.executeHttpGet(
						SystemConfig.getInstance().getMgUrl() + "?isp=4&roomid=" + loginInfo.get("ClassID"),
						SystemConfig.getInstance().getnKey());
				LogUtil.i("RtmptClient get meda = " + meda);

				if (meda == null) {
					LoginError(KooData.getString(context, KooData.ResStrID.mediamgnull));
				} else {

					// Parsed from the media reply with the same list but a different third
					// argument than the proxy list.
					ServerListManage.medaList = ToolsUtils.getProxyList(meda, -1, 4, expArr);
					if (ServerListManage.medaList == null) {
						LoginError(KooData.getString(context, KooData.ResStrID.mediamgnull));
					} else {
						// 保存线路数据
						if (!BaseClassParams.isSuportDomainName) {
							LineManagerUitls.getInstance()
									.setOutLineList(ToolsUtils.getProxyList(meda, -1, 4));
						} else {
							LineManagerUitls.getInstance()
									.setOutLineList(ToolsUtils.getProxyList(meda, 3, 100));
						}
						LineManagerUitls.getInstance().initData(context);

						// 测试代理连接
						proxySpeedTest = new ProxySpeedTest(this);
						proxySpeedTest.initTestData();
						proxySpeedTest.beginTestSpeed(ServerListManage.proxyList);
					}
				}
			}
		}
	}

	/**
	 * 测试代理服务器速度/媒体服务器速度完成后回调
	 */
	@Override
	public void execute(Object[] obj) {
		// The first element is a tag naming which speed test has finished.
		String result = String.valueOf(obj[0]);
		if (result.equals("proxyTestOver")) {
			LogUtil.i(" --------------- 开始链接主proxy");
			// The proxy connect starts before the media test runs, so the media address recorded
			// in startConnectProxy is whatever BaseClassParams held at that moment; the media
			// branch below overwrites it when its test ends.
			startConnectProxy();

			mgSpeedTest = new MgSpeedTest(this);
			mgSpeedTest.initTestData();
			mgSpeedTest.beginTestSpeed(ServerListManage.medaList);
		} else if (result.equals("mediaTestOver")) {
			// The chosen media entry's ip and port go into BaseClassParams, where
			// ServerInvokeGetUserRs picks them up for UserEnterRq; a non-numeric port makes
			// parseInt throw.
			Map<String, String> meidaObj = ServerListManage.getNextMedaList();
			BaseClassParams.mediaIp = String.valueOf(meidaObj.get("ip"));
			BaseClassParams.mediaPort = Integer.parseInt(String.valueOf(meidaObj.get("port")));
			UserLocalInfo.getInstance().setCurConnectMedia(BaseClassParams.mediaIp + ":" + BaseClassParams.mediaPort);
		}
	}

	/**
	 * 根据proxyList列表测速，设置好BaseClassParams里的各项参数后调用连接
	 */
	private void startConnectProxy() {
		// A call made while a connect is pending does nothing at all.
		if (rtmptConnectStatus != BaseClassParams.rtmptConnectStatus_Connecting) {
			// With no proxies left, the error is reported and the whole session is released.
			if (ServerListManage.proxyList == null || ServerListManage.proxyList.size() == 0) {
				LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
				ReleaseAllSource();
				return;
			}

			// A configured serverUrl overrides the speed-tested list; its host and port are parsed
			// from the URL.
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

			// preProxyReconnect disconnects but keeps the client, so it is reused there; a new one
			// is made only after ReleaseAllSource.
			if (rtmpClient == null) {
				rtmpClient = new RTMPClient();
			}

			// 生成连接参数
			defParams = rtmpClient.makeDefaultConnectionParams(BaseClassParams.proxyIp, BaseClassParams.proxyPort,
					BaseClassParams.proxyAppName, SystemConfig.getInstance().getProxyProtocolType());

			// After ReleaseAllSource clears loginInfo, ClassID is missing, so no connect is made
			// and an error is reported instead.
			if (loginInfo != null && loginInfo.containsKey("ClassID")) {
				// Reset to 0 by ServerInvokeGetFlexVersion; for example, two drops before any
				// version reply leave it at 3 after the third connect.
				curProxyConnectNum++;
				// 连接代理服务器
				Object[] args = { loginInfo };
				// Set before connecting so that resultReceived, which ignores calls while
				// disconnected, handles the connect result.
				rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_Connecting;
				// This object is the callback, so the connect result and later server calls arrive
				// in resultReceived.
				rtmpClient.connect(BaseClassParams.proxyIp, BaseClassParams.proxyPort, defParams, this, args);

				ToolsUtils.log("ip:" + BaseClassParams.proxyIp + " port:" + BaseClassParams.proxyPort);

				// Any earlier login timeout is canceled; a new one is scheduled when the connect
				// result arrives.
				ClearnTimerTask(LoginTimer);
			} else {
				if (context != null) {
					LoginError(KooData.getString(context, KooData.ResStrID.mainconnecterr));
					LogUtil.i(KooData.getString(context, KooData.ResStrID.mainconnecterr));
				}
			}
		}
	}

	/**
	 * 登录超时的定时器
	 */
	public class LoginTimerTask extends TimerTask {
		/**
		 * Runs 20 s after the connect result unless a version reply or login block cancels it; it
		 * cancels its own timer, so it fires at most once.
		 */
		public void run() {
			LoginError(KooData.getString(context, KooData.ResStrID.classnoexits));
			ClearnTimerTask(LoginTimer);
		}
	}

	// 进入房间错误
	public void LoginError(String msg) {
		// Only notifies the UI with the message as the single argument; it does not disconnect or
		// release anything.
		Object[] obj = { msg };
		sendClientMsg("RtmptNotifyRTMPConnError", obj);
	}

	/**
	 * Connection status is checked first so that calls arriving after a release or a drop are
	 * ignored.
	 */
	@Override
	public void resultReceived(IPendingServiceCall call) {
		// 如果已经断开，就不执行后面的处理
		if (rtmptConnectStatus == BaseClassParams.rtmptConnectStatus_disConnect)
			return;

		String MethodName = call.getServiceMethodName();
		LogUtil.i("resultReceived  " + MethodName);
		if ("connect".equals(MethodName)) {
			// The status must be Connected before GetFlexVerRq, because sendRtmptMsg only sends
			// while connected.
			rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_Connected;
			LogUtil.i("GetFlexVerRq...");
			// 调用服务器方法GetFlexVerRq
			sendRtmptMsg("GetFlexVerRq", null);

			LogUtil.i("invoke GetFlexVerRq");

			// 启动登录超时的定时器
			ClearnTimerTask(LoginTimer);

			// The first run is after 20000 ms; the period never matters because the task cancels
			// the timer when it runs.
			LoginTimer = new Timer();
			LoginTimer.schedule(new LoginTimerTask(), 20000L, 20000L);
		} else if (BaseClassParams.rtmptMethohMap.containsKey(MethodName)) {
			try {
				LogUtil.i("MethodName " + MethodName);
				String invokeMethodName = BaseClassParams.rtmptMethohMap.get(MethodName);
				// getMethod only finds public methods, so each mapped handler must stay public and
				// take exactly one Object[] parameter.
				Method method = getClass().getMethod(invokeMethodName, new Class[] { Object[].class });
				Object[] params = call.getArguments();
				// The arguments are wrapped in a new array so invoke passes them as one Object[]
				// parameter instead of spreading them as varargs.
				method.invoke(this, new Object[] { params });
			} catch (Exception e) {
				call.getArguments();
				LogUtil.i("RtmptClient[ resultReceived]" + MethodName + ":" + e.getMessage());
			}
		} else {
			LogUtil.i(MethodName + "【未处理】");
			// An unmapped "Exception" call with null arguments counts as a lost connection; a
			// reconnect is tried while attempts are at or below the maximum and no reconnect fetch
			// is running.
			if ("Exception".equals(MethodName) && call.getArguments() == null
					&& rtmptConnectStatus != BaseClassParams.rtmptConnectStatus_disConnect
					&& curProxyConnectNum <= BaseClassParams.PROXYMAXCONNECTNUM) {
				if (!isWaitReConnecting) {
					LogUtil.i("RtmptClient[ resultReceived]" + MethodName + "【未处理】链接断开， 开始重连");
					preProxyReconnect();
				}
			} else if ("Exception".equals(MethodName) && call.getArguments() == null
					&& rtmptConnectStatus != BaseClassParams.rtmptConnectStatus_disConnect) {
				LogUtil.i("RtmptClient[ resultReceived]" + MethodName + "【未处理】链接断开");
				rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_disConnect;

				LoginError(KooData.getString(context, KooData.ResStrID.serverdisconnect));
				ReleaseAllSource();
			}
		}
	}

	/**
	 * Runs on the caller's thread and blocks it: 2 s after disconnecting, then up to 10 network
	 * checks 3 s apart, about 32 s at worst before the list fetch.
	 */
	private void preProxyReconnect() {
		ClearnTimerTask(LoginTimer);
		ClearnTimerTask(heartTimer);
		LogUtil.i("proxy 开始重连");

		rtmpClient.disconnect();
		// The status must be disconnected so that startConnectProxy at the end is not skipped as
		// still connecting.
		rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_disConnect;
		// 通知activity做一些从新开始连接前的数据清理和UI处理
		Object[] paramObj = new Object[] { "Exception" };
		// The "Exception" argument tells the UI the cleanup is for a reconnect.
		sendClientMsg("RtmptNotifyCleanData", paramObj);

		try {
			Thread.currentThread().sleep(2000);
		} catch (Exception e) {
			LoginError(KooData.getString(context, KooData.ResStrID.networkerror));
			return;
		}

		// 检查网络状态
		int i = 0;
		// The loop leaves early with i below 10 as soon as the network is available.
		for (; i < 10; i++) {
			// 检测网络
			if (ToolsUtils.isNetworkAvailable(context)) {
				break;
			}

			// 等待3秒
			try {
				Thread.currentThread().sleep(3000);
			} catch (Exception e) {
				LoginError(KooData.getString(context, KooData.ResStrID.networkerror));
				return;
			}
		}

		// i reaches 10 only when every check failed; if the network returns on the fourth check, i
		// is 3 and the reconnect goes on.
		if (i == 10) {
			// 10次等待网络都没用，退出登陆
			LoginError(KooData.getString(context, KooData.ResStrID.networkerror));
			return;
		}

		// 此时，已经连上网络，进入重连操作
		// 调用代理获取可用的服务器列表
		isWaitReConnecting = true;
		String proxy = ToolsUtils.executeHttpGet(
				SystemConfig.getInstance().getProxyUrl() + "?roomid=" + loginInfo.get("ClassID"),
				SystemConfig.getInstance().getnKey());
		isWaitReConnecting = false;

		if (proxy == null) {
			// 退出登陆
			LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
			return;
		} else {
			// This uses the one-argument parse overload, not the filtered one from Login, before
			// connecting again.
			ServerListManage.proxyList = ToolsUtils.getProxyList(proxy);
			startConnectProxy();
		}
		isWaitReConnecting = false;
	}

	/**
	 * 调用服务器方法获取版本信息反馈
	 */
	public void ServerInvokeGetFlexVersion(Object[] paramObj) {
		// The version reply confirms the login, so the attempt counter and the timeout are both
		// cleared before the user request.
		curProxyConnectNum = 0;
		ClearnTimerTask(LoginTimer);
		sendRtmptMsg("UserRq", null);
		BaseClassParams.isSigin = true;
		isWaitReConnecting = false;
		// Starts the chat module with the login properties and the room id.
		appRtmptServer.runChatModule(context, "", getLoginProperties(), loginInfo.get("ClassID"));
		// Because loginInfo is the connect argument, every later reconnect sends this RC marker as
		// well.
		loginInfo.put("RC", "RC");
	}

	/**
	 * 调用服务器方法获取在线人数信息
	 */
	public void ServerInvokeUserNum(Object[] paramObj) {
		sendClientMsg("RtmptNotifyReportUserNum", paramObj);
	}

	/**
	 * 调用服务器方法获取基础信息反馈
	 */
	public void ServerInvokeGetRoomInfoRs(Object[] paramObj) {
		sendClientMsg("RtmptNotifyGetRoomInfoRs", paramObj);
	}

	/**
	 * 调用服务器方法用户Id和Ip地址
	 */
	public void ServerInvokeGetUserRs(Object[] paramObj) {
		// 获取uid(用户在房间中标示，每个参加房间的用户都唯一ID)
		loginInfo.put("userId", paramObj[0].toString());
		// Index 0 is the room user id and index 1 the client ip; a missing element makes toString
		// throw.
		loginInfo.put("userIp", paramObj[1].toString());

		localUser.setUserId(loginInfo.get("userId").toString());
		// The local user is added to the shared list and marked local again, since the list can be
		// emptied between sessions.
		userList.add(localUser);
		userList.setLocalUser(localUser);

		UserLocalInfo.getInstance().setLocalIp(paramObj[1].toString());

		sendClientMsg("RtmptNotifyGetUserInfo", paramObj);

		// The media ip and port set in execute go to the server with the room entry request.
		Map<String, String> param = new HashMap<String, String>();
		param.put("ip", BaseClassParams.mediaIp);
		param.put("port", BaseClassParams.mediaPort + "");

		Object[] obj = { param };
		// 调用服务器方法进入房间
		sendRtmptMsg("UserEnterRq", obj);
	}

	/**
	 * 调用服务器方法获取进入房间反馈
	 */
	public void ServerInvokeGetClassStatus(Object[] paramObj) {
		Map status = (Map) paramObj[0];
		// The user id is sent as a double; a non-numeric id throws NumberFormatException.
		Object[] args = { Double.parseDouble(localUser.getUserId()) };
		sendRtmptMsg("DocsAllRq", args);
		sendRtmptMsg("GetChatMsgRq", null);
		sendRtmptMsg("GetRoomInfoRq", null);

		// Any earlier heartbeat is canceled first, so only one heartbeat timer runs.
		ClearnTimerTask(heartTimer);
		heartTimer = new Timer();
		heartTimer.schedule(new Task(), 1000L, 10000L);

		sendClientMsg("RtmptNotifyIsClassStatus", paramObj);

		LogUtil.i("RtmptClient[ServerInvokeGetClassStatus] enter in class " + loginInfo.get("ClassID"));

		// Each media entry adds one line "ip:port  averageSpeed\n "; for ip "a", port "1" and
		// speed "5" that is "a:1  5\n ". ServerInvokeGetMGTestSpeedInfoRs sends this text back
		// later.
		String mediaTestInfo = "";
		for (Map<String, String> map : ServerListManage.medaList) {
			String mapIp = map.get("ip");
			String mapPort = map.get("port");
			String averageSpeed = map.get("averageSpeed");
			LogUtil.i("mg speed " + mapIp + ":" + mapPort + "  " + averageSpeed);
			mediaTestInfo += mapIp + ":" + mapPort + "  " + averageSpeed + "\n ";
		}
		UserLocalInfo.getInstance().setMediaTestInfo(mediaTestInfo);

		//新登陆回调发送设备信息
		SendDeviceInfo();
	}

	/**
	 * 有用户进入
	 */
	public void ServerInvokeUserIn(Object[] paramObj) {
		// Values are read with String.valueOf, so missing keys become the text "null" rather than
		// null.
		Map<String, String> userinfo = (Map<String, String>) paramObj[0];

		LogUtil.i(userinfo.get("UserName").toString() + " enter class ");

		CUser user = new CUser();

		// 媒体流索引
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

		// The order of these eight fields (id, name, media index, speak, camera, type, audio
		// device, video device) is the one all status notifications use.
		Object[] obj = { userinfo.get("UserID"), userinfo.get("UserName"), userinfo.get("mediaIndex"),
				userinfo.get("SpeakStatus"), userinfo.get("OpenCameraStatus"), userinfo.get("UserType"),
				userinfo.get("AudioDeviceStatus"), userinfo.get("VideoDeviceStatus") };

		sendClientMsg("RtmptNotifyUserIn", obj);

		// 发送模拟通知状态
		int tempAudio = user.getMicStatus();// 0：关 1：开
		// 发送模拟摄像头状态
		Object[] videoStatusArgs = { userinfo.get("UserID"), userinfo.get("UserName"), userinfo.get("mediaIndex"), "0",
				userinfo.get("OpenCameraStatus"), userinfo.get("UserType"), userinfo.get("AudioDeviceStatus"),
				userinfo.get("VideoDeviceStatus") };
		sendClientMsg("RtmptNotifyVideoStatus", videoStatusArgs);
		Object[] audioStatusArgs = { userinfo.get("UserID"), userinfo.get("UserName"), userinfo.get("mediaIndex"), tempAudio + "",
				userinfo.get("OpenCameraStatus"), userinfo.get("UserType"), userinfo.get("AudioDeviceStatus"),
				userinfo.get("VideoDeviceStatus") };
		sendClientMsg("RtmptNotifyAudiotatus", audioStatusArgs);
	}

	/**
	 * 设置聊天模式
	 */
	public void ServerInvokeEnableChat(Object[] paramObj) {
		// Unboxing throws if the value is missing, and that error is caught in resultReceived.
		Boolean isEnableChat = (Boolean) paramObj[0];
		if (isEnableChat)
			BaseClassParams.chatMode = 1;
		else
			BaseClassParams.chatMode = 0;

		Object[] obj = { BaseClassParams.chatMode };
		sendClientMsg("RtmptNotifyIsEnableChat", obj);
	}

	/**
	 * 获取白板文档
	 */
	public void ServerInvokeGetDocs(Object[] paramObj) {
		docslist.Objs2Docs(paramObj);
	}

	/**
	 * 调用文档界面
	 */
	public void ServerInvokeShowPage(Object[] paramObj) {
		String pageId = String.valueOf(paramObj[0]);
		// The page URL is looked up now and shown after BaseClassParams.delayInvoke milliseconds.
		Object[] obj = { docslist.GetUrlByPageId(pageId), pageId };
		delayInvoke("RtmptNotifyShowPage", obj);
	}

	/**
	 * 添加文档
	 */
	public void ServerInvokeAddPage(Object[] paramObj) {
		Object pageObj = paramObj[0];
		docslist.AddPage(pageObj);
	}

	/**
	 * 获取聊天信息
	 */
	public void ServerInvokeGetChatMsg(Object[] paramObj) {
		if (paramObj == null || paramObj.length < 5)
			return;
	}

	/**
	 * 获取聊天信息2
	 */
	public void ServerInvokeGetChat(Object[] paramObj) {
		Object[] obj = paramObj;
		sendClientMsg("RtmptNotifyGetChat", obj);
	}

	/**
	 * 获取聊天历史记录
	 */
	public void ServerInvokeGetHistoryChatMsgACK(Object[] paramObj) {
		sendClientMsg("RtmptNotifyGetHistoryChatMsg", paramObj);
	}

	/**
	 * 强制退出
	 */
	public void ServerInvokeKickUserRs(Object[] paramObj) {
		sendClientMsg("RtmptNotifyKickUserRs", paramObj);
	}

	/**
	 * 有用户离开
	 */
	public void ServerInvokeUserOut(Object[] paramObj) {
		String uid = String.valueOf(paramObj[0]);
		CUser user = GetUserByUid(uid);
		// Unknown ids are ignored; the UI is notified before the user is removed, so the user type
		// is still available.
		if (user != null) {
			// 通知用户离开及其用户类型
			Object[] obj = { uid, String.valueOf(user.getUserType()) };
			sendClientMsg("RtmptNotifyUserOut", obj);
			userList.deleteUser(uid);
		}
	}

	/**
	 * 获取所有白板
	 */
	public void ServerInvokeGetAllShapes(Object[] paramObj) {
		// Each object is converted and merged into the shape store; the UI is not notified here.
		ArrayList<Object> array = (ArrayList<Object>) paramObj[0];
		for (Object object : array) {
			PageShape shape = docslist.ConvertObjectToPageShape(object);
			docslist.flushObjectToShapeList(shape);
		}
	}

	/**
	 * 白板更新
	 */
	public void ServerInvokeShapesChange(Object[] paramObj) {
		if (paramObj != null) {
			delayInvokeShapeChange("RtmptNotifyWBShapeUpdate", paramObj);
		}
	}

	/******** 延时投递指令start ********/
	/**
	 * 延时投递指令
	 * 
	 * @param command
	 * @param obj
	 */
	private void delayInvoke(final String command, final Object[] obj) {
		// Each call creates its own Timer, and the task cancels it after one run so the timer
		// thread ends.
		final Timer timer = new Timer();
		TimerTask delayTask = new TimerTask() {
			@Override
			public void run() {
				sendClientMsg(command, obj);
				timer.cancel();
			}
		};

		timer.schedule(delayTask, BaseClassParams.delayInvoke);
	}

	private void delayInvokeShapeChange(final String command, final Object[] paramsObj) {
		final Timer timer = new Timer();
		TimerTask delayTask = new TimerTask() {
			@Override
			public void run() {
				// The shape is converted and stored when the task runs, after the delay, and the
				// UI then gets its id and event type.
				PageShape shape = docslist.ConvertObjectToPageShape(paramsObj[0]);
				docslist.flushObjectToShapeList(shape);
				Object[] obj = { shape.getSharpID(), shape.getEventType() };
				sendClientMsg(command, obj);
				timer.cancel();
			}
		};

		timer.schedule(delayTask, BaseClassParams.delayInvoke);
	}

	/******** 延时投递指令end ********/
	/******** 定时器相关方法 start ********/
	public void ClearnTimerTask(Timer timer) {
		// The field is not nulled; a canceled Timer cannot be scheduled again, so callers create a
		// new Timer each time.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 心跳定时任务
	 */
	public class Task extends TimerTask {
		public void run() {
			// While disconnected, each beat posts a UI message through sendRtmptMsg instead of
			// sending HB.
			sendRtmptMsg("HB", null);
		}
	}

	/******** 定时器相关方法 end ********/

	/**
	 * 被限制登陆
	 */
	public void ServerInvokeLoginblock(Object[] paramObj) {
		ClearnTimerTask(LoginTimer);
		sendClientMsg("RtmptNotifyLoginBlock", paramObj);
	}

	public void ServerInvokePraiseBc(Object[] paramObj) {
		sendClientMsg("RtmptNotifySendPraiseBc", paramObj);
	}

	/**
	 * 添加到音乐队列
	 */
	public void ServerInvokePlayMusic(Object[] paramObj) {
		sendClientMsg("RtmptNotifyPlayMusic", paramObj);
	}

	/**
	 * 通知摄像头变化
	 */
	public void ServerInvokeNotifyVideoStatus(Object[] paramObj) {
		// uid, userName, mediaIndex, speakStatus, cameraStatus, userType

		String uid = String.valueOf(paramObj[0]);
		// Eight positional arguments are expected; fewer throw, and resultReceived catches and
		// logs it.
		String name = String.valueOf(paramObj[1]);
		String index = String.valueOf(paramObj[2]);

		int micStatus = ToolsUtils.str2Int(String.valueOf(paramObj[3]));
		int cameraStatus = ToolsUtils.str2Int(String.valueOf(paramObj[4]));
		int userType = ToolsUtils.str2Int(String.valueOf(paramObj[5]));

		int audioDevice = ToolsUtils.str2Int(String.valueOf(paramObj[6]));
		int videoDevice = ToolsUtils.str2Int(String.valueOf(paramObj[7]));

		// An open camera makes this stream index the global current media index.
		if (cameraStatus == BaseClassParams.cameraStatus_Open) {
			BaseClassParams.mediaIndex = index;
		}

		ToolsUtils.log("statuc:ServerInvokeNotifyVideoStatus:" + micStatus + " " + cameraStatus + " index:" + index);

		LogUtil.i("ServerInvokeNotifyVideoStatus:" + paramObj[4]);
		UpdateUserInfo(uid, name, index, micStatus, cameraStatus, userType, audioDevice, videoDevice);

		// 当收到的用户是学生时，不处理自己重置播放拉流
		if (userType == BaseClassParams.userType_Student || userType == BaseClassParams.userType_Assistant) {
		} else {
			BaseClassParams.playMedia_Type = BaseClassParams.PLAYMEDIA_TYPE_NORMAL;
			sendClientMsg("RtmptNotifyVideoStatus", paramObj);
		}
	}

	public void ServerInvokeNotifySpeakStatus(Object[] paramObj) {
		// uid, userName, mediaIndex, speakStatus, cameraStatus, userType

		String uid = String.valueOf(paramObj[0]);
		String name = String.valueOf(paramObj[1]);
		String index = String.valueOf(paramObj[2]);

		int micStatus = ToolsUtils.str2Int(String.valueOf(paramObj[3]));
		int cameraStatus = ToolsUtils.str2Int(String.valueOf(paramObj[4]));
		int userType = ToolsUtils.str2Int(String.valueOf(paramObj[5]));

		int audioDevice = ToolsUtils.str2Int(String.valueOf(paramObj[6]));
		int videoDevice = ToolsUtils.str2Int(String.valueOf(paramObj[7]));

		// Here it is an open mic, not a camera, that sets the global media index.
		if (micStatus == BaseClassParams.micStatus_Open) {
			BaseClassParams.mediaIndex = index;
		}

		ToolsUtils.log("statuc:ServerInvokeNotifySpeakStatus:" + micStatus + " " + cameraStatus + " index:" + index);

		LogUtil.i("ServerInvokeNotifySpeakStatus:" + paramObj[3]);
		UpdateUserInfo(uid, name, index, micStatus, cameraStatus, userType, audioDevice, videoDevice);

		// Unlike the video handler, speak changes reach the UI for every user type.
		BaseClassParams.playMedia_Type = BaseClassParams.PLAYMEDIA_TYPE_NORMAL;
		sendClientMsg("RtmptNotifyAudiotatus", paramObj);
	}

	/**
	 * 切换流广播（替换mg）
	 */
	public void ServerInvokeSwitchMGBroadcast(Object[] paramObj) {
		Map<String, String> map = (Map<String, String>) paramObj[0];

		String uid = map.get("uid");
		String mediaIndex = map.get("mediaIndex");

		// Only a teacher entry with a matching id is updated; the UI gets an audio notification
		// with camera status 0.
		for (CUser user : userList) {
			if (user != null && user.getUserType() == BaseClassParams.userType_Teacher && user.getUserId().equals(uid)) {
				user.setMediaIndex(mediaIndex);

				Object[] os = { user.getUserId(), user.getUserName(), user.getMediaIndex(), user.getMicStatus(),
						user.getCamerStatus(), user.getUserType(), user.getAudioDeviceStatus(),
						user.getVideoDeviceStatus() };
				Object[] audio = { user.getUserId(), user.getUserName(), user.getMediaIndex(), user.getMicStatus(), 0,
						user.getUserType(), user.getAudioDeviceStatus(), user.getVideoDeviceStatus() };
				sendClientMsg("RtmptNotifyAudiotatus", audio);
			}
		}
	}

	/**
	 * 【实物展台】 激光笔
	 */
	public void ClientFunc_OnLaserPenInfo(Object[] paramObj) {
		// 延迟投递
		delayInvoke("RtmptNotifyOnLaserPenInfo", paramObj);
	}

	/**
	 * 更新文档
	 */
	public void ServerInvokeUpdateDoc(Object[] paramObj) {
		// DocsList applies the update; there is no UI notification from here.
		docslist.UpdateDoc(paramObj);
	}

	/**
	 * 送礼物广播
	 * 
	 */
	public void ServerInvokeSendGiftRs(Object[] paramObj) {
		sendClientMsg("RtmptNotifySendGiftRs", paramObj);
	}

	/**
	 * 执行清空白板
	 */
	public void ServerInvokeClearShapesBC(Object[] paramObj) {
		Map<String, String> map = (Map<String, String>) paramObj[0];
		// Shapes are removed at once, and the UI hears about it only after the delay.
		String pageId = map.get("PageID").toString();
		DocsList.getInstance().RemovePageAllShape(pageId);
		delayInvoke("RtmptNotifyClearShapesBC", paramObj);
	}

	/**
	 * 获取pageid指定白板的所有图形
	 * 
	 */
	public void ServerInvokeGetShapesRS(Object[] paramObj) {
		Map<String, Object> map = (Map<String, Object>) paramObj[0];

		String pageId = map.get("PageID").toString();

		// Shapes are merged first, so the UI, given just the page id, reads them from the store.
		ArrayList<Object> array = (ArrayList<Object>) map.get("ShapeArray");
		for (Object object : array) {
			PageShape shape = docslist.ConvertObjectToPageShape(object);

			docslist.flushObjectToShapeList(shape);

		}

		Object[] objs = { pageId };
		sendClientMsg("RtmptNotifyGetShapesRS", objs);
	}

	/**
	 * 返回所有白板和文件的关联信息
	 * 
	 */
	public void ServerInvokeShapesPageAll(Object[] paramObj) {
		if (paramObj != null) {
			// The page links are under "shapesPageArray" in a map and replace the stored
			// dictionary as a whole.
			ArrayList<Object> array = (ArrayList<Object>) ((Map<String, Object>) paramObj[0]).get("shapesPageArray");
			DocsList.getInstance().setShapePageDict(ToolsUtils.Array2Map(array));
		}
	}

	/**
	 * 挂接附件
	 * 
	 */
	public void ServerInvokeAddFileAttachList(Object[] paramObj) {
		if (paramObj != null) {
			ArrayList<Object> arrayList = (ArrayList<Object>) paramObj[0];
			for (Object object : arrayList) {
				AttachmentVo attachmentVo = AttachmentList.Object2AttachmentVo(object);
				AttachmentList.getInstance().addAttachment(attachmentVo);
			}

			// The check is on the whole list size, so an empty batch still notifies once earlier
			// attachments exist.
			if (AttachmentList.getInstance().size() > 0)
				sendClientMsg("RtmptNotifyAddFileAttachList", null);
		}

	}

	/**
	 * 挂接附件
	 * 
	 */
	public void ServerInvokeAddFileAttachRs(Object[] paramObj) {
		if (paramObj != null) {
			AttachmentVo attachmentVo = new AttachmentVo();
			// Positions 0 to 3 hold file id, name, type and URL.
			attachmentVo.setFileId(String.valueOf(paramObj[0]));
			attachmentVo.setFileName(String.valueOf(paramObj[1]));
			attachmentVo.setFileType(String.valueOf(paramObj[2]));
			attachmentVo.setFileUrl(String.valueOf(paramObj[3]));
			AttachmentList.getInstance().addAttachment(attachmentVo);
			if (AttachmentList.getInstance().size() > 0)
				sendClientMsg("RtmptNotifyAddFileAttach", paramObj);
		}

	}

	/**
	 * 开始投票
	 */
	public void ServerInvokeStartVoting(Object[] paramObj) {
		// Start and stop use the same UI command; the leading boolean tells them apart.
		Object[] objs = { true, paramObj[0] };
		sendClientMsg("RtmptNotifyStartVoting", objs);
	}

	/**
	 * 结束投票
	 */
	public void ServerInvokeStopVoting(Object[] paramObj) {
		Object[] objs = { false, paramObj[0] };
		sendClientMsg("RtmptNotifyStartVoting", objs);
	}

	/**
	 * 投票 -- 结果
	 */
	public void ServerInvokeVoteDecide(Object[] paramObj) {
		sendClientMsg("RtmptNotifyVoteDecide", paramObj);
	}

	/**
	 * 取消附件
	 * 
	 */
	public void ServerInvokedelFileAttachRs(Object[] paramObj) {
		if (paramObj != null) {
			String fileId = String.valueOf(paramObj[0]);
			AttachmentList.getInstance().deleteAttachment(fileId);
			sendClientMsg("RtmptNotifydelFileAttach", paramObj);
		}
	}

	/**
	 * 教科书删除广播
	 * 
	 */
	public void ServerInvokeDeleteTextBookBC(Object[] paramObj) {
		if (paramObj != null) {
			// This handler gets the page-link array itself at index 0, not a map holding it.
			ArrayList<Object> arrayList = (ArrayList<Object>) paramObj[0];
			DocsList.getInstance().setShapePageDict(ToolsUtils.Array2Map(arrayList));
		}
	}

	/**
	 * 举手消息
	 * 
	 */
	public void ServerInvokeHandUpBC(Object[] paramObj) {
		sendClientMsg("RtmptNotifyHandUpBC", paramObj);
	}

	/**
	 * 教室媒体区切换方式
	 * 
	 */
	public void ServerInvokeClassMediaTypeBC(Object[] paramObj) {
		sendClientMsg("RtmptNotifyClassMediaTypeBC", paramObj);
	}

	/**
	 * 教室状态 - 暂停、开始
	 * 
	 */
	public void ServerInvokeClassPauseStatusBC(Object[] paramObj) {
		sendClientMsg("RtmptNotifyClassStatusPauseBC", paramObj);
	}

	/**
	 * 教室状态 - 开始
	 * 
	 */
	public void ServerInvokeStartClassBC(Object[] paramObj) {
		// Start and end both use the same UI command, so the UI tells them apart by the arguments.
		sendClientMsg("RtmptNotifyClassStatusBC", paramObj);
	}

	/**
	 * 教室状态 - 结束
	 * 
	 */
	public void ServerInvokeEndClassBC(Object[] paramObj) {
		sendClientMsg("RtmptNotifyClassStatusBC", paramObj);
	}

	/**
	 * 打开文档翻页
	 * 
	 */
	public void ServerInvokeEnableDocPagedBC(Object[] paramObj) {
		sendClientMsg("RtmptNotifyEnableDocPagedBC", paramObj);
	}

	/**
	 * 老师让学生打开媒体
	 */
	public void ServerInvokeOpenStudentMediaForPermitBC(Object[] paramObj) {

	}

	/**
	 * 打开桌面共享
	 */
	public void ServerInvokeOpenDesktopShareBC(Object[] paramObj) {
		// Normal play mode undoes the switch mode that switchLine sets.
		BaseClassParams.playMedia_Type = BaseClassParams.PLAYMEDIA_TYPE_NORMAL;
		sendClientMsg("RtmptNotifyOpenDesktopShareBC", paramObj);
	}

	/**
	 * 关闭桌面共享
	 */
	public void ServerInvokeCloseDesktopShareBC(Object[] paramObj) {
		BaseClassParams.playMedia_Type = BaseClassParams.PLAYMEDIA_TYPE_NORMAL;
		sendClientMsg("RtmptNotifyCloseDesktopShareBC", paramObj);
	}

	/**
	 * 禁言通知
	 *
	 */
	public void ServerInvokeDisableSendMsgRS(Object[] paramObj) {
		sendClientMsg("RtmptNotifyDisableSendMsgRS", paramObj);
	}

	/**
	 * 踢出通知，客户端需要判断被踢的是否为本地用户
	 * 
	 */
	public void ServerInvokeAdminKickOut(Object[] paramObj) {
		String userId = String.valueOf(paramObj[0]);
		CUser user = CUserList.getInstance().getLocalUser();
		// Only a kick aimed at the local user id ends this session with an error.
		if (user != null && user.getUserId().equals(userId))
			LoginError(KooData.getString(context, KooData.ResStrID.loginother));
	}

	/**
	 * 获取用户信息，如版本信息和ip地址
	 * 
	 */
	public void ServerInvokeGetUserBaseInfoRs(Object[] paramObj) {
		UserLocalInfo localInfo = UserLocalInfo.getInstance();
		String baseInfo = "";
		baseInfo += "android v2018070602\n";
		baseInfo += "Proxy:" + localInfo.getCurConnectProxy() + "\n";
		baseInfo += "media:" + localInfo.getCurConnectMedia() + "\n";
		baseInfo += "localIp:" + localInfo.getLocalIp() + "\n";
		baseInfo += "phone type:" + android.os.Build.MODEL + "\n";
		baseInfo += "system type:" + android.os.Build.VERSION.RELEASE + "\n";

		// Index 1 holds the requester's id; the reply goes back through TransMsg with the request
		// name, that id and the text.
		double fromUid = Double.parseDouble(String.valueOf(paramObj[1]));
		Object[] resultParams = { "GetUserBaseInfoRq", fromUid, baseInfo };
		sendRtmptMsg("TransMsg", resultParams);
	}

	/**
	 * 获取用户连接信息,主要是上行和下行信息
	 * 
	 */
	public void ServerInvokeGetUserConnectInfoRs(Object[] paramObj) {
		UserLocalInfo localInfo = UserLocalInfo.getInstance();
		String baseInfo = "";

		baseInfo += "上行:";

		// The upstream address is the media server; the downstream one is the current switch line,
		// when there is one.
		baseInfo += BaseClassParams.mediaIp + ":" + BaseClassParams.mediaPort + "\n";

		baseInfo += "下行";
		LineEntity lineEntity = LineManagerUitls.getInstance().getCurLine();
		if (lineEntity != null) {
			baseInfo += lineEntity.getIp() + ":" + lineEntity.getIntPort() + "\n";
		}

		// 添加聊天服务器地址
		String chatAddr = appRtmptServer.getChatAddr();
		// A null chat address is reported as unavailable.
		if (chatAddr == null) {
			baseInfo += "新聊天服务器不可用";
		} else {
			baseInfo += "新聊天服务器" + chatAddr + "\n";
		}

		double fromUid = Double.parseDouble(String.valueOf(paramObj[1]));
		Object[] resultParams = { "GetUserConnectInfoRq", fromUid, baseInfo };
		sendRtmptMsg("TransMsg", resultParams);
	}

	/**
	 * 获取mg服务器的测速信息, 是上次服务器的测速信息，而不是重新得出的
	 * 
	 */
	public void ServerInvokeGetMGTestSpeedInfoRs(Object[] paramObj) {
		UserLocalInfo localInfo = UserLocalInfo.getInstance();

		double fromUid = Double.parseDouble(String.valueOf(paramObj[1]));
		// The saved text from ServerInvokeGetClassStatus is sent, not a new measurement.
		Object[] resultParams = { "GetMGTestSpeedInfoRq", fromUid, UserLocalInfo.getInstance().getMediaTestInfo() };
		sendRtmptMsg("TransMsg", resultParams);
	}

	// 弹幕控制
	public void ServerInvokeBarrageControlBC(Object[] paramObj) {
		sendClientMsg("RtmptNotifyBarrageControlBC", paramObj);
	}

	public void ServerInvokeSetPraiseRs(Object[] paramObj) {
		sendClientMsg("RtmptNotifySendPraiseRs", paramObj);
	}

	public void ServerInvokeOpenMediaDocBC(Object[] paramObj) {
		Object[] obj = { KooData.getString(context, KooData.ResStrID.openMediaDocTip) };
		sendClientMsg("RtmptNotifyUIInfo", obj);
	}

	/**
	 * 发布通知消息
	 * 
	 */
	public void ServerInvokePublishNoticeBC(Object[] paramObj) {
		Map<String, Object> noticMap = (Map<String, Object>) paramObj[0];
		sendClientMsg("RtmptPublishNoticeBC", paramObj);
	}

	/**
	 * 添加白板
	 * 
	 */
	public void ServerInvokeWBAddPageBC(Object[] paramObj) {
		Map<String, Object> map = (Map<String, Object>) paramObj[0];
		// total is parsed from text, so a non-numeric value throws and is logged by
		// resultReceived.
		int total = Integer.parseInt(String.valueOf(map.get("total")));

		docslist.addPageToWhiteBoard(total);
	}

	/**
	 * 在线人数广播
	 * 
	 */
	public void ServerInvokeUserNumBC(Object[] paramObj) {
		sendClientMsg("RtmptNotifyReportUserNumBC", paramObj);
	}

	/**
	 * 创建红包广播
	 * 
	 */
	public void ServerInvokeLuckyMoneyBC(Object[] paramObj) {
		sendClientMsg("RtmptNotifyeLuckyMoneyBC", paramObj);
	}

	/**
	 * 抢红包返回
	 * 
	 */
	public void ServerInvokeGrabLuckyMoneyRS(Object[] paramObj) {
		sendClientMsg("RtmptNotifyGrabLuckyMoneyRS", paramObj);
	}

	/**
	 * 抢到别人红包广播
	 * 
	 */
	public void ServerInvokeGrabLuckyMoneyBC(Object[] paramObj) {
		sendClientMsg("RtmptNotifyGrabLuckyMoneyBC", paramObj);
	}

	/**
	 * 获取自己的用户身份类型
	 * 
	 */
	public void ServerInvokeUserIdTypeNotify(Object[] paramObj) {
		if (localUser != null) {
			// The type is read from key "type" of the map at index 0 and the local user is set on
			// the list again.
			int type = Integer.parseInt(String.valueOf(((Map<String, String>) paramObj[0]).get("type")));
			localUser.setUserIdType(type);
			if (userList != null)
				userList.setLocalUser(localUser);
		}
	}

	/********************************* 服务器/网络消息 - end *******************************************/

	/********************************* 客户端/业务逻辑 - start *******************************************/
	/**
	 * 客户端调用服务器方法发送聊天消息
	 */

	public void ClientInvokeSendMsg(String msg, int type) {
		// Type 1 sends a map to user "0"; type 2 sends positional fields with the id as a double;
		// any other type sends nothing.
		if (type == 1) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("dstUserId", "0");
			map.put("chatMsg", msg);
			Object[] param = { map };
			sendRtmptMsg("SendChat", param);
		} else if (type == 2) {
			Object[] params = { msg, Double.parseDouble(localUser.getUserId()), localUser.getUserName(), 0, "3" };
			sendRtmptMsg("SendChatMsg", params);
		}
	}

	/**
	 * 客户端调用服务器方法发送聊天消息
	 */
	public void ClientInvokeSend(String msg, int type) {
		if (type == 1) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("dstUserId", "0");
			map.put("chatMsg", msg);
			Object[] param = { map };
			sendRtmptMsg("SendChat", param);
		}
	}

	/**
	 * 给老师点赞
	 */
	public void ClientInvokeSendPraiseFun() {
		// Praise goes to the first teacher found; with no teacher, the UI gets a message instead.
		for (CUser user : userList) {
			if (user != null && user.getUserType() == BaseClassParams.userType_Teacher) {
				Object[] param = { user.getUserDBId() };
				sendRtmptMsg("SetPraise", param);
				return;
			}
		}

		Object[] paramObj = { KooData.getString(context, KooData.ResStrID.noTeacherNoPraise) };
		sendClientMsg("RtmptNotifySendGiftResultFun", paramObj);
	}

	/**
	 * 客户端调用服务器方法给老师送礼物
	 */
	public void ClientInvokeSendGiftFun(String giftId, String giftCount, String giftType) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("giftId", giftId);
		map.put("giftCount", giftCount);
		map.put("giftType", giftType);

		for (CUser user : userList) {
			if (user != null && user.getUserType() == BaseClassParams.userType_Teacher) {
				// The teacher's room user id is used here, while praise above uses the database
				// id.
				map.put("toUserId", user.getUserId());
				
				Object[] param = { map };
				sendRtmptMsg("SendGiftRq", param);
				return;
			}
		}
		Object[] paramObj = { KooData.getString(context, KooData.ResStrID.noTeacherNoTgif) };
		sendClientMsg("RtmptNotifySendGiftResultFun", paramObj);

	}

	/**
	 * GetShapesRQ. 每个文档的白板数据，需要的时候再请求。
	 */
	public void ClientInvokeGetShapesRQFun(String sPageID) {
		// 不需要请求时直接通知本地
		if (!DocsList.getInstance().isRequestWBShapeData(sPageID)) {
			Object[] objs = { sPageID };
			sendClientMsg("RtmptNotifyGetShapesRS", objs);
			return;
		}

		// Function: GetShapesRQ > obj{PageID}
		Map<String, String> map = new HashMap<String, String>();
		map.put("PageID", sPageID);
		Object[] param = { map };
		sendRtmptMsg("GetShapesRQ", param);
	}

	/**
	 * 客户端调用服务器方法举手
	 */
	public void ClientInvokeHandUpOrDownRequest(String flag) {
		Object[] params = { flag };
		sendRtmptMsg("HandUp", params);
	}

	/**
	 * 客户端调用服务器方法投票
	 */
	public void ClientInvokeVoteDecide(String type, String name) {
		// The vote type is sent upper-cased, followed by the local user's name.
		Object[] params = { type.toUpperCase(), name, localUser.getUserName() };
		sendRtmptMsg("voteDecide", params);
	}

	/**
	 * 给后台发送打开设备通知
	 */
	public void ClientInvokeStudentForOpenMediaPermitRs(String deviceType, String status) {
		Object[] params = { deviceType, status };
		sendRtmptMsg("StudentForOpenMediaPermitRs", params);
	}

	/**
	 * 给后台发送麦克风状态
	 */
	public void ClientInvokeNotifySpeakStatusRq(String localUid, int publishSpeakStatus) {
		// The uid string is sent as a double, and parsing throws if it is not numeric.
		Object[] params = { Double.parseDouble(localUid), publishSpeakStatus };
		sendRtmptMsg("NotifySpeakStatusRq", params);
	}

	/**
	 * 本地通知自己，打开某一个状态
	 */
	public void ClientNotifyOpenMeida(Object[] obj) {
		sendClientMsg("RtmptNotifyAudiotatus", obj);
	}

	/**
	 * 老师下课离开
	 */
	public void ClientInvokeClassQuite() {
		sendClientMsg("RtmptNotifyClassQuite", null);
	}

	/**
	 * 抢红包
	 */
	public void ClientInvokeGrabLuckyMoneyRQ(String luckMoneyId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("luckyMoneyId", luckMoneyId);
		Object[] param = { map };
		sendRtmptMsg("GrabLuckyMoneyRQ", param);
	}

	/**
	 * 发送设备信息
	 */
	public void SendDeviceInfo() {
		// Sends the same device data as getLoginProperties, but with camelCase keys.
		UserLocalInfo localInfo = UserLocalInfo.getInstance();
		String sPCInfo = "android " + android.os.Build.VERSION.RELEASE;
		Map<String, String> param = new HashMap<String, String>();
		param.put("sysVer", sPCInfo);
		param.put("browserInfo", "");
		param.put("customer", BaseClassParams.CUSTOMER);
		param.put("localIp", localInfo.getLocalIp());
		param.put("appType", "app");
		param.put("userType", BaseClassParams.webUserType);
		param.put("devInfo", android.os.Build.MODEL);

		Object[] obj = { param };
		sendRtmptMsg("SendDeviceInfo", obj);
	}

	/****************************************************** 分割线 ***********************************************************/

	/**
	 * 根据WebID到用户列表中返回用户
	 * 
	 * @param webid
	 *            用户的WebID
	 * @return 获取的用户
	 */
	public CUser GetUserByWebId(String webid) {
		// Linear search returning the first match, or null when none matches.
		for (CUser user : userList) {
			if (user != null) {
				if (webid.equals(user.getUserDBId())) {
					return user;
				}
			}
		}
		return null;
	}

	/**
	 * 根据用户id到用户列表中返回用户
	 * 
	 * @param uid
	 *            用户Id
	 * @return 获取的用户
	 */
	public CUser GetUserByUid(String uid) {
		for (CUser user : userList) {
			if (user != null) {
				if (uid.equals(user.getUserId())) {
					return user;
				}
			}
		}
		return null;
	}

	/**
	 * 更新用户信息
	 */
	public void UpdateUserInfo(String uid, String name, String index, int micStatus, int cameraStatus, int userType,
			int audioDevice, int videoDevice) {
		// Every entry with this id is updated; name, statuses, devices and media index are
		// overwritten.
		for (CUser user : userList) {
			if (user != null && uid.equals(user.getUserId())) {
				user.setUserName(name);
				user.setMicStatus(micStatus);
				user.setCamerStatus(cameraStatus);
				user.setVideoDeviceStatus(videoDevice);
				user.setMediaIndex(index);
				user.setAudioDeviceStatus(audioDevice);
			}
		}
	}

	/**
	 * 获取当前的本地用户
	 * 
	 * @return 本地用户
	 */
	public CUser GetLocalUser() {
		return localUser;
	}

	/**
	 * 检测RTMPT 连接
	 * 
	 * @return 是否已连接
	 */
	public boolean checkRtmptConnect() {
		// True only with a client object and a completed connect.
		return (rtmpClient != null && rtmptConnectStatus == BaseClassParams.rtmptConnectStatus_Connected);
	}

	/**
	 * 发送RTMPT消息
	 * 
	 * @param invokeMethod
	 * @param params
	 */
	private void sendRtmptMsg(String invokeMethod, Object[] params) {
		if (checkRtmptConnect()) {
			// No result callback is given, so replies arrive only as separate server calls.
			rtmpClient.invoke(invokeMethod, params, null);
		} else {
			// When not connected, the message is dropped, not queued, and the UI is told instead.
			Object[] obj = { KooData.getString(context, KooData.ResStrID.serverdisconnectforoper) };
			sendClientMsg("RtmptNotifyUIInfo", obj);
		}
	}

	/**
	 * 发送客户端消息
	 * 
	 * @param invokeMethod
	 * @param params
	 */
	private void sendClientMsg(String invokeMethod, Object[] params) {
		if (appRtmptServer != null) {
			appRtmptServer.NotifyActivity(params, invokeMethod);
		}
	}

	// 线路切换
	public void switchLine() {

		// Nothing happens without a teacher in the list.
		CUser user = userList.getTeacher();
		if (user != null) {
			if (BaseClassParams.classType == 3) {
				// For class type 3, an open desktop share is announced again in switch play mode.
				if (BaseClassParams.play_sharedesk_status != BaseClassParams.PLAY_SHAREDESK_STATUS_CLOSE) {
					Object[] paramsObj = new Object[1];
					Map<String, String> map = new HashMap<String, String>();
					map.put("streamname", BaseClassParams.DeskVideoName);
					paramsObj[0] = map;
					BaseClassParams.DeskVideoName = map.get("streamname");
					BaseClassParams.playMedia_Type = BaseClassParams.PLAYMEDIA_TYPE_SWITCH;
					sendClientMsg("RtmptNotifyOpenDesktopShareBC", paramsObj);
				}
			} else {
				Object[] paramsObj = { user.getUserId(), user.getUserName(), user.getMediaIndex(), user.getMicStatus(),
						user.getCamerStatus(), user.getUserType(), user.getAudioDeviceStatus(),
						user.getVideoDeviceStatus() };

				// Runs only when the teacher's camera is open or the audio device value is 1.
				if (user.getCamerStatus() == BaseClassParams.cameraStatus_Open || user.getAudioDeviceStatus() == 1) {
					// 设置麦克风，摄像头到关闭
					Object[] closedArgs = ToolsUtils.copyObjectArray(paramsObj);
					// Indices 3 and 4 are speak and camera status; a closed notice goes out first,
					// then the reopen notices.
					closedArgs[3] = 0;
					closedArgs[4] = 0;
					sendClientMsg("RtmptNotifyVideoStatus", closedArgs);

					// 开启摄像头别名，准备播放视频
					Object[] videoArgs = ToolsUtils.copyObjectArray(paramsObj);
					if (user.getCamerStatus() == BaseClassParams.cameraStatus_Open) {
						videoArgs[3] = 0;
						videoArgs[4] = 1;
						sendClientMsg("RtmptNotifyVideoStatus", videoArgs);
					}

					// 开启麦克别名，准备播放音频
					Object[] audioArgs = ToolsUtils.copyObjectArray(paramsObj);
					// Audio is reopened only when the mic is open; the camera field copies the
					// real camera status.
					if (user.getMicStatus() == BaseClassParams.micStatus_Open && user.getCamerStatus() == BaseClassParams.cameraStatus_Open) {
						audioArgs[3] = 1;
						audioArgs[4] = 1;
						sendClientMsg("RtmptNotifyAudiotatus", audioArgs);
					} else if (user.getMicStatus() == BaseClassParams.micStatus_Open && user.getCamerStatus() != BaseClassParams.cameraStatus_Open) {
						audioArgs[3] = 1;
						audioArgs[4] = 0;
						sendClientMsg("RtmptNotifyAudiotatus", audioArgs);
					}

					// Switch mode stays set until the desktop share or status handlers set it back
					// to normal.
					BaseClassParams.playMedia_Type = BaseClassParams.PLAYMEDIA_TYPE_SWITCH;
				}
			}
		}
	}

	private Map<String, String> getLoginProperties() {
		// Red5's ObjectMap holds these login properties, which runChatModule receives.
		Map<String, String> map = new ObjectMap<String, String>();

		map.put("UserName", loginInfo.get("UserName"));
		map.put("UserType", loginInfo.get("UserType"));
		map.put("ClientType", loginInfo.get("ClientType"));

		map.put("AType", "0");

		// UserInfo is null unless initDate stored it.
		map.put("UserInfo", loginInfo.get("UserInfo"));

		if (loginInfo.containsKey("UserInfoSEx"))
			map.put("UserInfoSEx", loginInfo.get("UserInfoSEx"));

		map.put("UserInfoEx", loginInfo.get("UserInfoEx"));

		/******************** 客户端信息传入后台 start **********************************************************/
		String sPCInfo = "android " + android.os.Build.VERSION.RELEASE;

		map.put("sysVer", sPCInfo);
		map.put("browserinfo", "");
		map.put("customer", BaseClassParams.CUSTOMER);
		map.put("apptype", "app");
		map.put("devinfo", android.os.Build.MODEL);
		map.put("useridentity", BaseClassParams.webUserType);
		/******************** 客户端信息传入后台 end **********************************************************/

		LogUtil.i("liveVer---: UserName " + map.get("UserName"));
		LogUtil.i("liveVer---: UserType " + map.get("UserType"));
		LogUtil.i("liveVer---: ClientType " + map.get("ClientType"));
		LogUtil.i("liveVer---: AType " + map.get("AType"));
		// 校验信息不写入日志
		LogUtil.i("liveVer---: UserInfoSEx " + (map.get("UserInfoSEx") != null ? "***" : null));
		LogUtil.i("liveVer---: UserInfo " + (map.get("UserInfo") != null ? "***" : null));

		LogUtil.i("liveVer---: sysver " + map.get("sysver"));
		LogUtil.i("liveVer---: browserinfo " + map.get("browserinfo"));
		LogUtil.i("liveVer---: customer " + map.get("customer"));
		LogUtil.i("liveVer---: apptype " + map.get("apptype"));
		LogUtil.i("liveVer---: devinfo " + map.get("devinfo"));
		LogUtil.i("liveVer---: useridentity " + map.get("useridentity"));

		return map;
	}

	public void exitPlayByOnlyWifiPlay() {
		LoginError(KooData.getString(context, KooData.ResStrID.onlywifiplay));
	}

	/**
	 * 释放所有资源
	 */
	public void ReleaseAllSource() {
		LogUtil.i("清理所有缓存数据...");
		this.isWaitReConnecting = false;
		// The status is set to disconnected first, so calls still arriving in resultReceived are
		// ignored.
		rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_disConnect;
		BaseClassParams.isSigin = false;
		if (heartTimer != null) {
			heartTimer.cancel();
		}
		heartTimer = null;

		// LoginTimer is canceled but kept, while heartTimer is also nulled.
		ClearnTimerTask(LoginTimer);
		BaseClassParams.play_sharedesk_status = BaseClassParams.PLAY_SHAREDESK_STATUS_CLOSE;

		userList.removeAllUser();
		userList = CUserList.getInstance();

		if (loginInfo != null) {
			loginInfo.clear();
		}
		if (rtmpClient != null) {
			// With the client null, checkRtmptConnect returns false and Login must create a new
			// one.
			rtmpClient.disconnect();
			rtmpClient = null;
		}

		// Open speed-test connections are closed as well.
		if (proxySpeedTest != null) {
			proxySpeedTest.releaseAllConnect();
		}
		if (mgSpeedTest != null) {
			mgSpeedTest.releaseAllConnect();
		}
		context = null;
		System.gc();
		LogUtil.i("清理完毕...");
	}
}
