/*
 * Keeps one RTMP connection to a chat server for a live room. init stores the login parameters and
 * the handler server, and login fetches a proxy list over HTTP and connects to its first entry.
 * Connection results and server calls arrive in resultReceived: a successful connect starts a
 * heartbeat timer and sends the user info. Calls named in the chat method table are dispatched by
 * reflection to the public methods here, which forward to the handler server's NotifyActivity. A
 * parameterless "Exception" while the network is up triggers a reconnect to the next server until
 * the attempt limit is reached. ReleaseAllSource disconnects and disables further reconnects.
 */
package com.renlania.rtmptclient;

import android.content.Context;

import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.CUser;
import com.renlania.BaseClass.LiveVerClassParams;
import com.renlania.BaseClass.SystemConfig;
import com.renlania.netspeed.CallBack;
import com.utils.LogUtil;
import com.utils.ToolsUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.red5.io.utils.ObjectMap;
import org.red5.server.net.rtmp.RTMPClient;
import org.red5.server.service.IPendingServiceCall;
import org.red5.server.service.IPendingServiceCallback;

/**
 * 聊天直播间对象
 */
public class ChatLiverRtmptClient implements IPendingServiceCallback {

	private CallBack handler; // 处理消息对象

	private List<Map<String, String>> chatServerList; // 直播间集合
	private Map<String, String> paramsMap;
	private String chatServerUrl;
	private Context context;// 上下文
	private LiveVerRtmptHandlerServer appRtmptHandlerServer;

	/**
	 * Index into chatServerList; getChatServer wraps it back to 0 once it runs past the end.
	 */
	private int curSelectIndex = 0;// 当前直播间选择对象
	private RTMPClient rtmpClient = null;
	private Map<String, Object> defParams = null;
	/**
	 * Counts every startConnect call, including the first. A reconnect is allowed while this is <=
	 * maxChatConn, so with a limit of 3 the counts run 1, 2, 3, 4 and the fourth failure stops
	 * retrying.
	 */
	private int curProxyConnectNum = 0;// 当前连接次数
	/**
	 * Moves Connecting, then Connected on connect, then disConnect on failure or reconnect;
	 * sendRtmptMsg sends only while it is Connected.
	 */
	private int rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_disConnect;
	// 定时器,心跳使用
	private Timer heartTimer = null;

	/**
	 * A value of 0 disables preProxyReconnect; it is set from the shared limit in init and reset
	 * to 0 by ReleaseAllSource.
	 */
	private int maxChatConn = 0;// 最大link

	/**
	 * 初始化直播间对象
	 * 
	 * @param paramsMap
	 *            登陆参数
	 * @param chatServerUrl
	 *            直播间链接
	 * @param context
	 *            上下文
	 * @param appRtmptHandlerServer
	 */
	public void init(Map<String, String> paramsMap, String chatServerUrl, Context context,LiveVerRtmptHandlerServer appRtmptHandlerServer) {
		this.paramsMap = paramsMap;
		this.chatServerUrl = chatServerUrl;
		this.context = context;
		this.appRtmptHandlerServer=appRtmptHandlerServer;
		this.maxChatConn=BaseClassParams.PROXYMAXCONNECTNUM;
	}

		
	public void login(){
		LogUtil.i("liveVer---: chatModukle login");
		
		chatServerList=new ArrayList<Map<String, String>>();

		// 获取代理服务器的连接
		ToolsUtils.log("liveVer---: ChatTeamUrl  "+SystemConfig.getInstance().getChatTeamUrl()+"?id="+BaseClassParams.originalClassId);	
		// Fetches the proxy addresses with the class id as a query parameter and the configured
		// key, then parses them into ip/port maps below.
		String chatProxyAddr = ToolsUtils.executeHttpGet(
				SystemConfig.getInstance().getChatProxyUrl()+"?id="+BaseClassParams.originalClassId,
				SystemConfig.getInstance().getnKey());

		ToolsUtils.log("liveVer---: chatProxyAddr  "+chatProxyAddr);

		// 转成列表形式
		chatServerList = ToolsUtils
				.getProxyListLiveVerForChat(chatProxyAddr);
		ToolsUtils.log("liveVer---: chatServerList  "+chatServerList.size());

		// 开始连接服务器
		curSelectIndex = 0;
		startConnect();
	}
	
