/*
 * Connects to a chat proxy over RTMP and relays chat traffic between the server and the app. login
 * checks an enable document for the class, fetches the proxy list and picks a random starting
 * entry, then startConnect dials it with this object as the result callback. resultReceived
 * handles the connect reply by starting heartbeats and sending UserInfo, dispatches named server
 * calls to public methods by reflection, and turns argument-less Exception replies into
 * preProxyReconnect onto the next proxy. curSelectIndex, the attempt counter and isChatEnable are
 * shared across these steps, and ReleaseAllSource zeroes maxChatConn so that reconnecting stops.
 */
package com.renlania.rtmptclient;

import android.content.Context;
import android.util.Log;

import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.CUser;
import com.renlania.BaseClass.CUserList;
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

public class ChatRtmptClient implements IPendingServiceCallback
{

	private   String                     chatServerUrl;
	private  List<Map<String, String>>    chatServerList;
	private CallBack  handler;
	private Context context;
	private int   curSelectIndex=0;
	private String classId;
	private Map<String, String> paramsMap;
	private AppRtmptHandlerServer appRtmptHandlerServer;
	
	private RTMPClient rtmpClient = null;
	private Map<String, Object> defParams = null;
	/**
	 * Counts every startConnect attempt and is never reset here; once it passes maxChatConn,
	 * Exception replies no longer lead to a reconnect.
	 */
	private int                  curProxyConnectNum=0;
	/**
	 * Only the Connected value lets sendRtmptMsg send anything.
	 */
	private int                  rtmptConnectStatus=BaseClassParams.rtmptConnectStatus_disConnect;

	private Timer heartTimer = null;
	/**
	 * Becomes true only after a ChatLoginRs reply with type "1"; each connect attempt and each
	 * dropped link set it back to false.
	 */
	public boolean isChatEnable = false;
	
    /**
     * Caps connect attempts for reconnecting; zero disables reconnecting entirely, which
     * ReleaseAllSource relies on.
     */
    private int                  maxChatConn = 0;

	public void init(Map<String, String> paramsMap,String chatServerUrl,Context mContext,AppRtmptHandlerServer appRtmptHandlerServer,String classId)
	{
		this.paramsMap = paramsMap;
		this.chatServerUrl=chatServerUrl;
		this.context=mContext;
		this.appRtmptHandlerServer=appRtmptHandlerServer;
		this.classId = classId;
		maxChatConn=BaseClassParams.PROXYCHATMAXCONNECTNUM;
	}
	
	public  void login()
	{
		LogUtil.i("liveVer---: chatModukle login");
		chatServerList=new ArrayList<Map<String, String>>();
		

		if(SystemConfig.getInstance().getChatEnableUrl()!=null&&!SystemConfig.getInstance().getChatEnableUrl().equals(""))
		{
			String chatEnableXML = ToolsUtils.executeHttpGetNoDes(SystemConfig.getInstance().getChatEnableUrl()+"?uuid="+System.currentTimeMillis(), 0);
			if(chatEnableXML!=null&&!chatEnableXML.equals(""))
			{
				// This local flag only decides whether to connect; the field of the same name
				// stays false until the server confirms the chat login.
				boolean isChatEnable = ToolsUtils.isChatRtmptEnable(chatEnableXML,classId);
				if(isChatEnable)
				{
					String chatProxyAddr = ToolsUtils.executeHttpGet(SystemConfig.getInstance().getChatProxyUrl()+"?id="+ BaseClassParams.originalClassId,SystemConfig.getInstance().getnKey());
					ToolsUtils.log("liveVer---: chatProxyAddr  "+chatProxyAddr);

					chatServerList=ToolsUtils.getProxyListLiveVerForChat(chatProxyAddr);
					ToolsUtils.log("liveVer---: chatServerList  "+chatServerList.size());

					// Any index at or past the end of the list is wrapped to 0 by getChatServer,
					// so no bound check is needed here; with an empty list startConnect dials
					// nothing.
					int randowmIndex = ToolsUtils.GetRangeRandom(0,chatServerList.size());
					curSelectIndex=randowmIndex;
					
					startConnect();
				}
			}

		}
	}
	 
	 
	private void startConnect()
	{
		isChatEnable=false;
		if(rtmpClient == null) {
			rtmpClient = new RTMPClient();
		}
		// Counted before the server lookup, so an attempt that finds no server still counts toward
		// maxChatConn.
		curProxyConnectNum++;
		rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_Connecting;
		Map<String, String> chatMap = getChatServer();
		if(chatMap != null){
			String ip = chatMap.get("ip");
			// parseInt throws NumberFormatException on a non-numeric port, and nothing here
			// catches it.
			int port = Integer.parseInt(chatMap.get("port"));
			ToolsUtils.log("liveVer---: connect chat proxy"+ip+":"+port);
			defParams = rtmpClient.makeDefaultConnectionParams(ip, port, BaseClassParams.chatAppName,SystemConfig.getInstance().getProxyProtocolType());
			rtmpClient.setEncrypted(false);
			// Passing this routes the connect result and later server calls to resultReceived.
			rtmpClient.connect(ip, port, defParams, this);
		}
	}
	
