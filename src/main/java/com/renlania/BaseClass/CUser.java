/*
 * Plain mutable record for one classroom participant, holding role, ids, display name, device,
 * camera and microphone states, and the media server index; setters store values without checks.
 */
package com.renlania.BaseClass;

public class CUser {
	/**
	 * Uses the same codes as BaseClassParams.userType_Student, userType_Teacher and
	 * userType_Assistant.
	 */
	private int userType = 0; //0-学生,1-老师,2-助教
	/**
	 * CUserList finds and removes users by comparing this with equals. While it is null, the user
	 * matches no id.
	 */
	private String userId = null;  //要通过id进行索引
	private String userDBId = null;  //要通过id进行索引
	private String userName = null;
	private int userIdType = 0; // 0-数字,1-字符串
	private int videoDeviceStatus = 0; //0-不存在,1-存在
	private int audioDeviceStatus = 0; //0-不存在,1-存在
	private int camerStatus = 0; //0-没开启,1-开启
	private int micStatus = 0;  //0-没开启,1-开启
	/**
	 * Starts as "000", the same default as BaseClassParams.mediaIndex.
	 */
	private String mediaIndex = "000";   //用户所在的媒体服务器编号
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserDBId() {
		return userDBId;
	}

	public void setUserDBId(String userDBId) {
		this.userDBId = userDBId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMediaIndex() {
		return mediaIndex;
	}

	public void setMediaIndex(String mediaIndex) {
		this.mediaIndex = mediaIndex;
	}

	public int getUserType() {
		return userType;
	}
	/**
	 * Stores any int. A value other than 1 never counts as a teacher in CUserList.
	 */
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public int getVideoDeviceStatus() {
		return videoDeviceStatus;
	}
	public void setVideoDeviceStatus(int videoDeviceStatus) {
		this.videoDeviceStatus = videoDeviceStatus;
	}
	public int getAudioDeviceStatus() {
		return audioDeviceStatus;
	}
	public void setAudioDeviceStatus(int audioDeviceStatus) {
		this.audioDeviceStatus = audioDeviceStatus;
	}
	public int getCamerStatus() {
		return camerStatus;
	}
	public void setCamerStatus(int camerStatus) {
		this.camerStatus = camerStatus;
	}
	public int getMicStatus() {
		return micStatus;
	}
	public void setMicStatus(int micStatus) {
		this.micStatus = micStatus;
	}

	public void setUserIdType(int type) {
		this.userIdType = type;
	}


	public int getUserIdType() {
		return userIdType;
	}

	
}
