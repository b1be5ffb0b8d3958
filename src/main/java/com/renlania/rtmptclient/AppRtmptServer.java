/*
 * Runs a bound Android service that holds one live RtmptClient and forwards the activity's
 * requests to it. Each bind rebuilds a shared static table that maps incoming RTMPT call names to
 * handler method names, then returns a LocalBinder whose getService hands back this instance.
 * login stores the session parameters and starts a worker thread, which releases any previous
 * client, creates a new one and logs in. A sequence counter guarded by the service's monitor lets
 * a later login, or a logout, stop a worker that has not yet run. Results go back to the activity
 * as broadcasts.
 */
package com.renlania.rtmptclient;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.CUser;
import com.utils.LogUtil;

import java.util.HashMap;

/**
 * 程序服务
 */
public class AppRtmptServer extends Service {

	private final IBinder binder = new LocalBinder();
	/**
	 * Default session values, used only until login overwrites them; the worker thread reads
	 * whatever these fields hold when it runs.
	 */
	private String classid = "1000";
	private String dbid = "1234565";
	private String name = "android";
	private String type = "0";
	private String userInfoStr;
	private String classKey;
	private Context context;
	/**
	 * Volatile, so the forwarding methods see the newest client without locking; it is only
	 * replaced inside a block synchronized on this service.
	 */
	volatile RtmptClient client = null;
	/**
	 * Raised by every login and logout under the monitor. A worker proceeds only if its captured
	 * value still matches: login (1), then login again (2) before the first worker runs, and the
	 * first worker sees 1 != 2 and exits.
	 */
	private int loginSeq = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// 存放rtmpt方法库
		LogUtil.i("初始化系统参数");
		// A new map replaces any earlier one on every bind, so the entries below are the whole
		// table. Keys are the call names the server sends, and values are the handler method names
		// they resolve to.
		BaseClassParams.rtmptMethohMap = new HashMap<String, String>();
		BaseClassParams.rtmptMethohMap.put("GetFlexVerRs", "ServerInvokeGetFlexVersion");
		BaseClassParams.rtmptMethohMap.put("UserNum", "ServerInvokeUserNum");
		BaseClassParams.rtmptMethohMap.put("UserRs", "ServerInvokeGetUserRs");
		BaseClassParams.rtmptMethohMap.put("EnableEnter", "ServerInvokeGetClassStatus");
		BaseClassParams.rtmptMethohMap.put("UserInNotify", "ServerInvokeUserIn");
		BaseClassParams.rtmptMethohMap.put("EnableChat", "ServerInvokeEnableChat");
		BaseClassParams.rtmptMethohMap.put("DocsAllRs", "ServerInvokeGetDocs");
		BaseClassParams.rtmptMethohMap.put("ShowPageBC", "ServerInvokeShowPage");
		BaseClassParams.rtmptMethohMap.put("ChatMsgBC", "ServerInvokeGetChatMsg");
		BaseClassParams.rtmptMethohMap.put("ChatBC", "ServerInvokeGetChat");
		BaseClassParams.rtmptMethohMap.put("ShapesAllRs", "ServerInvokeGetAllShapes");
		BaseClassParams.rtmptMethohMap.put("KickUserRs", "ServerInvokeKickUserRs");
		BaseClassParams.rtmptMethohMap.put("UserOutNotify", "ServerInvokeUserOut");
		BaseClassParams.rtmptMethohMap.put("LoginBlock", "ServerInvokeLoginblock");
		BaseClassParams.rtmptMethohMap.put("PraiseBC", "ServerInvokePraiseBc");
		BaseClassParams.rtmptMethohMap.put("GetChatMsgACK", "ServerInvokeGetHistoryChatMsgACK");

		BaseClassParams.rtmptMethohMap.put("PlayMusic", "ServerInvokePlayMusic");
		BaseClassParams.rtmptMethohMap.put("ShapesChangeBC", "ServerInvokeShapesChange");
		BaseClassParams.rtmptMethohMap.put("NotifyOpenCameraRs", "ServerInvokeNotifyVideoStatus");
		BaseClassParams.rtmptMethohMap.put("NotifySpeakStatusRs", "ServerInvokeNotifySpeakStatus");
		BaseClassParams.rtmptMethohMap.put("SwitchMGBroadcast", "ServerInvokeSwitchMGBroadcast");
		BaseClassParams.rtmptMethohMap.put("UpdateDoc", "ServerInvokeUpdateDoc");
		BaseClassParams.rtmptMethohMap.put("LaserPenInfoBC", "ClientFunc_OnLaserPenInfo");
		BaseClassParams.rtmptMethohMap.put("SendGiftRs", "ServerInvokeSendGiftRs");
		