	private Map<String, String> getChatServer(){
		Map<String, String> chatServer  = null;
		if(chatServerList == null || chatServerList.size() == 0)
		{
			return chatServer;
		}
		else 
		{
			// Wrapping lets preProxyReconnect simply increment the index: with 3 servers, index 2
			// becomes 3 and is reset to 0 here.
			if(curSelectIndex >= chatServerList.size())
			{
				curSelectIndex  = 0;
			}
		}
		chatServer  = chatServerList.get(curSelectIndex);
		return chatServer;
	}
	
	 @Override
	 public void resultReceived(IPendingServiceCall call) {
		 
		String MethodName = call.getServiceMethodName();
		LogUtil.i("liveVer---: resultReceived  chat "+MethodName);
		Log.d("UserInfo1111", MethodName);
		if("connect".equals(MethodName))
		{
			// Cancels any earlier timer so reconnects don't stack heartbeats; the new one sends HB
			// after 1 s and then every 10 s.
			ClearnTimerTask(heartTimer);
			heartTimer = new Timer();
			heartTimer.schedule(new Task(), 1000,10000);
			// Must be set before sendRtmptMsg, which drops messages unless the status is
			// Connected.
			rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_Connected;
			Object[] oo = new Object[1];
			oo[0] = paramsMap;
			Log.d("UserInfo1111", "sendUserInfo");
			sendRtmptMsg("UserInfo", oo);
		}
		else if(LiveVerClassParams.rtmptChatMethohMap.containsKey(MethodName))
		{
			try {
				LogUtil.i("MethodName "+MethodName);
				String invokeMethodName = LiveVerClassParams.rtmptChatMethohMap.get(MethodName);
				// getMethod finds only public methods taking a single Object[], so targets such as
				// ServerInvokeChatLoginRs must keep that signature; lookup or invoke failures are
				// only logged.
				Method method = this.getClass().getMethod(invokeMethodName,new Class[]{Object[].class});
				Object[] paramObj= call.getArguments();
				method.invoke( this,new Object[] {paramObj} );

			} catch (Exception e) {
				Object[]  paramObj   = call.getArguments();
				LogUtil.i("RtmptClient[ resultReceived]"+MethodName+":"+e.getMessage());
			}
		}	
		else
		{
			LogUtil.i(MethodName+"【未处理】");
			// An argument-less Exception is treated as a dropped link. Reconnect while attempts
			// stay within maxChatConn: with maxChatConn 3, failures after attempts 1 to 3
			// reconnect, a failure after attempt 4 does not.
			if("Exception".equals(MethodName)&& call.getArguments() == null && rtmptConnectStatus !=BaseClassParams.rtmptConnectStatus_disConnect&&curProxyConnectNum<=maxChatConn   )
			{
				isChatEnable =false;
				LogUtil.i("RtmptClient[ resultReceived]"+MethodName+"聊天服务器 【未处理】链接断开， 开始重连");
				preProxyReconnect();
			}
			else if("Exception".equals(MethodName )&& call.getArguments() == null&&rtmptConnectStatus == BaseClassParams.rtmptConnectStatus_Connected  )
			{
				isChatEnable =false;
				LogUtil.i("RtmptClient[ resultReceived]"+MethodName+"【未处理】链接断开");
				rtmptConnectStatus =BaseClassParams.rtmptConnectStatus_disConnect;


			}
		}
	}
	
	
	private void preProxyReconnect()
	{    
		if(maxChatConn ==0||rtmpClient == null){
			return;
		}
		ClearnTimerTask(heartTimer);
		LogUtil.i("聊天服务器 开始重连");
		rtmpClient.disconnect();
		rtmptConnectStatus = BaseClassParams.rtmptConnectStatus_disConnect;

		int reConNum =0;
		// Blocks the calling thread for up to 10 checks 3 s apart (30 s) waiting for the network;
		// an interrupt abandons the reconnect.
		while(reConNum<10&&!ToolsUtils.isNetworkAvailable(context)){
			try
			{
				Thread.currentThread().sleep(3000);
				reConNum++;
			}catch(Exception tex)
			{
				return;

			}

		}
		// A count of 10 means the network never returned, so no attempt is made; otherwise move to
		// the next proxy and dial with a fresh RTMPClient.
		if(reConNum!=10&&maxChatConn!=0){
			curSelectIndex++;
			rtmpClient=null;
			startConnect();
		}




	}
	public	void ServerInvokeChatBCEx(Object[] paramObj)
	{
		sendClientMsg("RtmptNotifyGetChatForChat",paramObj);
	}
	public	void ServerInvokeChatLoginRs(Object[] paramObj)
	{
		if(paramObj != null&&paramObj.length !=0){
			// The first argument must be a map; type "1" means the server accepted the chat login,
			// which getChatAddr requires before it returns an address.
			Map<String,Object> paramMap =(Map<String,Object>)paramObj[0];
			if(paramMap!=null &&paramMap.containsKey("type")){
				String type=  String.valueOf(paramMap.get("type"));
				if(type!=null){
					LogUtil.i("ServerInvokeChatLoginRs  "+type);
					if(type.equals("1")){
						isChatEnable=true;
					}else
					{
						isChatEnable=false;
					}
				}
			}
		}
	}
	
