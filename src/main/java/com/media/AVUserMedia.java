package com.media;

import com.renlania.BaseClass.BaseClassParams;

/**
 * Per-user media state kept in AdapterJni.userMediaList and looked up by uid. An index field set
 * to -1 means no decoder is recorded for that user.
 */
public class AVUserMedia {
	public String uid = null;
	public String name = null;
	public int type = 0;
	//0:mean the speaker mic is closed;
	//1:mean the speaker mic is opened ;
	public int micStatus = 0;
	
	//0: mean the speaker camera is closed
	//1: mean the speaker camera is opened
	public int macStatus = 0;
	//视频解码器索引
	public Integer videoIdx = new Integer(-1);
	//音频解码器索引
	public Integer audioIdx = new Integer(-1); 
	//音频采样率
	public Integer audioRate = new Integer(-1); 
	//音频通道
	public Integer audioChannel = new Integer(-1); 
	//是否播放视频
	public boolean isPlayVideo = false;
	//是否播放音
	public boolean isPlayAudio = false;
	//是否下行码流
	public boolean isDownMedia = true;
	public String mediaIndex = "000";
	//视频流地址
	public String videoUrl = "";
	
	public String videoUrlForFree = "";
	
	//音频流地址
	public String audioUrl = "";
	//绘制的surface
	public VideoPlayer videoPlayer = null;
	//视频流名称
	public String mediaName = "liveV";
	//桌面共享情况
	public int deskShareStatus = BaseClassParams.DeskShareStatus_NO;
	
	/**
	 * Used only when building VOD stream addresses. It stays 0 for entries added through
	 * AddMediaPlayer.
	 */
	public int liveTime;
	
}
