/*
 * Plays back a recorded class fetched over RTMP. initDate builds the login map. Login loads
 * configuration, can verify the class key, fetches the room's server list and runs a speed test,
 * and execute then starts the connection. After the connect result the server's named callbacks
 * are dispatched by reflection to the ServerInvoke* methods, which load the record length,
 * documents, shapes, shape page index, media cuts and per-second operations. A timer then advances
 * videoCurrentTime and replays each second's operations to the activity through sendClientMsg.
 * Seeking rebuilds the whiteboard from second zero and locates the governing stream, and shape
 * pages for the next ten seconds are requested lazily; playback restarts once pending pages
 * arrive.
 */
package com.renlania.rtmptclient;

import android.content.Context;
import android.util.Log;

import com.lanmelia.switchline.LineManagerUitls;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.BasePlayBlackClassParams;
import com.renlania.BaseClass.CUser;
import com.renlania.BaseClass.LiveInfoVo;
import com.renlania.BaseClass.LiveUserInfoVo;
import com.renlania.BaseClass.ModulePermisionData;
import com.renlania.BaseClass.ServerListManage;
import com.renlania.BaseClass.SystemConfig;
import com.renlania.BaseClass.UserLocalInfo;
import com.renlania.netspeed.CallBack;
import com.renlania.netspeed.PlayBackSpeedTest;
import com.renlania.whiteboard.DocsList;
import com.renlania.whiteboard.PageShape;
import com.rtmpt.playbackdata.ClearShapesVo;
import com.rtmpt.playbackdata.LaserPenOperationVo;
import com.rtmpt.playbackdata.MediaCutVo;
import com.rtmpt.playbackdata.PlayBackDataVo;
import com.dramevel.koo_main.driver.PlayBackPageTimeMap;
import com.rtmpt.playbackdata.PlayStreamOperationVo;
import com.rtmpt.playbackdata.ShapesChangeOperationVo;
import com.rtmpt.playbackdata.ShowPageOperationVo;
import com.utils.LogUtil;
import com.utils.PlayBackProgressManager;
import com.utils.ToolsUtils;
import com.utils.VodToolsUtils;
import com.utils.XMLUtils;
import com.widget.KooData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.red5.server.net.rtmp.RTMPClient;
import org.red5.server.service.IPendingServiceCall;
import org.red5.server.service.IPendingServiceCallback;

/**
 * Serves as the RTMP result callback, the speed-test callback and the IVodClient the activity
 * drives. Server callbacks reach the ServerInvoke* methods reflectively, so each of them must stay
 * public and take a single Object[] parameter.
 */
public class PlayBackRtmptclient implements IPendingServiceCallback,CallBack,IVodClient
{

	private RTMPClient rtmpClient;
	/**
	 * Static, and rebuilt by makeDefaultConnectionParams on every connect attempt.
	 */
	private static Map<String, Object> defParams = null;
	private Timer LoginTimer = null;
	public CUser localUser = new CUser();
	public DocsList docslist = DocsList.getInstance();
	/**
	 * Static map from page id to index entry. ServerInvokeShapeIndex replaces it only while
	 * isFirstLogin is true, and getShapeByPage removes an entry once that page is requested.
	 */
	private static Map<Object, Object> shapePageIndexDict = new HashMap<Object, Object>();
	// Index entries of requested pages, so pages still pending can be asked for again after reconnecting.
	private Map<Object, Object> requestedShapePageIndexDict = new HashMap<Object, Object>();

	public PlayBackRtmptHandlerServer appRtmptServer = null;
	/**
	 * Counts connect attempts. An Exception result triggers a reconnect only while this is at most
	 * 50, and ReleaseAllSource and switchLine reset it.
	 */
	private int curProxyConnectNum = 0;
	/**
	 * Sent as the single argument of the RTMP connect. Its ClassID is also the key for stored
	 * progress, and ReleaseAllSource clears it, which makes later connect attempts abort.
	 */
	public Map<String, String> loginInfo;


	private String classKey;
	private Context context;
	private PlayBackSpeedTest proxySpeedTest;

	private LiveInfoVo liveInfoVo;
	private ArrayList<LiveUserInfoVo> liveUserInofList;
	private HashMap<String, String> testMap;
	private long nextSeekTime = 0;
	private KooData app = KooData.getInstance();

	@Override
	public void initDate(String classID
			, String UserDBID
			, String userName
			, String userType
			, String key,String userInfoStr,String userInfoSEx
			, PlayBackRtmptHandlerServer appserverobj
			, Context context
			) {
		// A new map on each call, so entries from an earlier call are dropped.
		loginInfo = new HashMap<String, String>();

		loginInfo.put("ClassID", classID);
		loginInfo.put("UserDBID", UserDBID);
		loginInfo.put("UserName", userName);
		loginInfo.put("ClientType", "3");
		loginInfo.put("SysInfo", "android");
		if(BaseClassParams.verifyType == "VERIFYTYPE_P")
		{
			loginInfo.put("UserInfo",userInfoStr);
		}
		// UserInfoSEx is added only when it is non-null and non-empty.
		if(userInfoSEx == null || userInfoSEx.equals(""))
		{}else{
			loginInfo.put("UserInfoSEx", userInfoSEx);
		}
				
		String sPCInfo = "android "+android.os.Build.VERSION.RELEASE;
		loginInfo.put("sysVer", sPCInfo);
		loginInfo.put("browserInfo", "");
		loginInfo.put("customer",  BaseClassParams.CUSTOMER);
		loginInfo.put("localIp", "");
		loginInfo.put("appType", "app");
		loginInfo.put("devInfo", android.os.Build.MODEL);
		loginInfo.put("userType", userType);

		localUser.setUserDBId(loginInfo.get("UserDBID").toString());
		// The user type string is converted with ToolsUtils.str2Int before it is stored on
		// localUser.
		localUser.setUserType(ToolsUtils.str2Int(loginInfo.get("userType").toString()));

		localUser.setUserName(loginInfo.get("UserName").toString());

		if(ModulePermisionData.exparam!=null)
		{
			loginInfo.put("UserInfoEx", ModulePermisionData.exparam);
		}
		// Kept for the keyVerif request in Login.
		classKey = key;
		this.context = context;
		appRtmptServer = appserverobj;
	}

