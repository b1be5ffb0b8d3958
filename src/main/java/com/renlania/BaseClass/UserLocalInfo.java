/*
 * Process-wide holder for where this device is connected: the signalling proxy, the media server,
 * the local IP and the media speed-test result as text. Each value is set and read through plain
 * accessors on the single instance.
 */
package com.renlania.BaseClass;

/**
 * 本机的连接信息：当前信令/媒体服务器、本机ip与媒体测速结果，用于上报
 */
public class UserLocalInfo {
	private static UserLocalInfo instance;
	private String curConnectProxy;
	private String curConnectMedia;
	private String localIp;
	private String mediaTestInfo;

	/**
	 * Created lazily on the first call. It is synchronized so two threads calling at once cannot
	 * create two instances.
	 */
	public static synchronized UserLocalInfo getInstance() {
		if (instance == null) {
			instance = new UserLocalInfo();
		}
		return instance;
	}

	public String getCurConnectProxy() {
		return curConnectProxy;
	}

	public void setCurConnectProxy(String curConnectProxy) {
		this.curConnectProxy = curConnectProxy;
	}

	public String getCurConnectMedia() {
		return curConnectMedia;
	}

	public void setCurConnectMedia(String curConnectMedia) {
		this.curConnectMedia = curConnectMedia;
	}

	public String getLocalIp() {
		return localIp;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public String getMediaTestInfo() {
		return mediaTestInfo;
	}

	public void setMediaTestInfo(String mediaTestInfo) {
		this.mediaTestInfo = mediaTestInfo;
	}
}