		BaseClassParams.rtmptMethohMap.put("ClearShapesBC", "ServerInvokeClearShapesBC");
		BaseClassParams.rtmptMethohMap.put("GetShapesRS", "ServerInvokeGetShapesRS");
		BaseClassParams.rtmptMethohMap.put("ShapesPageAll", "ServerInvokeShapesPageAll");
		
		BaseClassParams.rtmptMethohMap.put("AddFileAttachList", "ServerInvokeAddFileAttachList");
		BaseClassParams.rtmptMethohMap.put("AddFileAttachRs", "ServerInvokeAddFileAttachRs");
		BaseClassParams.rtmptMethohMap.put("StartVoting", "ServerInvokeStartVoting");
		BaseClassParams.rtmptMethohMap.put("StopVoting", "ServerInvokeStopVoting");
		BaseClassParams.rtmptMethohMap.put("voteDecide", "ServerInvokeVoteDecide");
		BaseClassParams.rtmptMethohMap.put("delFileAttachRs", "ServerInvokedelFileAttachRs");
		
		//公共方法
		BaseClassParams.rtmptMethohMap.put("DeleteTextBookBC", "ServerInvokeDeleteTextBookBC");
		BaseClassParams.rtmptMethohMap.put("HandUpBC", "ServerInvokeHandUpBC");
		BaseClassParams.rtmptMethohMap.put("ClassMediaTypeBC", "ServerInvokeClassMediaTypeBC");
		BaseClassParams.rtmptMethohMap.put("ClassPauseStatusBC", "ServerInvokeClassPauseStatusBC");
		BaseClassParams.rtmptMethohMap.put("StartClassBC", "ServerInvokeStartClassBC");
		BaseClassParams.rtmptMethohMap.put("EndClassBC", "ServerInvokeEndClassBC");
		BaseClassParams.rtmptMethohMap.put("EnableDocPagedBC", "ServerInvokeEnableDocPagedBC");
		BaseClassParams.rtmptMethohMap.put("OpenStudentMediaForPermitBC", "ServerInvokeOpenStudentMediaForPermitBC");
		//桌面共享
		BaseClassParams.rtmptMethohMap.put("OpenDesktopShareBC", "ServerInvokeOpenDesktopShareBC");
		BaseClassParams.rtmptMethohMap.put("CloseDesktopShareBC", "ServerInvokeCloseDesktopShareBC");
		BaseClassParams.rtmptMethohMap.put("GetRoomInfoRs", "ServerInvokeGetRoomInfoRs");
		BaseClassParams.rtmptMethohMap.put("DisableSendMsgRS", "ServerInvokeDisableSendMsgRS");
		BaseClassParams.rtmptMethohMap.put("AdminKickOut", "ServerInvokeAdminKickOut");
		BaseClassParams.rtmptMethohMap.put("GetUserBaseInfoRs", "ServerInvokeGetUserBaseInfoRs");
		BaseClassParams.rtmptMethohMap.put("GetUserConnectInfoRs", "ServerInvokeGetUserConnectInfoRs");
		BaseClassParams.rtmptMethohMap.put("GetMGTestSpeedInfoRs", "ServerInvokeGetMGTestSpeedInfoRs");
		BaseClassParams.rtmptMethohMap.put("BarrageControlBC", "ServerInvokeBarrageControlBC");
		
		BaseClassParams.rtmptMethohMap.put("SetPraiseRs", "ServerInvokeSetPraiseRs");
		BaseClassParams.rtmptMethohMap.put("OpenMediaDocBC", "ServerInvokeOpenMediaDocBC");
		BaseClassParams.rtmptMethohMap.put("PublishNoticeBC", "ServerInvokePublishNoticeBC");
		BaseClassParams.rtmptMethohMap.put("UserNumBC", "ServerInvokeUserNumBC");
		BaseClassParams.rtmptMethohMap.put("WBAddPageBC", "ServerInvokeWBAddPageBC");
		
		BaseClassParams.rtmptMethohMap.put("LuckyMoneyBC", "ServerInvokeLuckyMoneyBC"); 
		BaseClassParams.rtmptMethohMap.put("GrabLuckyMoneyRS", "ServerInvokeGrabLuckyMoneyRS"); //抢红包		
		BaseClassParams.rtmptMethohMap.put("GrabLuckyMoneyBC", "ServerInvokeGrabLuckyMoneyBC");