	@Override
	public void Login() {
		// Setting isNeedReconnect here lets later Exception results trigger preProxyReconnect
		// again.
		BasePlayBlackClassParams.isSwitchLine = false;

		isNeedReconnect = true;
		rtmpClient = new RTMPClient();

		String configName = BaseClassParams.sysConfigUrl;
		if(BaseClassParams.isLocal)
		{
			configName = BaseClassParams.sysConfigUrl_local;
		}
		ToolsUtils.getSystemConfig(configName,context);

		PlayBackProgressManager.getInstance().readXmlFromFile();
		
		// The key check is skipped only when isCheck is exactly "0". A failed check reports the
		// error and stops the login.
		if(!"0".equals(SystemConfig.getInstance().getIsCheck())){
			boolean checkResult = ToolsUtils.checkUserInfo(SystemConfig.getInstance().getApiUrl()+"/entry/keyVerif?k="+
					classKey+"&random="+System.currentTimeMillis());
			if(checkResult==false){
				// 用户验证失败
				LoginError(KooData.getString(context, KooData.ResStrID.checkusererr));
				return;
			}
		}
		LogUtil.i("vod proxyUrl="+SystemConfig.getInstance().getPlayBackMcuUrl() +"?roomid="+loginInfo.get("ClassID"));
		// Asks the playback MCU for this room's server list. A null reply reports proxymgnull, and
		// the else branch is not entered.
		String proxy = ToolsUtils.executeHttpGet(
				SystemConfig.getInstance().getPlayBackMcuUrl() +"?roomid="+loginInfo.get("ClassID")
				,0);

		LogUtil.i("vod proxy="+proxy);

		if (proxy == null) {
			LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
		} else {
			ServerListManage.proxyList = VodToolsUtils.getPlayBackList(proxy);

			if (ServerListManage.proxyList == null
					|| ServerListManage.proxyList.size() == 0) {
				LoginError(KooData.getString(context, KooData.ResStrID.mediamgnull));
				return;
			} else {
				LineManagerUitls.getInstance().setOutLineListForVod(ServerListManage.proxyList);
				LineManagerUitls.getInstance().initData(context);
				// A single entry that carries "info" is a status message, not a server. Values
				// "0", "1" and "2" pick a message, any other value passes null to LoginError, and
				// the login stops in every case. The local loginInfo hides the field.
				if(ServerListManage.proxyList.size()==1)
				{
					Map<String,String> map = ServerListManage.proxyList.get(0);
					if (map.containsKey("info")) {
						String info = map.get("info");
						String loginInfo = null;
						if ("0".equals(info)) {
							loginInfo = KooData.getString(context, KooData.ResStrID.recodernostart);
						} else if ("1".equals(info)) {
							loginInfo = KooData.getString(context, KooData.ResStrID.classoverdue);
						} else if ("2".equals(info)) {
							loginInfo = KooData.getString(context, KooData.ResStrID.classrecoding);
						}
						LoginError(loginInfo);
						return ; 
					}
				}

				// Twice the number of servers, so three servers give 6.
				BaseClassParams.PROXYMAXCONNECTNUM = ServerListManage.proxyList
						.size() * 2;


				// The speed test is given this object as its callback, and execute receives its
				// "proxyTestOver" result.
				proxySpeedTest = new PlayBackSpeedTest(PlayBackRtmptclient.this);
				proxySpeedTest.initTestData();
				proxySpeedTest.beginTestSpeed(ServerListManage.proxyList);
				return;
			}
		}
	}

	@Override
	public void execute(Object[] obj) {
		// Only "proxyTestOver" is handled. The media address comes from the next media entry,
		// which reuses the proxy list, and then the connection starts.
		if(String.valueOf(obj[0]).equals("proxyTestOver"))
		{
			ServerListManage.medaList = ServerListManage.proxyList;
			Map<String, String> meidaObj = ServerListManage.getNextMedaList();
			BaseClassParams.mediaIp = String.valueOf(meidaObj.get("ip"));
			BaseClassParams.mediaPort = Integer.parseInt(String.valueOf(meidaObj.get("port")));
			LineManagerUitls.getInstance().setSelectAddr(BaseClassParams.mediaIp, BaseClassParams.mediaPort);
			startConnectProxy();
		}
	}

	private void startConnectProxy()
	{
		LogUtil.i("startConnectProxy status2016121601:"+rtmptConnectStatus);

		// Returns while an attempt is still marked Connecting, so overlapping calls from the speed
		// test and the reconnect timer do not open a second connection.
		if (rtmptConnectStatus == BasePlayBlackClassParams.rtmptConnectStatus_Connecting) {
			LogUtil.i("startConnectProxy: return");
			return ;
		}
		LogUtil.i("startConnectProxy :"+ServerListManage.proxyList);
		// An empty list reports the error and releases every resource.
		if (ServerListManage.proxyList == null || ServerListManage.proxyList.size() == 0) {

			// 获取代理服务器列表失败
			LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
			ReleaseAllSource();
			return;
		}else{

			Map<String, String> proxyObj = null;
			// On the first login, or when no proxy has been chosen yet, the next line comes from
			// LineManagerUitls. Otherwise the previous proxy is reused, so a reconnect stays on
			// the same server.
			if (isFirstLogin || BaseClassParams.proxyIp == null) {
				proxyObj = LineManagerUitls.getInstance().getNextLinrMap();
			} else {
				proxyObj = new HashMap<String, String>();
				proxyObj.put("ip", BaseClassParams.proxyIp);
				proxyObj.put("port", String.valueOf(BaseClassParams.proxyPort));
			}

			// A configured serverUrl overrides whichever line was chosen above.
			if (BaseClassParams.serverUrl == null) {
				BaseClassParams.proxyIp = String.valueOf(proxyObj.get("ip"));
				BaseClassParams.proxyPort = Integer.parseInt(String.valueOf(proxyObj.get("port")));
			} else {
				BaseClassParams.proxyIp = String.valueOf(ToolsUtils.getIPByUrl(BaseClassParams.serverUrl));
				BaseClassParams.proxyPort = ToolsUtils.getPortByUrl(BaseClassParams.serverUrl);
			}
			//			（视频服务器列表去掉，直接使用代理数据）
			BaseClassParams.mediaIp = BaseClassParams.proxyIp;
			BaseClassParams.mediaPort = BaseClassParams.proxyPort;

			UserLocalInfo.getInstance().setCurConnectProxy(BaseClassParams.proxyIp+":"+BaseClassParams.proxyPort);
			UserLocalInfo.getInstance().setCurConnectMedia(BaseClassParams.mediaIp+":"+BaseClassParams.mediaPort);




			if (rtmpClient == null) {
				rtmpClient = new RTMPClient();
			}

			// The connection parameters target the "vod" application with the configured protocol
			// type.
			defParams = rtmpClient.makeDefaultConnectionParams(BaseClassParams.proxyIp, BaseClassParams.proxyPort, "vod",
					SystemConfig.getInstance().getProxyProtocolType());
			// After ReleaseAllSource has cleared loginInfo, the connect aborts here with
			// mainconnecterr.
			if (loginInfo == null || !loginInfo.containsKey("ClassID")) {

				LoginError(KooData.getString(context, KooData.ResStrID.mainconnecterr));
				LogUtil.e(KooData.getString(context, KooData.ResStrID.mainconnecterr));
				return;
			}

			// Counted before connecting, so a failed attempt still counts toward the limit of 50.
			curProxyConnectNum++;

			Object[] args = new Object[] { loginInfo };
			// Set before connect() so that a second call returns at the Connecting guard above.
			rtmptConnectStatus = BasePlayBlackClassParams.rtmptConnectStatus_Connecting;//标记为连接中
			try {
				rtmpClient.setEncrypted(false);
				rtmpClient.connect(BaseClassParams.proxyIp, BaseClassParams.proxyPort, defParams, this, args);

				LogUtil.i("playback111: ip :"+BaseClassParams.proxyIp+ ":"+BaseClassParams.proxyPort);
				ClearnTimerTask(LoginTimer);

			} catch (Exception e) {
				LoginError(KooData.getString(context, KooData.ResStrID.mainconnecterr));
				return;
			}
		}
	}

	/**
	 * Holds the disConnect, Connecting or Connected state. Only Connected lets sendRtmptMsg reach
	 * the server.
	 */
	private int rtmptConnectStatus = BasePlayBlackClassParams.rtmptConnectStatus_disConnect;

