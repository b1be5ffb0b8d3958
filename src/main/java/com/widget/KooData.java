/*
 * Process-wide singleton for the current class session: the signalling and playback services, the
 * native player, the main-thread Handler, the video container and the last whiteboard page image.
 * Screens set these and other code reads them through the shared instance. resetData clears only
 * the video container and whiteboard state. free also drops the services, the player and the
 * Handler.
 */
package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.LinearLayout;

import com.media.AdapterJni;
import com.renlania.rtmptclient.AppRtmptHandlerServer;
import com.renlania.rtmptclient.LiveVerRtmptHandlerServer;
import com.renlania.rtmptclient.PlayBackRtmptHandlerServer;

/**
 * 教室全局数据：当前的信令服务、播放器、主界面 Handler 和白板当前页
 */
public class KooData {

	/**
	 * 提示文字，与同名字符串资源对应
	 */
	public enum ResStrID {
		/**
		 * Each constant's name is looked up as a string resource name, so renaming a constant
		 * needs the matching resource renamed too.
		 */
		proxymgnull, networkerror, mainconnecterr, mediamgnull, classerror, serverdisconnect, loginerr, loginerr3,
		serverdisconnectforoper, onlywifiplay, loginvodother, localPlayerror, classnoexits, checkusererr, roomparamserr,
		recodernostart, openMediaDocTip, noTeacherNoTgif, noTeacherNoPraise, loginother, hello, classrecoding, classoverdue
	}

	private static KooData instance;

	private AppRtmptHandlerServer service;
	private PlayBackRtmptHandlerServer vodService;
	private LiveVerRtmptHandlerServer liveVerServer;
	private AdapterJni avJni;
	private Handler handerMain;
	private LinearLayout sdlVideoPlayerId;
	private Bitmap wbBmp;
	private String wbPageID;
	private boolean bWhiteBoard;

	public static synchronized KooData getInstance() {
		if (instance == null) {
			instance = new KooData();
		}
		return instance;
	}

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	public static String getString(Context context, ResStrID id) {
		// Resolved at runtime by name. getIdentifier returns 0 when no such resource exists, and
		// then the constant name itself is returned; for example, networkerror shows as
		// "networkerror".
		int resId = context.getResources().getIdentifier(id.name(), "string", context.getPackageName());
		return resId == 0 ? id.name() : context.getString(resId);
	}

	/**
	 * 记录白板当前页的图片，供全屏白板显示
	 */
	public void setWbData(Bitmap wbBmp, String pageID, boolean bWhiteBoard) {
		this.wbBmp = wbBmp;
		this.wbPageID = pageID;
		this.bWhiteBoard = bWhiteBoard;
	}

	/**
	 * Playback stores its page exactly as live does, so both write the same fields.
	 */
	public void setPlayBackWbData(Bitmap wbBmp, String pageID, boolean bWhiteBoard) {
		setWbData(wbBmp, pageID, bWhiteBoard);
	}

	/**
	 * 退出教室时清空本次上课的数据
	 */
	public void resetData() {
		wbBmp = null;
		wbPageID = null;
		bWhiteBoard = false;
		// The services, the player and the Handler stay set here; free clears those as well.
		sdlVideoPlayerId = null;
	}

	public void free() {
		resetData();
		service = null;
		vodService = null;
		liveVerServer = null;
		avJni = null;
		handerMain = null;
	}

	public AppRtmptHandlerServer getService() {
		return service;
	}

	public void setService(AppRtmptHandlerServer service) {
		this.service = service;
	}

	public PlayBackRtmptHandlerServer getVodService() {
		return vodService;
	}

	public void setVodService(PlayBackRtmptHandlerServer vodService) {
		this.vodService = vodService;
	}

	public LiveVerRtmptHandlerServer getLiveVerServer() {
		return liveVerServer;
	}

	public void setLiveVerServer(LiveVerRtmptHandlerServer liveVerServer) {
		this.liveVerServer = liveVerServer;
	}

	public AdapterJni getAvJni() {
		return avJni;
	}

	public void setAvJni(AdapterJni avJni) {
		this.avJni = avJni;
	}

	public Handler getHanderMain() {
		return handerMain;
	}

	public void setHanderMain(Handler handerMain) {
		this.handerMain = handerMain;
	}

	public LinearLayout getSdlVideoPlayerId() {
		return sdlVideoPlayerId;
	}

	public void setSdlVideoPlayerId(LinearLayout sdlVideoPlayerId) {
		this.sdlVideoPlayerId = sdlVideoPlayerId;
	}

	public Bitmap getWbBmp() {
		return wbBmp;
	}

	public String getWbPageID() {
		return wbPageID;
	}

	public void setWBPageID(String wbPageID) {
		this.wbPageID = wbPageID;
	}

	public boolean getbWhiteBoard() {
		return bWhiteBoard;
	}
}