	/**
	 * RTMP登陆代理服务器
	 */
	private void startConnect() {
		// 初始化变量
		if (rtmpClient == null) {
			rtmpClient = new RTMPClient();
		}

		// Default parameters for the shared proxy; they are overwritten below whenever a chat
		// server is available.
		defParams = rtmpClient.makeDefaultConnectionParams(
				BaseClassParams.proxyIp, BaseClassParams.proxyPort,
				BaseClassParams.chatAppName, SystemConfig.getInstance().getProxyProtocolType());// 代理服务器配置

		this.curProxyConnectNum++;// 记录连接次数
		Object[] connectArgs = new Object[] {paramsMap};
		// Set before the server lookup, so with an empty list no connection is made and the status
		// stays Connecting.
		rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_Connecting;

		// 根据课堂的chatServer地址选连接
		Map<String, String> chatMap = getChatServer();
		if (chatMap != null) {
			String curchatServerIp = chatMap.get("ip");
			// parseInt throws if an entry has no port or a non-numeric one.
			int curchatServerPort = Integer.parseInt(chatMap.get("port"));

			ToolsUtils.log("liveVer---: connect chat proxy" + curchatServerIp + ":"
					+ curchatServerPort);
			defParams = rtmpClient.makeDefaultConnectionParams(
					curchatServerIp, curchatServerPort, BaseClassParams.chatAppName,
					SystemConfig.getInstance().getProxyProtocolType());
			rtmpClient.setEncrypted(false);
			// Passing this as the callback routes the connect result and later server calls to
			// resultReceived.
			rtmpClient.connect(curchatServerIp, curchatServerPort, defParams,
					this);
		}

	}

	/**
	 * 获取直播间IP对象
	 * 
	 * @方法名称: getChatServer
	 * @参数说明: @return
	 */
	private Map<String, String> getChatServer() {
		// 检查课堂服务器地址
		if (chatServerList == null || chatServerList.size() == 0) {
			return null;
		} else {
			// Wraps after reconnects have advanced the index: with 2 servers, index 2 becomes 0.
			if (curSelectIndex >= chatServerList.size()) {
				curSelectIndex = 0;
			}
			return chatServerList.get(curSelectIndex);
		}

	}

	/**
	 * 返回信息处理
	 */
	@Override
	public void resultReceived(IPendingServiceCall call) {
		String MethodName = call.getServiceMethodName();// 调用服务的方法名
		LogUtil.i("liveVer1---: resultReceived  chat " + MethodName);
	    if ("connect".equals(MethodName)) {
			// Cancels any earlier heartbeat so reconnects never stack timers; the new one first
			// fires after 1 s and then every 10 s.
			ClearnTimerTask(heartTimer);
			heartTimer = new Timer();
			heartTimer.schedule(new Task(), 1000, 10000);// 开启心跳包

			// Must be set before sending UserInfo, because sendRtmptMsg drops messages unless the
			// status is Connected.
			rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_Connected;
			// 开始登陆验证
			sendRtmptMsg("UserInfo", new Object[] {paramsMap});
		} else if (LiveVerClassParams.rtmptChatMethohMap.containsKey(MethodName)) {// 方法处理
			try {
				LogUtil.i("MethodName " + MethodName);
				String invokeMethodName = LiveVerClassParams.rtmptChatMethohMap
						.get(MethodName);
				// getMethod finds only public methods with a single Object[] parameter, and the
				// call's argument array is passed as that one parameter. Any lookup or invocation
				// failure is logged and the call is dropped.
				Method invokeMethod = this.getClass().getMethod(
						invokeMethodName, new Class[] { Object[].class });
				Object args = call.getArguments();
				invokeMethod.invoke(this, new Object[] { args });
			} catch (Exception except) {
				@SuppressWarnings("unused")
				Object args = call.getArguments();
				LogUtil.i("RtmptClient[ resultReceived]" + MethodName + ":"
						+ except.getMessage());
			}
		} else {
			LogUtil.i(MethodName + "【未处理】");
			if (ToolsUtils.isNetworkAvailable(this.context)) {
				// Reconnects only while the attempt limit allows; once attempts run out, a
				// connected link is just marked disconnected.
				if ("Exception".equals(MethodName) && call.getArguments()==null
						&& rtmptConnectStatus != BaseClassParams.rtmptConnectStatus_disConnect
						&& curProxyConnectNum <= maxChatConn) {
					LogUtil.e("RtmptClient[ resultReceived]" + MethodName
							+ "聊天服务器 【未处理】链接断开， 开始重连");
					preProxyReconnect();
				}else if("Exception".equals(MethodName) && call.getArguments()==null && rtmptConnectStatus == BaseClassParams.rtmptConnectStatus_Connected){
					LogUtil.i("RtmptClient[ resultReceived]" + MethodName
							+ "【未处理】链接断开");
					rtmptConnectStatus=BaseClassParams.rtmptConnectStatus_disConnect;
				}
			}
		}
	
	}
	