	@Override
	public void resultReceived(IPendingServiceCall call)
	{
		String MethodName = call.getServiceMethodName();
		LogUtil.i(MethodName);
		// On the connect result the status becomes Connected and "playNew" requests playback. A
		// heartbeat starts after 1 s and repeats every 10 s, and the switch-line flag is cleared.
		if ("connect".equals(MethodName)) {
			rtmptConnectStatus = BasePlayBlackClassParams.rtmptConnectStatus_Connected;
			Object[] args = new Object[] {};
			sendRtmptMsg("playNew", args);

			heartTimer = new Timer();
			heartTimer.schedule(new Task(), 1000, 10 * 1000);
			BasePlayBlackClassParams.isSwitchLine = false;
		} else {

			// 服务端回调按方法名映射到本类同名的处理方法
			if(BasePlayBlackClassParams.rtmptMethohMap.containsKey(MethodName))
			{
				try {
					String invokeMethodName = BasePlayBlackClassParams.rtmptMethohMap.get(MethodName);
					Method method = PlayBackRtmptclient.this.getClass().getMethod(invokeMethodName,new Class[]{Object[].class});
					Object[] params = call.getArguments();
					method.invoke(PlayBackRtmptclient.this, new Object[]{params});
				} catch (Exception e) {
					Object[] params = call.getArguments();
					LogUtil.i(e.toString());
				}

			}else{

				LogUtil.i(MethodName + "【未处理】");

				// An Exception result with null arguments reconnects while at most 50 attempts
				// have been made and no line switch is running. For example, after the 51st
				// attempt control falls to the next block instead, which reports loginerr3 only if
				// still on the first login.
				if("Exception".equals(MethodName) && call.getArguments() == null && curProxyConnectNum <= 50)
				{
					if(BasePlayBlackClassParams.isSwitchLine == false)
					{
						if(isNeedReconnect || rtmpClient != null)
						{
							LogUtil.i("RtmptClient[ resultReceived]"+ MethodName +"【未处理】链接断开");
							preProxyReconnect();
						}
					}
					return;
				}
				if("Exception".equals(MethodName) && call.getArguments() == null)
				{
					if(isFirstLogin)
					{
						LoginError(KooData.getString(context, KooData.ResStrID.loginerr3));
					}
					return;
				}
			}
		}
	}

