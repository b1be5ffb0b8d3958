/*
 * Declares the operations a playback client exposes: setup with class, user and handler data,
 * login, seeking, pausing and resuming playback, whiteboard shape requests, line switching and
 * releasing resources.
 */
package com.renlania.rtmptclient;

import android.content.Context;

import com.renlania.BaseClass.CUser;

public interface IVodClient {

	public void initDate(String classid, String dbid, String name, String type, String classKey,String userInfoStr,String sep, PlayBackRtmptHandlerServer playBackRtmptHandlerServer,Context context);
	public void Login();
	public CUser GetLocalUser();
	public void ReleaseAllSource();
	public void PreSeekPlay(long time);
	public void stopSeekTime();
	public void goOnBackPlay(int a);
	public void pauseBackPlay();
	public void exitPlayByOnlyWifiPlay();
	public void ClientInvokeGetShapesRQFun(String sPageID);
	public void beginBackPlayWB();
	public void switchLine();
}
