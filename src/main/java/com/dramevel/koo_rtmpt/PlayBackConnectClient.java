/*
 * Connects to a playback room and turns the server's calls into notifications on an
 * IConnectPlayBackMsg listener. Once the handshake succeeds, the base class calls connectSuccess,
 * which asks for the room with the ClassID from the login params. getConnectMethodMap maps each
 * incoming server method name to one of the public ServerInvoke* methods. The base class invokes
 * that method by reflection on the main thread with the call's argument array, so these handlers
 * must stay public and take exactly one Object[]. Each handler reads fixed positions of that
 * array.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;

import java.util.ArrayList;
import java.util.Map;

public class PlayBackConnectClient extends BaseConnectClient {
	/**
	 * Set only when the constructor's callback implements IConnectPlayBackMsg, otherwise null;
	 * release also clears it. Every handler checks it, so with no listener the messages are simply
	 * dropped.
	 */
	private IConnectPlayBackMsg mIConnectCallBack ;
	/**
	 * Shared by all instances and filled only by the first construction while it is still null;
	 * dispatch itself goes through getConnectMethodMap.
	 */
	public static Map<String, String> rtmptMethohMap = null;
	private final IConnectSuccess mIConnectSuccess;
	private final IConnectError mIConnectError;
	private final IConnectFailure mIConnectFailure;

	public PlayBackConnectClient(Map<String, String> params, String ip, int port, String domain, boolean encrypted,
								 IConnectSuccess mIConnectSuccess, IConnectFailure mIConnectFailure, IConnectError mIConnectError, IConnectCallBack mIConnectCallBack) {
		super(params, ip, port, domain, encrypted);
		if (rtmptMethohMap == null){
			rtmptMethohMap = ConnectParams.getPlayBackMethodNameMap();
		}

		this.mIConnectSuccess = mIConnectSuccess;
		this.mIConnectError = mIConnectError;
		this.mIConnectFailure = mIConnectFailure;

		// instanceof is false for null, so a null callback leaves the listener null.
		if (mIConnectCallBack instanceof IConnectPlayBackMsg){
			this.mIConnectCallBack = (IConnectPlayBackMsg) mIConnectCallBack;
		}else {
			this.mIConnectCallBack = null;
		}
	}

	@Override
	protected void connectSuccess() {
		//发送进入教室请求
		String class_id = loginParams.get("ClassID" );
		// The room request goes out before the success listener runs; sendRtmptMsg drops it
		// silently if the connection is not up.
		sendRtmptMsg("playNew", new Object[] { class_id });
		if (mIConnectSuccess != null){
			mIConnectSuccess.onSuccess();
		}
	}

	@Override
	protected void connectException(String message) {
		if (mIConnectError != null){
			// Every error reported by this class uses code -1.
			mIConnectError.onError(-1, message);
		}
	}

	@Override
	protected Map<String, String> getConnectMethodMap() {
		// The base class consults this for every incoming server call. Keys are server method
		// names and values are the names of the handler methods below.
		return ConnectParams.getPlayBackMethodNameMap();
	}

	//回放房间初始化数据
	public void ServerInvokeInitRecord(Object[] arguments) {
		// Element 2 must be a number in text form. Anything else throws NumberFormatException,
		// which the reflective dispatcher prints and swallows, so initRecord is not called.
		long offset = Long.parseLong(String.valueOf(arguments[2]));
		String startTime = "2015-08-25 00:00:00";
		if (mIConnectCallBack != null){
			mIConnectCallBack.initRecord(offset, startTime);
		}
	}


	public void ServerInvokeSendRoomInfo(Object[] arguments) {
		Map<String, Object> roomInfoMap = (Map<String, Object>) arguments[1];
		String classTitle = ""; // 课程标题
		if (roomInfoMap != null) {
			// A missing title becomes the text "null", not an empty string; without the map no
			// callback fires.
			classTitle = String.valueOf(roomInfoMap.get("title"));
			if (mIConnectCallBack != null){
				mIConnectCallBack.roomInfo(classTitle);
			}
		}
	}

	public void ServerInvokeDocsAll(Object[] arguments) {
		// Only element 1 is used; a non-ArrayList value makes the cast fail before the listener is
		// reached.
		ArrayList allDocsList = (ArrayList) arguments[1];
		if (mIConnectCallBack != null){
			mIConnectCallBack.getDocsAll(allDocsList);
		}
	}

	public void ServerInvokeShapesAll(Object[] arguments) {

	}

	public void ServerInvokeAddFileAttachList(Object[] arguments) {
	}

	public void ServerInvokePlayBackData(Object[] arguments) {
	}

	public void ServerInvokePlayError(Object[] arguments) {
		if (mIConnectError != null){
			mIConnectError.onError(-1,"playerr");
		}
	}

	public void ServerInvokeShapeIndex(Object[] arguments) {
		if (arguments != null) {
			try {
				Map<String, Object> pageIdObj = (Map<String, Object>) arguments[1];
				// A missing "pageId" key gives a null list. A failed cast, a null element 1 or a
				// short array goes to the catch instead.
				ArrayList pageIdList = (ArrayList) pageIdObj.get("pageId");

				if (mIConnectCallBack != null){
					mIConnectCallBack.shapeIndex(pageIdList);
				}
			} catch (Exception e) {
				// The listener always gets a list. If shapeIndex itself throws inside the try, it
				// is called a second time here with an empty list.
				ArrayList shapeIndexList = new ArrayList();
				if (mIConnectCallBack != null){
					mIConnectCallBack.shapeIndex(shapeIndexList);
				}
			}
		}
	}
	public void ServerInvokeShapesRs(Object[] arguments) {
		// Element 1 is the page id and element 2 the shape list; wrong types throw
		// ClassCastException before any callback.
		String pageId = (String) arguments[1];
		ArrayList shapes = (ArrayList) arguments[2];

		if (mIConnectCallBack != null){
			mIConnectCallBack.onShapeRs(pageId, shapes);
		}
	}

	public void ServerInvokeKickoutNotify(Object[] arguments) {
		if (mIConnectCallBack != null){
			mIConnectCallBack.kickOut();
		}
	}

	public void ServerInvokePlayBackInfo(Object[] arguments) {
		ArrayList playBackInfoList = (ArrayList) arguments[1];
		if (mIConnectCallBack != null){
			mIConnectCallBack.playBackInfo(playBackInfoList);
		}
	}

	public void ServerInvokePlaybackCutData(Object[] arguments) {
		String data = (String) arguments[1];
		if (mIConnectCallBack != null){
			mIConnectCallBack.playbackCutData(data);
		}
	}


	public void getShapeByPage(String pageId){
		// Sent only while connected; otherwise the request is silently dropped.
		sendRtmptMsg("shapesRq", new Object[]{pageId});
	}

	@Override
	public void release() {
		super.release();
		// Runs after the base disconnects, so any handler still running skips its notification.
		mIConnectCallBack =null;
	}
}