	public	void ServerInvokeChatRepeatLogin(Object[] paramObj){
	}

	

	/**
	 * Forwards server data to the app under the given method name; it is dropped when no handler
	 * server was given to init.
	 */
	private	void sendClientMsg(String MethodName,Object[] paramObj)
	{
	    if(appRtmptHandlerServer!=null){
			appRtmptHandlerServer.NotifyActivity(paramObj, MethodName);
		}
	}
	
	

	public class  Task  extends TimerTask
	{
		@Override
		public void run() {
			sendRtmptMsg("HB",null);
		}
	}
	
	public  void ClearnTimerTask(Timer heartTimer)
	{
		if(null != heartTimer )
		{
			heartTimer.cancel();
		}
	}
	
	public boolean  checkRtmptConnect()
	{
		if(null != rtmpClient && rtmptConnectStatus ==BaseClassParams.rtmptConnectStatus_Connected)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Heartbeats call this from the Timer's own thread, so the field is read once into a local;
	 * messages are silently dropped unless connected.
	 */
	private void sendRtmptMsg(String name ,Object[] args)
	{
		
		RTMPClient client = rtmpClient;
		if(client != null && checkRtmptConnect())
		{
			if (client.getConnection() != null) {
				client.invoke(name, args, null);
			}
		}
	}
	
	

	 
	public  void  ClientInvokeSend(String  chatMsg, CUser  User){
		if(User == null) return;
		ObjectMap<String, String> sendChatContent = new ObjectMap<String, String>();
		sendChatContent.put("userId",User.getUserId());
		sendChatContent.put("userName",User.getUserName());

		sendChatContent.put("userType",String.valueOf(User.getUserType()) );
		sendChatContent.put("dev","android");

		sendChatContent.put("chatMsg",chatMsg);
		if (CUserList.getInstance().getLocalUser()  != null) {
			// userIdType comes from the local user, not from the User argument, and falls back to
			// "0".
			sendChatContent.put("userIdType", CUserList.getInstance().getLocalUser().getUserIdType()+"");
		} else {
			sendChatContent.put("userIdType", "0");
		}

		Object[] oo = new Object[1];
		oo[0] = sendChatContent;
		sendRtmptMsg("SendChatEx",oo);
	}

	public  String getChatAddr(){
	    // Returns "host:port" of the current proxy only once chat login is confirmed, e.g. host h
	    // with port 80 gives "h:80".
	    if(!isChatEnable ||chatServerList == null||chatServerList.size()<=0||curSelectIndex>=chatServerList.size())
	    {
	    	return null;
		}
		Map<String, String> mMap = chatServerList.get(curSelectIndex);
	    if(mMap!=null){

			String dns = mMap.get("ip");
			String mip = mMap.get("port");
			return dns+":"+mip;
		}
		return null;

	}
	
	public  void  ReleaseAllSource(){
		if(null != rtmpClient )
		{
			rtmpClient.disconnect();
			rtmpClient = null;
		}
		   ClearnTimerTask(heartTimer);
		   // Zeroing the limit makes preProxyReconnect return at once and fails the attempt test
		   // in resultReceived, so a late Exception triggers no reconnect.
		   maxChatConn = 0;
	}

	



}