	/***
	 * 重连代理服务器
	 */
	private void preProxyReconnect() {
		// 重新连接
		if(maxChatConn==0 || rtmpClient==null){
			return ;
		}
		ClearnTimerTask(heartTimer);
		LogUtil.i("聊天服务器 开始重连");
		rtmpClient.disconnect();
		rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_disConnect;
		int times = 0;
		// 等待网络恢复，最多尝试10次
		while (times < 10) {
			if (ToolsUtils.isNetworkAvailable(this.context)) {
				break;
			} else {
				try {
					Thread.currentThread();
					Thread.sleep(3 * 1000);
					times++;
				} catch (Exception e) {
					return;
				}
			}
		}
		// times == 10 means the network never returned. The limit is checked again because
		// ReleaseAllSource may have zeroed it during the wait.
		if (times != 10 && maxChatConn != 0) {
			// Moves to the next server; getChatServer wraps the index around.
			this.curSelectIndex += 1;// 开始重连下一个服务器
			startConnect();
		}
	}

	/**
	 * 弹幕
	 * 
	 * @方法名称: ServerInvokeChatBCEx
	 * @参数说明: @param paramObj
	 */
	public void ServerInvokeChatBCEx(Object[] paramObj) {
		// Chat broadcasts are passed on to the activity as "RtmptNotifyGetChat" with the server's
		// arguments unchanged.
		sendClientMsg("RtmptNotifyGetChat", paramObj);
	}

	/**
	 * 登陆验证返回
	 * 
	 * @方法名称: ServerInvokeChatLoginRs
	 * @参数说明: @param paramObj
	 */
	public void ServerInvokeChatLoginRs(Object[] paramObj) {
		if (paramObj == null || paramObj.length == 0) {
			return;
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) paramObj[0];
		if (map != null) {
			if (map.containsKey("type")) {
				String type = String.valueOf(map.get("type"));		
			}
		}
	}

	/**
	 * 重复登陆
	 * 
	 * @方法名称: ServerInvokeChatRepeatLogin
	 * @参数说明: @param paramObj
	 */
	public void ServerInvokeChatRepeatLogin(Object[] paramObj) {
	 
	}

	/***
	 * 发送消息
	 * 
	 * @方法名称: sendClientMsg
	 * @参数说明: @param invokeMethod
	 * @参数说明: @param obj
	 */
	private void sendClientMsg(String invokeMethod, Object[] obj) {
		// With no handler server the notification is silently dropped.
		if (appRtmptHandlerServer != null) {
			appRtmptHandlerServer.NotifyActivity(obj, invokeMethod);
		}
	}

	/**
	 * 清除定时任务
	 * 
	 * @方法名称: ClearnTimerTask
	 * @参数说明: @param timer
	 */
	public void ClearnTimerTask(Timer timer) {
		if (timer != null) {
			timer.cancel();
		}
	}

	public class Task extends TimerTask {
		public void run() {
			// The heartbeat carries no arguments and, like every outgoing call, is skipped unless
			// connected.
			sendRtmptMsg("HB", null);
		}
	}

	/**
	 * 判断当前可以调用服务
	 * 
	 * @方法名称: checkRtmptConnect
	 * @功能描述: rtmpClient是否正常连接
	 * @参数说明: @return
	 */
	public boolean checkRtmptConnect() {
		return rtmpClient != null && rtmptConnectStatus == BaseClassParams.rtmptConnectStatus_Connected;
	}

	/**
	 * 通过rtmpt链接发送消息
	 * 
	 * @param invokeMethod
	 * @param obj
	 */
	private void sendRtmptMsg(String invokeMethod, Object[] obj) {
		// The field is copied once, so a concurrent ReleaseAllSource that nulls it cannot break
		// the check-then-invoke sequence below.
		RTMPClient client = rtmpClient;
		if (checkRtmptConnect() && client != null && client.getConnection() != null) {
			// A null callback means no result comes back for outgoing calls.
			client.invoke(invokeMethod, obj, null);
		}
	}

	/***
	 * 
	 * 聊天
	 * 
	 * @方法名称: ClientInvokeSend
	 * @参数说明: @param msg
	 * @参数说明: @param user
	 */
	public void ClientInvokeSend(String msg, CUser user) {
		if (user != null) {
			// The user's id, name and type plus the message text are sent as one map; nothing is
			// sent when the user is null.
			Map<String, String> map = new ObjectMap<String, String>();
			map.put("userId", user.getUserDBId());
			map.put("userName", user.getUserName());
			map.put("userType", String.valueOf(user.getUserType()));
			map.put("dev", "android");
			map.put("chatMsg", msg);
			sendRtmptMsg("SendChatEx", new Object[] { map });
		}
	}

	/**
	 * 释放所有资源
	 * 
	 * @方法名称: ReleaseAllSource
	 */
	public void ReleaseAllSource() {
		ClearnTimerTask(heartTimer);
		if (rtmpClient != null) {
			rtmpClient.disconnect();
			rtmpClient = null;
		}
		// Zeroing the limit stops preProxyReconnect, including one that is currently waiting for
		// the network.
		maxChatConn = 0;
		
	}

}
