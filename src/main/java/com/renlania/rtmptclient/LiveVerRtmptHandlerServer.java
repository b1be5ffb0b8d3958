/*
 * Fronts a live-class session for the UI. login stores class and user data and starts a background
 * thread that creates a LiveVerRtmptClient and logs it in, while runChatModule sets up a separate
 * chat client. Server events reach the UI through NotifyActivity, which posts the method name and
 * arguments to the handler given by setHandler. The static block fills the maps from server method
 * names to the methods invoked by reflection, and ClientInvokeLogOut, also run from onDestory,
 * releases both clients and drops them.
 */
package com.renlania.rtmptclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renlania.BaseClass.CUser;
import com.renlania.BaseClass.LiveVerClassParams;
import com.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class LiveVerRtmptHandlerServer {

	private Handler handler=null;
	private Context context;
	private String   classid ="1000";
	private String   dbid    ="1234565";
	private String   name    ="android";
	private String   type    ="0";
	private String classKey;
	private String userInfoStr;
	private String sep;
	LiveVerRtmptClient client = null;
	ChatLiverRtmptClient chatClient=null;

	static {
		LiveVerClassParams.rtmptMethohMap = new HashMap<String, String>();
		
		LiveVerClassParams.rtmptMethohMap.put("ClassStatusBC", "ServerInvokeClassStatusBC");
		LiveVerClassParams.rtmptMethohMap.put("LoginRs", "ServerInvokeLoginRs");
		LiveVerClassParams.rtmptMethohMap.put("PublishStreamBC", "ServerInvokePublishStreamBC");
		LiveVerClassParams.rtmptMethohMap.put("UserNumBc", "ServerInvokeUserNumBC");
		
		LiveVerClassParams.rtmptMethohMap.put("getUserBaseInfoRq", "ServerInvokeGetUserBaseInfoRq");
		LiveVerClassParams.rtmptMethohMap.put("getUserConnectInfoRq", "ServerInvokeGetUserConnectInfoRq");
		LiveVerClassParams.rtmptMethohMap.put("getMGTestSpeedInfoRq", "ServerInvokeGetMGTestSpeedInfoRq");
		LiveVerClassParams.rtmptMethohMap.put("RepeatLogin", "ServerInvokeRepeatLogin");
		LiveVerClassParams.rtmptMethohMap.put("MasterChatBCEx","ServerInvokeMasterchatBCEx");
		
		LiveVerClassParams.rtmptMethohMap.put("ChatEnableBC","ServerInvokeChatEnableBC");
		LiveVerClassParams.rtmptMethohMap.put("UserInNotify","ServerInvokeUserIn");
		LiveVerClassParams.rtmptMethohMap.put("PublishNoticeBC","ServerInvokePublishNoticeBC");
		LiveVerClassParams.rtmptMethohMap.put("PlayMusicBC","ServerInvokePlayMusic");
		LiveVerClassParams.rtmptMethohMap.put("StopPlayMusic","ServerInvokeStopPlayMusic");


		LiveVerClassParams.rtmptChatMethohMap = new HashMap<String, String>();
		LiveVerClassParams.rtmptChatMethohMap.put("ChatBCEx", "ServerInvokeChatBCEx");
		LiveVerClassParams.rtmptChatMethohMap.put("ChatLoginRs", "ServerInvokeChatLoginRs");
		LiveVerClassParams.rtmptChatMethohMap.put("ChatRepeatLogin", "ServerInvokeChatRepeatLogin");
	}

	public	void setHandler(Handler handler)
	{
		this.handler=handler;
	}
	public	Handler getHandler()
	{
		return this.handler;
	}
	public void onCreate(){
		
	}
	 public void onDestory(){
		 ClientInvokeLogOut();
	 }
	 public void login(String clasid, String dbid, String username,String classtype,String classKey,String userInfoStr,String sep,Context context){
		classid = clasid;
		this.dbid = dbid;
		this.name = username;
		type = classtype;
		this.context = context;
		this.classKey = classKey;
		this.userInfoStr = userInfoStr;
		this.sep = sep;
		new MyThread().start();
	 }
		
	public void NotifyActivity(Object[] obj,String  methodName)
	{
		// setHandler must have been called first, because the handler is used without a null
		// check; the receiver reads the "method" and "param" entries of the bundle.
		Message msg=handler.obtainMessage();
		msg.what=65552;
		Bundle bundle=new Bundle();
		bundle.putString("method", methodName);
		bundle.putSerializable("param", obj);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	public void ClientInvokeSendMsg(String string, int chat) {

	}

	public void ClientInvokeSend(String  chatMsg,int chatType){
		if(client != null && chatClient != null){
			// The sender identity is the live client's localUser, so both clients must exist;
			// otherwise the message is dropped.
			CUser user = client.localUser;
			chatClient.ClientInvokeSend(chatMsg, user);
		}
	}
	 
	 public void ClientInvokeLogOut(){

		if(client != null){
			client.ReleaseAllSource();
		}

		if(chatClient != null && chatClient != null){
			chatClient.ReleaseAllSource();
		}
		client = null;
		chatClient = null;

	}

	 public void ClientInvokeSendPraiseFun() {

	 }
	public void ClientInvokeSendGiftFun(String giftId,String giftNum,String position) {

	}

	public void ClientInvokeGetShapesRQFun(String pageId) {

	}

	public void ClientInvokeHandUpOrDownRequest(String status) {

	}

	public void ClientInvokeVoteDecide(String vid, String wtyp) {

	}

	public void ClientInvokeStudentForOpenMediaPermitRs(String suid, String  type) {

	}

	public void ClientInvokeNotifySpeakStatusRq(String localUid,int sta) {

	}
	public void ClientNotifyOpenMeida(Object[] connId) {

	}
	public void ClientInvokeClassQuite() {

	}

	public void ClientInvokeGrabLuckyMoneyRQ(String rid) {

	}
	 
	 public  CUser GetUserByUid(String userid,String webId){

		if(client != null){
			// userid takes precedence and webId is used only when userid is empty; both must be
			// non-null once client exists.
			if(!userid.isEmpty())
				return client.GetUserByUid(userid);
			else if(!webId.isEmpty())
				return client.GetUserByWebId(webId);
		}

		return null;
	}
	public   CUser   GetLocalUser(){
		if(client != null)
			return client.GetLocalUser();
		return null;
	}


	public void switchLine(){
		// Requires login's thread to have created client; before that the field is null.
		client.switchLine();
	}

	public void runChatModule(Context context, String chatServerLisetUrl,Map<String, String> params) {
		// Each call builds a new chat client and replaces the stored reference.
		chatClient=new ChatLiverRtmptClient();
		chatClient.init(params,chatServerLisetUrl,context,this);
		chatClient.login();

	}

	public  String   getChatConnecInfo(){
		return "";
	}
	
	public class MyThread extends Thread {
		@Override
		public void run() {
			// Prepares a Looper for this thread, which Android requires before a Handler can be
			// created on it.
			Looper.prepare();
			client = new LiveVerRtmptClient();
			// Passing this instance lets the live client report server events back through
			// NotifyActivity.
			client.initDate(classid, dbid, name, type,classKey,userInfoStr,sep, LiveVerRtmptHandlerServer.this, context);
			LogUtil.i("开始登陆...");
			client.Login();
		}
	}
}