		// Every bind returns the same binder instance.
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Logging out first releases the client and cancels any pending login worker before the
		// service goes away.
		ClientInvokeLogOut();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A restart may deliver a null intent; nothing is broadcast then.
		if (intent == null) {
			return;
		}
		// Rebroadcasts the start intent itself, with the extra "i" added and its action replaced.
		intent.putExtra("i", 100);
		intent.setAction("android.intent.action.test");
		sendBroadcast(intent);
	}


	// 服务通知给前台Activity
	private void sendMsgtoActivty(String msg) {
		// The plain text goes under "msg"; NotifyActivity uses the same action but sends "method"
		// and "param" instead.
		Intent intent = new Intent("com.dramevel.appservercallback");
		intent.putExtra("msg", msg);
		sendBroadcast(intent);
	}

	// 服务接收前台Activity
	public void receiverMsgtoActivity(String msg) {
		sendMsgtoActivty("\n receiverMsgtoActivity:" + msg);
	}

	// 服务接收服务端
	public void sendMsgtoServer(String msg) {
		// The text goes back to the activity broadcast through receiverMsgtoActivity; the RTMPT
		// client is not involved.
		receiverMsgtoActivity(msg);
	}



	public class LocalBinder extends Binder {
		public AppRtmptServer getService() {
			return AppRtmptServer.this;
		}
	}

	public void login(String classid,String dbid,String name,String type,String classKey, String userInfoStr,Context context) {
		// Stored before the worker starts; the worker reads these fields, not copies, when it
		// calls initDate.
		this.classid = classid;
		this.dbid=dbid;
		this.name=name;
		this.type=type;
		this.context=context;
		this.classKey=classKey;
		this.userInfoStr=userInfoStr;
		//启动线程
		MyThread worker;
		// The counter is raised and the thread built in one locked block, so the new worker's seq
		// captures exactly this increment.
		synchronized (this) {
			loginSeq++;
			worker = new MyThread();
		}
		worker.start();//启动新线程
	}

	/**
	 * 登陆线程
	 * 
	 * @ClassName: MyThread
	 */
	public class MyThread extends Thread {
		/**
		 * Initialised while the thread is constructed, which happens inside login's synchronized
		 * block, so it equals the loginSeq set by that call.
		 */
		private final int seq = loginSeq;

		public void run() {
			// 初始化RTMPCLIENT端 并进行登陆
			Looper.prepare();
			RtmptClient newClient;
			synchronized (AppRtmptServer.this) {
				// A later login or a logout has raised loginSeq since this worker was created, so
				// this login is stale and the thread ends here.
				if (seq != loginSeq) {
					return;
				}
				// The old client is released before the field is replaced, so at most one client
				// stays referenced by the service.
				if (client != null) {
					client.ReleaseAllSource();
				}
				newClient = new RtmptClient();
				client = newClient;
			}

			// The client logs in with what login() was given; it reports to no handler server here.
			newClient.initDate(classid, dbid, name, type, classKey, userInfoStr, null, null, context);
			LogUtil.i("开始登陆...");
			newClient.Login();
		}
	}
	/***
	 * 向MainAcitivity传递信息
	 * 
	 * @方法名称: NotifyActivity
	 * @参数说明: @param obj
	 * @参数说明: @param methodName
	 */
	public void NotifyActivity(Object[] obj, String methodName) {
		// setPackage limits delivery to receivers in this app. The method name and its argument
		// array travel as extras.
		Intent intent = new Intent("com.dramevel.appservercallback");
		intent.putExtra("method", methodName);
		intent.putExtra("param", obj);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	// rtmptclient 相关调用

	/**
	 * 发消息
	 * 
	 * @方法名称: ClientInvokeSendMsg
	 * @参数说明: @param msg
	 * @参数说明: @param type
	 */
	public void ClientInvokeSendMsg(String msg, int type) {
		// Each forwarding method below does nothing while no client exists, that is, before the
		// first login worker runs or after a logout.
		if (client != null) {
			client.ClientInvokeSendMsg(msg, type);
		}
	}

	/***
	 * 类似与发送消息
	 * 
	 * @方法名称: ClientInvokeSend
	 * @参数说明: @param msg
	 * @参数说明: @param type
	 */
	public void ClientInvokeSend(String msg, int type) {
		if (client != null) {
			client.ClientInvokeSend(msg, type);
		}
	}

	/**
	 * 用户登出
	 *
	 * @方法名称: ClientInvokeLogOut
	 */
	public void ClientInvokeLogOut() {
		synchronized (this) {
			// Raising the counter here also stops a login worker that has not yet reached its
			// check, so it cannot install a client after this logout.
			loginSeq++;
			if (client != null) {
				client.ReleaseAllSource();
			}
			// Cleared under the same lock the worker uses, so forwarding calls become no-ops from
			// here on.
			client = null;
		}
	}

	/**
	 * 发送赞
	 * 
	 * @方法名称: ClientInvokeSendPraiseFun
	 */
	public void ClientInvokeSendPraiseFun() {
		if (client != null) {
			client.ClientInvokeSendPraiseFun();
		}
	}

	/**
	 * 送礼物
	 * 
	 * @方法名称: ClientInvokeSendGiftFun
	 * @参数说明: @param giftId
	 * @参数说明: @param giftCount
	 * @参数说明: @param giftType
	 */
	public void ClientInvokeSendGiftFun(String giftId, String giftCount, String giftType) {
		if (client != null) {
			client.ClientInvokeSendGiftFun(giftId, giftCount, giftType);
		}
	}

	/**
	 * 获取已经画的点
	 * 
	 * @方法名称: ClientInvokeGetShapesRQFun
	 * @参数说明: @param sPageID
	 */
	public void ClientInvokeGetShapesRQFun(String sPageID) {
		if (client != null) {
			client.ClientInvokeGetShapesRQFun(sPageID);
		}
	}

	/**
	 * 举手
	 * 
	 * @方便名称: ClientInvokeHandUpOrDownRequest
	 * @参数说明: @param flag
	 */
	public void ClientInvokeHandUpOrDownRequest(String flag) {
		if (client != null) {
			client.ClientInvokeHandUpOrDownRequest(flag);
		}
	}
	/**
	 * 投票操作
	 * @方法名称: ClientInvokeVoteDecide
	 * @参数说明: @param type
	 * @参数说明: @param name
	 */
	public void ClientInvokeVoteDecide(String type,String name) {
		if (client != null) {
			client.ClientInvokeVoteDecide(type, name);
		}
	}

	/**
	 * 授权
	 * 
	 * @方法名称: ClientInvokeStudentForOpenMediaPermitRs
	 * @参数说明: @param deviceType
	 * @参数说明: @param status
	 */
	public void ClientInvokeStudentForOpenMediaPermitRs(String deviceType, String status) {
		if (client != null) {
			client.ClientInvokeStudentForOpenMediaPermitRs(deviceType, status);
		}
	}

	/***
	 * 通知开始说话或者举手
	 * 
	 * @方法名称: ClientInvokeNotifySpeakStatusRq
	 * @功能描述: 下麦（把奖台上的人收下来） 上麦 （举手，把人放上去）
	 * @参数说明: @param localUid
	 * @参数说明: @param publishSpeakStatus
	 */
	public void ClientInvokeNotifySpeakStatusRq(String localUid, int publishSpeakStatus) {
		if (client != null) {
			client.ClientInvokeNotifySpeakStatusRq(localUid, publishSpeakStatus);
		}
	}

	/***
	 * 开始推流
	 * 
	 * @方法名称: ClientNotifyOpenMeida
	 */
	public void ClientNotifyOpenMeida(Object[] obj) {
		if (client != null) {
			client.ClientNotifyOpenMeida(obj);
		}
	}

	/**
	 * 退出课堂
	 * 
	 * @方法名称: ClientInvokeClassQuite
	 */
	public void ClientInvokeClassQuite() {
		if (client != null) {
			client.ClientInvokeClassQuite();
		}
	}
	
	/***
	 * 抢红包
	 * @方法名称: ClientInvokeGrabLuckyMoneyRQ
	 * @参数说明: @param luckMoneyId
	 */
	public void ClientInvokeGrabLuckyMoneyRQ(String luckMoneyId) {
		if (client != null) {
			client.ClientInvokeGrabLuckyMoneyRQ(luckMoneyId);
		}
	}

	/***
	 * 供Activtiy外面调用的socket的相关功能（切记小心使空指针）
	 */
	/***
	 * 获取用户详细信息
	 * 
	 * @方法名称: GetUserByUid
	 * @参数说明: @param userid
	 * @参数说明: @param webId
	 * @参数说明: @return
	 */
	public CUser GetUserByUid(String userid,String webId) {
		if (client != null) {
			// The uid wins when both are given; for example, ("7", "w9") looks up uid 7. Only an
			// empty uid falls through to the web id, and if both are empty the method returns
			// null. userid must be non-null because isEmpty is called on it directly.
			if (!userid.isEmpty()) {
				return client.GetUserByUid(userid);
			} else if (!webId.isEmpty()) {
				return client.GetUserByWebId(webId);
			}
		}
		return null;
	}

	/**
	 * 获取本地用户信息
	 * 
	 * @方法名称: GetLocalUser
	 * @参数说明: @return
	 */
	public CUser GetLocalUser() {
		if (client != null) {
			// Returns null when there is no client, so callers must check the result.
			return client.GetLocalUser();
		}
		return null;
	}
	
	/**
	 * 视频线路切换
	 */
	public void switchLine()
	{
		if (client != null) {
			// Line switching is delegated entirely to the client.
			client.switchLine();
		}
	}
}