	/**
	 * Runs on whichever thread delivered the result and blocks it for up to 10 × 3 s = 30 s while
	 * waiting for the network. After that it tears the connection down, restores pending shape
	 * requests, and schedules a new connect 1.5 s later.
	 */
	private void preProxyReconnect()
	{
		//检测网络是否连接
		int preNum = 0;
		while (preNum < 10 && !ToolsUtils.isNetworkAvailable(context)) {
			try {
				Thread.currentThread().sleep(3 * 1000);
				preNum++;
			} catch (Exception e) {
				LoginError(KooData.getString(context, KooData.ResStrID.networkerror));
				return ;
			}
		}
		// 网络无连接
		if (preNum == 10) {
			LoginError(KooData.getString(context, KooData.ResStrID.networkerror));
		}
		//断开所有的资源
		if (rtmpClient != null) {
			rtmpClient.disconnect();
			rtmpClient = null;
		}

		ClearnTimerTask(LoginTimer);
		ClearnTimerTask(heartTimer);

		// Pages still pending in curShapePageMap get their index entries back from
		// requestedShapePageIndexDict. Without this, getShapeByPage would skip them after the
		// reconnect, because their entries were removed when first requested.
		loadShapePageMap = ToolsUtils.recoveryLoadShapeMap(loadShapePageMap,curShapePageMap);
		if(curShapePageMap != null && shapePageIndexDict != null)
		{
			for (String key : curShapePageMap.keySet()) {
				if(requestedShapePageIndexDict.containsKey(key))
				{
					shapePageIndexDict.put(key, requestedShapePageIndexDict.get(key));
				}
			}
		}
		// On the first login the playback clock and the stream end timer are stopped.
		if(isFirstLogin){
			stopSeekTime();
		}

		// 需要重连
		LogUtil.i("proxy 开始重连");
		rtmptConnectStatus = BasePlayBlackClassParams.rtmptConnectStatus_disConnect;

		if(!BasePlayBlackClassParams.isToLogin)
		{
			Timer timer = new Timer();
			// One-shot task. After starting the connect it calls startPlayData only if
			// reconnection is still wanted, the clock is running and pages are pending.
			// startConnectProxy returns before the connect result arrives.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					LogUtil.i(" 开始重连  ");
					startConnectProxy();
					if(isNeedReconnect && isPlaying() && curShapePageMap.size() > 0)
					{
						startPlayData();
					}
					this.cancel();
				}
			}, 1500);
		}
	}


	/**
	 * Errors reach the activity as RtmptNotifyRTMPConnError, with the message as the only
	 * argument.
	 */
	public void LoginError(String info) {
		Object[] obj = new Object[] { info };
		sendClientMsg("RtmptNotifyRTMPConnError", obj);
	}

	/**
	 * Only cancels the timer. Callers null their own field where later code tests it for null.
	 */
	public void ClearnTimerTask(Timer _timer) {
		if (_timer != null) {
			_timer.cancel();
		}
	}

	/**
	 * Messages are dropped when no handler server was given to initDate.
	 */
	private void sendClientMsg(String invokeMethod, Object[] params) {
		if (appRtmptServer != null) {
			appRtmptServer.NotifyActivity(params, invokeMethod);
		}
	}

	/**
	 * Dropped unless the status is Connected and a connection exists. No result callback is
	 * registered.
	 */
	private void sendRtmptMsg(String invokeMethod, Object[] params) {
		boolean hasInvoke = checkRtmptConnect();
		if (hasInvoke && rtmpClient != null && rtmpClient.getConnection() != null) {
			rtmpClient.invoke(invokeMethod, params, null);
		}
	}

	public boolean checkRtmptConnect() {
		return rtmpClient != null && rtmptConnectStatus == BasePlayBlackClassParams.rtmptConnectStatus_Connected;
	}

	/**
	 * True until startPlayData first runs. It gates the first-login-only callbacks and makes
	 * startConnectProxy pick a new line.
	 */
	private boolean isFirstLogin = true;
	private long videoCurrentTime = 0;
	private Timer playBackTimer;
	/**
	 * Maps a second, as a decimal string key, to the operations recorded at that second.
	 */
	private HashMap<String, ArrayList<PlayBackDataVo>> playBackDicData;
	private Timer currentVideoPlayEndFlag;

	/**
	 * Fixed base time. Playback seconds are added to it to produce the display times sent to the
	 * activity.
	 */
	private String beginTime = "2015-08-25 00:00:00";
	private String endTime = null;
	private long totalTime = 0;
	private PlayStreamOperationVo currentVideoStreamOperationVo;
	
	/**
	 * Step in seconds for playBackPrevious and playBackNext.
	 */
	private int nextInterval = 60;

	/**
	 * Each tick advances one record second, with a period of 1000 / playSpeed ms. For example,
	 * speed 2 gives 500 ms and speed 1.5 gives 666 ms. The old timer is cancelled first, so only
	 * one clock runs.
	 */
	private void startPlayBackTime(long curTime) {
		videoCurrentTime = curTime;
		ClearnTimerTask(playBackTimer);
		playBackTimer = null;
		playBackTimer = new Timer();
		playBackTimer.schedule(new playBackTimerFun(), (int) ((1.0 / BaseClassParams.playSpeed) * 1000), (int) ((1.0 / BaseClassParams.playSpeed) * 1000));
	}

	/**
	 * Locks the same monitor as stopCurAndSeekNext. The null check makes a tick that was already
	 * queued when the clock was cancelled do nothing. A second inside a media cut ends the stream
	 * and jumps ahead, and any other second is replayed and then the shape preload runs.
	 */
	public class playBackTimerFun extends TimerTask {
		@Override
		public void run() {
			synchronized (PlayBackRtmptclient.this) {
			if (playBackTimer == null) {
				return;
			}
			// Inclusive bound, so with totalTime 100 seconds 0 through 100 are replayed before the
			// over notice.
			if (videoCurrentTime <= totalTime) {

				if(isAvaiableTime(videoCurrentTime) == false)
				{
					stopCurAndSeekNext();
				}else{
					playBackData(videoCurrentTime);
					videoCurrentTime += 1;
					startPreLoadShape();
					if(videoCurrentTime%10==0){
						Log.d("AVTag","playBackTimerFun "+videoCurrentTime);
					}
				}
			} else {
				ClearnTimerTask(playBackTimer);
				playBackTimer = null;
				stopTeacherVideo(false);
				sendClientMsg("RtmptNotifyPlayBackOver", null);
			}
			}
		}
	}

	private boolean currentVideoIsPlayEnd;
	private boolean isPlayVideo = false;

	/**
	 * Sends the display time and then runs, in stored order, every operation recorded under this
	 * second's key.
	 */
	private void playBackData(long timeIndex) {
		String startTime = ToolsUtils.getTimeByStartTimeAndSeconds(beginTime, timeIndex);
		Object[] params = new Object[] { startTime, endTime, timeIndex };
		sendClientMsg("RtmptNotifyPlayTime", params);
		if (playBackDicData != null) {
			ArrayList<PlayBackDataVo> dataArray = playBackDicData.get(String.valueOf(timeIndex));
			if (dataArray != null && dataArray.size() > 0) {
				for (int i = 0; i < dataArray.size(); i++) {
					PlayBackDataVo playBackObj = dataArray.get(i);
					executionOpertionByData(playBackObj, false);
				}
			}
		}
	}	

	/**
	 * Dispatches on the operation type. In seek mode, types 3, 4 and 8 are ignored. Page, shape
	 * and clear notices are dropped when they target a page other than the one PlayBackPageTimeMap
	 * gives for videoCurrentTime.
	 */
	private void executionOpertionByData(PlayBackDataVo playBackDataObj, Boolean isSeek) {
		switch (playBackDataObj.getDataType()) {
		case 1:
			ShowPageOperationVo showPageOperationVo = (ShowPageOperationVo) playBackDataObj.getDataObj();
			String pageId = showPageOperationVo.getPageID();
			Object[] obj = new Object[] { docslist.GetUrlByPageId(pageId), pageId };
			LogUtil.i("show page " + pageId);
			String curPage = PlayBackPageTimeMap.getPageId(String.valueOf(videoCurrentTime));
			if(isSeek && curPage != null && !pageId.equals(curPage))
			{
				return;
			}
			sendClientMsg("RtmptNotifyShowPage", obj);
			break;
		case 2:
			ShapesChangeOperationVo shapesChangeOperationVo = (ShapesChangeOperationVo) playBackDataObj.getDataObj();
			PageShape shape = docslist.ConvertObjectToPageShape(shapesChangeOperationVo.getShapesObj());
			// The shape is applied to docslist before the page filter, so document state stays
			// complete even when the notice is skipped.
			docslist.flushObjectToShapeList(shape);
			Object[] shapeArgs = new Object[] { shape.getSharpID(), shape.getEventType(), shape.getPageId() };
			String curPage2 = PlayBackPageTimeMap.getPageId(String.valueOf(videoCurrentTime));
			if(shape.getPageId() == null || (isSeek && curPage2 != null && !shape.getPageId().equals(curPage2)))
			{
				return;
			}
			sendClientMsg("RtmptNotifyWBShapeUpdate", shapeArgs);
			break;
		case 3: // 现在是音频和视频都走这里
			if (isSeek) {
				return;
			}
			PlayStreamOperationVo playStreamObj = (PlayStreamOperationVo) playBackDataObj.getDataObj();
			// Only teacher streams with a positive total time start, and they start from their
			// recorded begin time.
			if (playStreamObj.getUserType() == BaseClassParams.userType_Teacher && Double.parseDouble(playStreamObj.getPlayTotalTime()) > 0) {
				playTeacherVideo(playStreamObj, Long.parseLong(playStreamObj.getPlayBeginTime()), false);
			}
			break;
		case 4:
			if (isSeek) {
				return;
			}
			PlayStreamOperationVo playStreamObj4 = (PlayStreamOperationVo) playBackDataObj.getDataObj();
			if (playStreamObj4.getUserType() == BaseClassParams.userType_Teacher && Double.parseDouble(playStreamObj4.getPlayTotalTime()) > 0) {
				playTeacherVideo(playStreamObj4, Long.parseLong(playStreamObj4.getPlayBeginTime()), false);
			}
			break;
		case 5:
			LaserPenOperationVo laserPenOperationVo = (LaserPenOperationVo) playBackDataObj.getDataObj();
			Object[] param = new Object[] { null, laserPenOperationVo.getLaserPenInfo() };
			sendClientMsg("RtmptNotifyOnLaserPenInfo", param);
			break;
		case 8:
			if (isSeek) {
				return;
			}
			PlayStreamOperationVo playStreamObj8 = (PlayStreamOperationVo) playBackDataObj.getDataObj();
			if (playStreamObj8.getUserType() == BaseClassParams.userType_Teacher && Float.parseFloat(playStreamObj8.getPlayTotalTime()) > 0) {
				playTeacherVideo(playStreamObj8, Long.parseLong(playStreamObj8.getPlayBeginTime()), false);
			}
			break;
		case 9:
			ClearShapesVo clearShapesVo = (ClearShapesVo) playBackDataObj.getDataObj();
			// The page id is read from the "PageID" key. Its shapes are removed from docslist even
			// if the notice below is skipped.
			String pageid = ((String) ((Map<String, Object>) clearShapesVo.getClearShpaesObj()).get("PageID")).toString();
			DocsList.getInstance().RemovePageAllShape(pageid);
			Object[] params = new Object[] { clearShapesVo.getClearShpaesObj() };
			
			String curPage3 = PlayBackPageTimeMap.getPageId(String.valueOf(videoCurrentTime));
			if(isSeek)
			{
				if (curPage3 != null && !pageid.equals(curPage3))
				{
					return;
				}
			}
			
			sendClientMsg("RtmptNotifyClearShapesBC", params);
			break;
		}
	}

	/**
	 * Records the stream and tells the activity to show it. The uid is the stream name before the
	 * first dot, so "123.flv" gives "123". With start 100, begin 5 and current 110, startTime is
	 * 105 and liveTime is 5. A parse failure is swallowed, which can leave the fields partly
	 * updated.
	 */
	private void playTeacherVideo(PlayStreamOperationVo videoObj, Long seekTime, Boolean isDeskShare) {
		try{
			if (isDeskShare == false) {
				isPlayVideo = true;
				currentVideoStreamOperationVo = videoObj;

				String uid = String.valueOf(videoObj.getStreamName().split("\\.")[0]);
				playUid = uid;
				String name = String.valueOf(videoObj.getUserName());
				String index = "";

				int micStatus = 1;
				int cameraStatus = 1;

				int userType = 1;
				int AudioDevice = 1;
				int VideoDevice = 1;
				if ((userType == BaseClassParams.userType_Student) || (userType == BaseClassParams.userType_Assistant) || (currentVideoStreamOperationVo == null)) {
					return;
				}
				int startTime = Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime());
				int liveTime = (int) (videoCurrentTime - (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime())));
				Object[] paramObj = new Object[] { uid, name, index, micStatus, cameraStatus, userType, AudioDevice, VideoDevice, liveTime, startTime };
				sendClientMsg("RtmptNotifyVideoStatus", paramObj);

			}
	
			currentVideoIsPlayEnd = false;
			ClearnTimerTask(currentVideoPlayEndFlag);
			currentVideoPlayEndFlag = null;
			// Stored for startVideoTime. With start 100, total 60, begin 5 and current 110 it is
			// (100+60-5-110)×1000 = 45000 ms.
			videoDurTime = (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getPlayTotalTime()) - Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime()) - videoCurrentTime) * 1000;
			Log.d("AVTag", "playTeacherVideo "+videoDurTime +"  startTime:"+videoObj.getStreamStartTime()+"  totalTime:"+videoObj.getPlayTotalTime()+" beginTime:"+videoObj.getPlayBeginTime()+"  curTime:"+videoCurrentTime);
		}catch(Exception ex){}
	}
	/**
	 * Milliseconds left in the current stream. startVideoTime consumes it and resets it to zero
	 * after scheduling.
	 */
	private long videoDurTime = 0;
	/**
	 * Schedules currentVideoPlayEndFun only when time remains. A zero or negative value schedules
	 * nothing.
	 */
	private void startVideoTime(){
		if (currentVideoStreamOperationVo != null){
			videoDurTime = (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getPlayTotalTime()) - Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime()) - videoCurrentTime) * 1000;
			if(videoDurTime > 0){
				ClearnTimerTask(currentVideoPlayEndFlag);
				currentVideoPlayEndFlag = null;
				currentVideoPlayEndFlag = new Timer();
				currentVideoPlayEndFlag.schedule(new currentVideoPlayEndFun(), videoDurTime);
				videoDurTime = 0;
			}
		}
	}
	/**
	 * Sends an empty uid with zero mic and camera status, which clears the video view in the
	 * activity.
	 */
	private void stopTeacherVideo(Boolean isDeskShare)  {
		if (isDeskShare == false) {
			isPlayVideo = false;
			String uid = "";
			String name = "";
			String index = "";
			int micStatus = 0;
			int cameraStatus = 0;
			
			int userType = 1;
			int AudioDevice = 1;
			int VideoDevice = 1;

			if ((userType == BaseClassParams.userType_Student) || (userType == BaseClassParams.userType_Assistant)) {
				return;
			}

			Object[] paramObj = new Object[] { uid, name, index, micStatus, cameraStatus, userType, AudioDevice, VideoDevice, 0, 0 };
			sendClientMsg("RtmptNotifyVideoStatus", paramObj);
			Log.d("AVTag", "stopTeacherVideo");
		}
	}

	/**
	 * The null check under the lock makes the task do nothing if stopSeekTime cleared the field
	 * before it ran.
	 */
	public class currentVideoPlayEndFun extends TimerTask {
		@Override
		public void run() {
			synchronized (PlayBackRtmptclient.this) {
				if (currentVideoPlayEndFlag != null) {
					stopCurAndSeekNext();
				}
			}
		}
	}

	/**
	 * With totalTime 300 and current 296, the over notice is sent. With current 120 and the next
	 * stream operation at 150, the time moves to 150, then 151, and PreSeekPlay(151) follows.
	 */
	public synchronized void stopCurAndSeekNext() {
		currentVideoStreamOperationVo = null;
		currentVideoIsPlayEnd = true;
		stopTeacherVideo(false);
		
		stopSeekTime();

		if(videoCurrentTime > totalTime -5 )
		{
			Object[] params = new Object[] { "" };
			sendClientMsg("RtmptNotifyPlayBackOver",params);
		}else{
			seekNextVideoOrAudioPlay();
			videoCurrentTime += 1;
			PreSeekPlay(videoCurrentTime);
		}
	}

	/**
	 * Scans from the current second up to totalTime - 1 for the first stream operation of type 3,
	 * 4 or 8. If none is found the time is left unchanged, and playBackDicData must already be
	 * loaded.
	 */
	private void seekNextVideoOrAudioPlay() {
		for (int key = (int) videoCurrentTime; key < totalTime; key++) {
			ArrayList<PlayBackDataVo> dataArray = playBackDicData.get(String.valueOf(key));
			if (dataArray != null && dataArray != null && dataArray.size() > 0) {
				for (int i = 0; i < dataArray.size(); i++) {
					PlayBackDataVo playBackObj = dataArray.get(i);
					if (playBackObj.getDataType() == 3 || playBackObj.getDataType() == 4 || playBackObj.getDataType() == 8) {
						videoCurrentTime = key;
						return;
					}
				}
			}
		}
	}

	/**
	 * Without a current stream only the clock restarts. The end timer fires one second earlier
	 * than in startVideoTime.
	 */
	@Override
	public void goOnBackPlay(int seekTime) {
		// Resumes the media in the activity and restarts the clock from the current second.
		stopSeekTime();
		sendClientMsg("RtmptInvokeResumePlayMedia", null);
		startPlayBackTime(videoCurrentTime);
		if (currentVideoStreamOperationVo == null) {
			return;
		}

		// With start 100, total 60, begin 5 and current 110 the delay is (100+60-5-110-1)×1000 =
		// 44000 ms.
		long delayTime = (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getPlayTotalTime()) - Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime()) - videoCurrentTime - 1) * 1000;

		ClearnTimerTask(currentVideoPlayEndFlag);
		currentVideoPlayEndFlag = null;
		currentVideoPlayEndFlag = new Timer();
		currentVideoPlayEndFlag.schedule(new currentVideoPlayEndFun(), delayTime);
	}

	/**
	 * Restarts the clock from the current second and schedules the stream end from the
	 * videoDurTime that playTeacherVideo left.
	 */
	@Override
	public void beginBackPlayWB() {
		ClearnTimerTask(playBackTimer);
		playBackTimer = null;
		startPlayBackTime(videoCurrentTime);
		startVideoTime();
	}

	/**
	 * Stops both timers and asks the activity to pause the stream of the last started uid.
	 */
	@Override
	public void pauseBackPlay() {
		stopSeekTime();
		Object[] params = new Object[] { playUid };
		sendClientMsg("RtmptInvokePausePlayMedia", params);
	}

	/**
	 * Moves back nextInterval seconds, with a floor of 0, so 45 goes to 0.
	 */
	public void playBackPrevious() {
		int previousTime = (int) (videoCurrentTime - nextInterval >= 0 ? videoCurrentTime - nextInterval : 0);
		SeekPlay(previousTime);
	}

	public void playBackNext() {
		// Moves ahead nextInterval seconds, with totalTime as the cap. With current 250 and
		// totalTime 300 the target is 300, and SeekPlay then treats it as the end.
		int nextTime = (int) (nextInterval + videoCurrentTime < totalTime ? nextInterval + videoCurrentTime : totalTime);
		SeekPlay(nextTime);
	}

	private String playUid;

	/**
	 * Nulling both fields makes isPlaying false and makes tasks that are already queued return
	 * without acting.
	 */
	@Override
	public void stopSeekTime() {
		ClearnTimerTask(playBackTimer);
		playBackTimer = null;

		ClearnTimerTask(currentVideoPlayEndFlag);
		currentVideoPlayEndFlag = null;
		checkResult = BasePlayBlackClassParams.checkseek_NoStatus;
	}

	private int checkResult = BasePlayBlackClassParams.checkseek_NoStatus;

	private void getCheckStreamTime(long total) {
		checkResult = checkSeek(total);
		if (checkResult == BasePlayBlackClassParams.checkseek_inStream_isCurStream) {
			videoCurrentTime = total;
		} else if (checkResult == BasePlayBlackClassParams.checkseek_inStream_notCurStream) {
			videoCurrentTime = total;
		} else if (checkResult != BasePlayBlackClassParams.checkseek_hasStream) {
			// 最后一个流
			videoCurrentTime = totalTime;
		}

	}

	/**
	 * Moves a time out of any media cut and stores it as progress. It then stops the clock and
	 * tells the activity to stop the media and wait. Within the last five seconds playback is
	 * finished; otherwise the shape preload leads through startPlayData back to SeekPlay.
	 */
	@Override
	public void PreSeekPlay(long total) {
		
		long avaiTime = getAvailableTime(total);
		boolean isfinish = false;
		// With totalTime 300, a request for 120 that falls inside a cut from 100 to 130 becomes
		// 131. A request for 296 or later is treated as finished.
		if(avaiTime >= totalTime-5)
		{
			isfinish = true;
			avaiTime = totalTime;
		}
		videoCurrentTime = avaiTime > totalTime?totalTime:avaiTime;
		
		if(loginInfo != null&&loginInfo.containsKey("ClassID"))
		{
			PlayBackProgressManager.getInstance().storeProgress(loginInfo.get("ClassID"), videoCurrentTime);
		}
		
		stopSeekTime();
		
		String isOver = isfinish?"1":"0";
		Object[] params = new Object[] { isOver};
		sendClientMsg("RtmptInvokeStopPlayMediaForWaitNextPlay", params);
		if(isfinish == false)
		{
			startPreLoadShape();
		}else {
			// 播完
			String startTime = ToolsUtils.getTimeByStartTimeAndSeconds(beginTime, videoCurrentTime);
			Object[] playTimeParams= new Object[] { startTime, endTime, totalTime };
			sendClientMsg("RtmptNotifyPlayTime", playTimeParams);
			sendClientMsg("RtmptNotifyPlayBackOverForTimeOut", null);
		}
	}

	
	/**
	 * Positions playback but does not restart the clock. When a stream is found,
	 * findRightSeekInfoMedia has already moved videoCurrentTime past its start. A time inside a
	 * cut goes to PreSeekPlay, and any other time rebuilds the whiteboard up to the current
	 * second.
	 */
	public void SeekPlay(long total) {

		// Past totalTime - 5 the over notice is sent and the time is capped, and the seek still
		// continues.
		if(total > totalTime -5 )
		{
			total = totalTime;
			Object[] params = new Object[] { ""};
			sendClientMsg("RtmptNotifyPlayBackOver",params);
		}

		stopSeekTime();
		currentVideoIsPlayEnd = true;
		checkResult = checkSeek(total);
		if (checkResult == BasePlayBlackClassParams.checkseek_inStream_isCurStream) {
			videoCurrentTime = total;
		} else if (checkResult == BasePlayBlackClassParams.checkseek_inStream_notCurStream) {
			videoCurrentTime = total;
		} else {
			if (checkResult == BasePlayBlackClassParams.checkseek_hasStream) {
				String startTime = ToolsUtils.getTimeByStartTimeAndSeconds(beginTime, videoCurrentTime);
				Object[] params = new Object[] { startTime, endTime, videoCurrentTime };
				sendClientMsg("RtmptNotifyPlayTime", params);
			} else {
				// 最后一个流
				videoCurrentTime = totalTime;
				String startTime = ToolsUtils.getTimeByStartTimeAndSeconds(beginTime, videoCurrentTime);
				Object[] params = new Object[] { startTime, endTime, videoCurrentTime };
				sendClientMsg("RtmptNotifyPlayTime", params);
				ClearnTimerTask(playBackTimer);
				playBackTimer = null;
				stopTeacherVideo(false);
				sendClientMsg("RtmptNotifyPlayBackOver", null);
				playWhiteBoard(totalTime,true);
				// A seek from zero that finds no stream at all means the record has no media.
				if(total == 0 && videoCurrentTime == totalTime)
				{
					BasePlayBlackClassParams.vodHasMedia = false;
				}
				return;
			}
		}
		if(isAvaiableTime(videoCurrentTime) == false)
		{
			PreSeekPlay(videoCurrentTime);
		}else{
			playWhiteBoard(videoCurrentTime, true);
		}
	}

	/**
	 * Clears every shape, then replays each non-stream operation from second 0 through seekEnd.
	 * The work therefore grows with the seek position.
	 */
	private void playWhiteBoard(long seekEnd, boolean isSeek) {
		docslist.RemovePageAllShape();
		sendClientMsg("RtmptNotifyClearShapesBC", null);
		// 页面时间数据
		for (long key = 0; key <= seekEnd; key++) {
			ArrayList<PlayBackDataVo> dataArray = playBackDicData.get(String.valueOf(key));

			if (dataArray != null && dataArray != null && dataArray.size() > 0) {
				for (int i = 0; i < dataArray.size(); i++) {
					PlayBackDataVo playBackObj = dataArray.get(i);
					if (4 == playBackObj.getDataType() || 3 == playBackObj.getDataType() || 8 == playBackObj.getDataType()) {
						continue;
					}

					executionOpertionByData(playBackObj, isSeek);
				}
			}
		}
	}

	/**
	 * Seeking exactly to totalTime finds no stream. Otherwise the left search runs first, and the
	 * right search runs only when the left one reports outStream.
	 */
	private int checkSeek(long seekTimeIndex) {
		int findseek = BasePlayBlackClassParams.checkseek_NoStatus;

		if (seekTimeIndex == totalTime) {
			findseek = BasePlayBlackClassParams.checkseek_hasNoStream;
		} else {
			findseek = findLeftSeekInfoMedia(seekTimeIndex);
			if (findseek == BasePlayBlackClassParams.checkseek_inStream_isCurStream) { // 属于当前流
				return findseek;
			} else if (findseek == BasePlayBlackClassParams.checkseek_inStream_notCurStream) {// 属于其他流
				return findseek;
			} else {
				if (findseek == BasePlayBlackClassParams.checkseek_outStream) {
					findseek = findRightSeekInfoMedia(seekTimeIndex);
				}
			}
		}
		return findseek;
	}

	/**
	 * Walks back to the nearest second that has a stream operation, and the first such operation
	 * decides the result. With start 100, begin 5 and total 60 the window is 105 < t < 165, so t =
	 * 140 starts that stream and t = 105 returns outStream.
	 */
	private int findLeftSeekInfoMedia(long seekTimeIndex) {
		if (playBackDicData == null) {
			return BasePlayBlackClassParams.checkseek_outStream;
		} else {
			long key = 0;
			for (key = seekTimeIndex; key >= 0; key--) {
				ArrayList<PlayBackDataVo> dataArray = playBackDicData.get(String.valueOf(key));

				if (dataArray != null && dataArray != null && dataArray.size() > 0) {
					for (int i = 0; i < dataArray.size(); i++) {
						PlayBackDataVo playBackObj = dataArray.get(i);
						if (4 == playBackObj.getDataType() || 3 == playBackObj.getDataType() || 8 == playBackObj.getDataType()) {

							PlayStreamOperationVo playStreamObj = (PlayStreamOperationVo) playBackObj.getDataObj();

							if (seekTimeIndex < (Integer.parseInt(playStreamObj.getStreamStartTime()) + Integer.parseInt(playStreamObj.getPlayBeginTime()) + Integer.parseInt(playStreamObj.getPlayTotalTime()))
									&& seekTimeIndex > (Integer.parseInt(playStreamObj.getStreamStartTime()) + Integer.parseInt(playStreamObj.getPlayBeginTime()))) {
								long l = seekTimeIndex - (Long.parseLong(playStreamObj.getStreamStartTime()) + Long.parseLong(playStreamObj.getPlayBeginTime()));
								videoCurrentTime = seekTimeIndex;
								stopTeacherVideo(false);
								executionOpertionByData(playBackObj, false);
								return BasePlayBlackClassParams.checkseek_inStream_notCurStream;
							} else {
								return BasePlayBlackClassParams.checkseek_outStream;
							}
						}
					}
				}
			}
			return BasePlayBlackClassParams.checkseek_outStream;
		}
	}

	/**
	 * Starts the first stream operation at or after the seek time and leaves videoCurrentTime one
	 * second past it. When no such operation exists, the result is hasNoStream.
	 */
	private int findRightSeekInfoMedia(long seekTimeIndex) {
		if (playBackDicData == null) {
			return BasePlayBlackClassParams.checkseek_outStream;
		} else {
			long key = seekTimeIndex;
			for (key = seekTimeIndex; key <= totalTime; key++) {
				ArrayList<PlayBackDataVo> dataArray = playBackDicData.get(String.valueOf(key));

				if (dataArray != null && dataArray != null && dataArray.size() > 0) {
					for (int i = 0; i < dataArray.size(); i++) {
						PlayBackDataVo playBackObj = dataArray.get(i);
						if (4 == playBackObj.getDataType() || 3 == playBackObj.getDataType() || 8 == playBackObj.getDataType()) {
							videoCurrentTime = key;
							stopTeacherVideo(false);
							executionOpertionByData(playBackObj, false);
							videoCurrentTime = key + 1;
							return BasePlayBlackClassParams.checkseek_hasStream;
						}
					}
				}
			}
			return BasePlayBlackClassParams.checkseek_hasNoStream;
		}

	}

	/**
	 * Accepted only on the first login. paramObj[2] holds the record length in seconds, from which
	 * endTime is derived. This callback must arrive before the playback data, because those
	 * handlers pass totalTime to PlayBackPageTimeMap.
	 */
	public void ServerInvokeInitRecord(Object[] paramObj) {
		if (isFirstLogin) {
			BasePlayBlackClassParams.isSigin = true;
			LogUtil.i("ServerInvokeInitRecord:"+paramObj);
			beginTime = "2015-08-25 00:00:00";
			totalTime = Long.parseLong(String.valueOf(paramObj[2]));
			endTime = ToolsUtils.getTimeByStartTimeAndSeconds(beginTime, totalTime);
			Object[] params = new Object[] { null, beginTime, String.valueOf(paramObj[2]), endTime, videoCurrentTime };

			LogUtil.i("beginTime:"+beginTime+"  totalTime:"+totalTime);
			sendClientMsg("RtmptNotifyInitRecodData", params);
		}
	}

	public void ServerInvokeSendRoomInfo(Object[] paramObj) {
		if (isFirstLogin) {
			sendClientMsg("RtmptNotifyRoomInfo", paramObj);
			LogUtil.i("ServerInvokeSendRoomInfo:"+paramObj);
		}
	}

	public void ServerInvokeDocsAll(Object[] paramObj) { // 获取文档信息
		if (isFirstLogin) {
			docslist.Objs2Docs(paramObj, 1);
			LogUtil.i("ServerInvokeDocsAll:"+paramObj);
		}
	}

	/**
	 * paramObj[1] is a list of shape objects, each converted and flushed into docslist.
	 */
	public void ServerInvokeShapesAll(Object[] paramObj) {
		if (isFirstLogin) {
			ArrayList<Object> array = (ArrayList<Object>) paramObj[1];
			for (Object object : array) {
				PageShape shape = docslist.ConvertObjectToPageShape(object);
				docslist.flushObjectToShapeList(shape);
			}
			LogUtil.i("ServerInvokeShapesAll:"+paramObj);
		}
	}

	public void ServerInvokeAddFileAttachList(Object[] paramObj) {
		if (isFirstLogin) {
			LogUtil.i("ServerInvokeAddFileAttachList:"+paramObj);
		}
	}

	/**
	 * Handled on every login, unlike ServerInvokePlayBackInfo. The "RC" entry is added to
	 * loginInfo. Playback starts with SeekPlay(0) only when the app is in the foreground.
	 */
	public void ServerInvokePlayBackData(Object[] paramObj) {
		sendClientMsg("RtmptNotifyPlayBaclDataReady",null);
		
		BaseClassParams.isVodSigin = true;
		PlayBackPageTimeMap.initData();
		playBackDicData = ToolsUtils.formatPlayBackData((ArrayList<Object>) paramObj[1]);
		PlayBackPageTimeMap.formateOtherData(totalTime);
		LogUtil.i("ServerInvokePlayBackData:"+paramObj);
		loginInfo.put("RC", "RC");
		if(ToolsUtils.isBackground(context)==false){
			Log.v("AVTag", "在前台");
			SeekPlay(0);
		}else{
			Log.v("AVTag", "在后台");
		}
	}

	/**
	 * Pages already scheduled for loading. ReleaseAllSource and switchLine clear it, and
	 * preProxyReconnect rebuilds it.
	 */
	private HashMap<String, String> loadShapePageMap = new HashMap<String, String>();
	/**
	 * Pages that must arrive before playback starts while the clock is stopped.
	 * ServerInvokeShapesRs removes each page as it arrives.
	 */
	private HashMap<String, String> curShapePageMap = new HashMap<String, String>();

	/**
	 * Cleared only by ReleaseAllSource. Login, ServerInvokePlayError and switchLine set it again.
	 */
	private boolean isNeedReconnect = true;

	/**
	 * Returns to the first-login state so the init callbacks are accepted again, then disconnects
	 * and reconnects.
	 */
	public void ServerInvokePlayError(Object[] paramObj) {
		isNeedReconnect = true;
		isFirstLogin = true;
		LogUtil.i("ServerInvokePlayBackData:"+paramObj);
		LogUtil.i("清理所有缓存数据...");

		rtmptConnectStatus = BasePlayBlackClassParams.rtmptConnectStatus_disConnect;
		stopSeekTime();

		//断开所有的资源
		if (rtmpClient != null) {
			rtmpClient.disconnect();
			rtmpClient = null;
		}

		preProxyReconnect();
	}

	/**
	 * paramObj[1] is a map whose "pageId" list ToolsUtils.Array2Map turns into the page index. A
	 * null result becomes an empty map.
	 */
	public void ServerInvokeShapeIndex(Object[] paramObj) {
		if(isFirstLogin)
		{
			if(paramObj != null)
			{
				ArrayList<Object> array = (ArrayList<Object>) ((Map<Object, Object>) paramObj[1]).get("pageId");
				shapePageIndexDict = ToolsUtils.Array2Map(array);
				if(shapePageIndexDict == null)
				{
					shapePageIndexDict = new HashMap<Object, Object>();
				}
			}
		}
	}


	/**
	 * paramObj[1] holds the page id and paramObj[2] its operations, which are merged into
	 * playBackDicData. When no page remains pending and the clock is stopped, playback starts. A
	 * null parse result leaves the page pending.
	 */
	public void ServerInvokeShapesRs(Object[] paramObj) {

		String pageId = (String) paramObj[1];
		LogUtil.i("getShapeInfo loadRs:" + pageId);
		HashMap<String, ArrayList<PlayBackDataVo>> tmpMap = ToolsUtils.formatPlayBackData( (ArrayList<Object>) paramObj[2]);
		LogUtil.i("getShapeInfo loadRs:Over");
		if(tmpMap != null)
		{
			playBackDicData = ToolsUtils.mergeMap(playBackDicData, tmpMap);
			if(curShapePageMap != null && curShapePageMap.containsKey(pageId))
			{
				curShapePageMap.remove(pageId);
			}

			if((curShapePageMap == null || curShapePageMap.size() == 0) && playBackTimer == null)
			{
				startPlayData();
			}
		}
	}

	public void ServerInvokeKickoutNotify(Object[] paramObj) {
		LoginError(KooData.getString(context, KooData.ResStrID.loginvodother));
	}

	public void loginLocalVodError() {
		LoginError(KooData.getString(context, KooData.ResStrID.localPlayerror));
	}

	/**
	 * Accepted only on the first login. It resumes from the stored progress for this class, and
	 * playback begins once the pages for the next ten seconds have arrived.
	 */
	public void ServerInvokePlayBackInfo(Object[] paramObj) {
		if (isFirstLogin) {
			BaseClassParams.isVodSigin = true;
			PlayBackPageTimeMap.initData();
			playBackDicData = ToolsUtils.formatPlayBackData((ArrayList<Object>) paramObj[1]);
			PlayBackPageTimeMap.formateOtherData(totalTime);
			LogUtil.i("ServerInvokePlayBackData:"+paramObj);
			loginInfo.put("RC", "RC");

			if(loginInfo != null&&loginInfo.containsKey("ClassID"))
			{
				videoCurrentTime = PlayBackProgressManager.getInstance().getProgressByClassId(loginInfo.get("ClassID"));
			}
			startPreLoadShape();
		}
	}

	private List<MediaCutVo> mediaCutVoList = null;

	/**
	 * paramObj[1] is an XML string that is parsed into the media cut list.
	 */
	public void ServerInvokePlaybackCutData(Object[] paramObj) {
		String cuts = (String) paramObj[1];
		mediaCutVoList = XMLUtils.resolveMediaCutInfo(cuts);
	}

	/**
	 * A time strictly inside a cut moves to that cut's end plus one. Cuts are checked in list
	 * order, so with cuts (10,20) then (20,30), time 15 becomes 21 and then 31.
	 */
	private long getAvailableTime(long time) {
		if (mediaCutVoList != null && mediaCutVoList.size() != 0) {
			for (MediaCutVo mediaCut : mediaCutVoList) {
				if (mediaCut != null && time < mediaCut.getEndTime() && time > mediaCut.getStartTime()) {
					time = mediaCut.getEndTime()+1;
				}
			}
		}
		return time;
	}

	/**
	 * Cut boundaries count as available, because both comparisons are strict.
	 */
	private boolean isAvaiableTime(long time) {
		boolean ret = true;
		if (mediaCutVoList != null && mediaCutVoList.size() != 0) {
			for (MediaCutVo mediaCut : mediaCutVoList) {
				if (mediaCut != null && time < mediaCut.getEndTime() && time > mediaCut.getStartTime()) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Looks at the window from the current second to ten seconds later, capped at totalTime. While
	 * playing, new pages are only requested. Otherwise they become the pending set, and with
	 * nothing pending playback starts if the clock is stopped.
	 */
	private void startPreLoadShape() {
		long startTime = videoCurrentTime ;
		long endTime = startTime + 10;
		endTime = (endTime > totalTime?totalTime:endTime);

		if(isPlaying())
		{
			HashMap<String, String> tmpShapePageMap = ToolsUtils.getNeedLoadshapePageIdByRangeTime(loadShapePageMap, playBackDicData, shapePageIndexDict, startTime, endTime);
			ToolsUtils.mergeLoadShapeMap(loadShapePageMap, tmpShapePageMap);
			if(tmpShapePageMap != null && tmpShapePageMap.isEmpty() == false)
			{
				for (String key : tmpShapePageMap.keySet()) {
					LogUtil.i("getShapeInfo preload ing:" + key);
					getShapeByPage(key);
				}
			}

		}else{
			// 预加载
			curShapePageMap = ToolsUtils.getNeedLoadshapePageIdByRangeTime(loadShapePageMap, playBackDicData,shapePageIndexDict, startTime, endTime);
			ToolsUtils.mergeLoadShapeMap(loadShapePageMap, curShapePageMap);

			if(curShapePageMap != null && curShapePageMap.isEmpty() == false)
			{
				for (String key : curShapePageMap.keySet()) {
					LogUtil.i("getShapeInfo preload:" + key);
					getShapeByPage(key);
				}
			}else{
				if(playBackTimer == null)
				{
					startPlayData();
				}
			}
		}

	}

	/**
	 * Each page is requested once, and again only if still pending at a reconnect, because its
	 * index entry is removed after the request.
	 * Pages without a non-null index entry are never requested.
	 */
	public void getShapeByPage(String pageId) {
		if(shapePageIndexDict != null && shapePageIndexDict.containsKey(pageId)
				&& shapePageIndexDict.get(pageId) != null)
		{
			Object[] args = new Object[] { pageId };
			sendRtmptMsg("shapesRq", args); // 请求画笔信息
			requestedShapePageIndexDict.put(pageId, shapePageIndexDict.get(pageId));
			shapePageIndexDict.remove(pageId);
		}
	}

	/**
	 * The first call ends the first-login phase, so the init callbacks are ignored afterwards. The
	 * seek to the current second happens only in the foreground.
	 */
	private void startPlayData()
	{
		if(isFirstLogin)
		{
			isFirstLogin = false;
			sendClientMsg("RtmptNotifyPlayBaclDataReady",null);
		}
		if(ToolsUtils.isBackground(context)==false){
			Log.v("AVTag", "在前台");
			SeekPlay(videoCurrentTime);
		}else{
			Log.v("AVTag", "在后台");
		}
	}

	public void SendDeviceInfo() {
		UserLocalInfo userLocalInfo = UserLocalInfo.getInstance();

		String sPCInfo = "android "+android.os.Build.VERSION.RELEASE;
		Map<String, String> param = new HashMap<String, String>();
		param.put("sysVersion", sPCInfo);
		param.put("browerInfo", "");
		param.put("customer", BaseClassParams.CUSTOMER);
		param.put("localIp", "127.0.0.1");
		param.put("accessMethod", "app");
		param.put("devInfo", android.os.Build.MODEL);

		Object[] args = new Object[] { param };
	}

	/**
	 * Passes the page id back to the activity as RtmptNotifyGetShapesRS, without sending anything
	 * to the server.
	 */
	@Override
	public void ClientInvokeGetShapesRQFun(String sPageID) {
		Object[] objs = new Object[] { sPageID };
		sendClientMsg("RtmptNotifyGetShapesRS", objs);
	}

	@Override
	public CUser GetLocalUser() {
		return localUser;
	}

	/**
	 * Disables reconnection, clears loginInfo and the proxy address, and resets the server lists.
	 * It then disconnects and releases the speed test connections.
	 */
	@Override
	public void ReleaseAllSource() {


		curProxyConnectNum = 0;

		isNeedReconnect = false;
		BaseClassParams.isVodSigin = false;
		stopTeacherVideo(false);
		checkResult = BasePlayBlackClassParams.checkseek_NoStatus;
		loadShapePageMap.clear();
		LogUtil.i("清理所有缓存数据...");

		rtmptConnectStatus = BasePlayBlackClassParams.rtmptConnectStatus_disConnect;
		BasePlayBlackClassParams.isSigin = false;
		BaseClassParams.proxyIp = null;
		stopSeekTime();
		ClearnTimerTask(heartTimer);
		ClearnTimerTask(playBackTimer);
		ClearnTimerTask(currentVideoPlayEndFlag);
		currentVideoPlayEndFlag = null;

		ServerListManage.initData();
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

		System.gc();
		LogUtil.i("清理完毕...");
	}

	private Timer heartTimer = null;

	/**
	 * Heartbeat sent every 10 s. It is dropped while not connected.
	 */
	public class Task extends TimerTask {
		@Override
		public void run() {
			LogUtil.i("heart HB");
			sendRtmptMsg("HB", null);
		}
	}


	/**
	 * Requires both the global play flag and a running clock.
	 */
	private boolean isPlaying()
	{
		return BaseClassParams.vodIsPlay && playBackTimer != null;
	}

	@Override
	public void exitPlayByOnlyWifiPlay() {
		LoginError(KooData.getString(context, KooData.ResStrID.onlywifiplay));
	}

	/**
	 * Saves progress, then resets to the first-login state so startConnectProxy takes the next
	 * line. isSwitchLine suppresses Exception-triggered reconnects until the connect result clears
	 * it.
	 */
	@Override
	public void switchLine() {
		if(loginInfo != null&&loginInfo.containsKey("ClassID"))
		{
			PlayBackProgressManager.getInstance().storeProgress(loginInfo.get("ClassID"), videoCurrentTime);
		}

		loadShapePageMap.clear();
		Object[] paramObj=new Object[]{1};
		sendClientMsg("RtmptNotifyStartSwitchLine",paramObj);



		curProxyConnectNum = 0;

		stopTeacherVideo(false);
		BasePlayBlackClassParams.isSwitchLine = true;
		isNeedReconnect = true;
		isFirstLogin = true;
		LogUtil.i("清理所有缓存数据...");

		rtmptConnectStatus = BasePlayBlackClassParams.rtmptConnectStatus_disConnect;
		stopSeekTime();
		ClearnTimerTask(heartTimer);
		ClearnTimerTask(playBackTimer);

		//断开所有的资源
		if (rtmpClient != null) {
			rtmpClient.disconnect();
			rtmpClient = null;
		}

		preProxyReconnect();
	}

}
