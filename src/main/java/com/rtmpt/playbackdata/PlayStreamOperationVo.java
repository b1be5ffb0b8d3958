/*
 * Playback operation for one audio or video stream: its name, the stream's own start and length,
 * the slice to play, the publishing user and the display size.
 */
package com.rtmpt.playbackdata;

/**
 * 音视频流：流名、流开始时间、流总时长、播放开始位置和播放时长(秒)，发布者
 */
public class PlayStreamOperationVo extends OperationVo {
    private static final long serialVersionUID = 1L;
    private String streamName;
    /**
     * All four times are held as text, so any arithmetic on them needs parsing first. An unset
     * time is null.
     */
    private String streamStartTime;
    private String streamTotalTime;
    /**
     * playBeginTime and playTotalTime select the part to play, while streamStartTime and
     * streamTotalTime describe the whole stream.
     */
    private String playBeginTime;
    private String playTotalTime;
    /**
     * userType, width and height default to 0 until set.
     */
    private int userType;
    private String userId;
    private String userName;
    private double width;
    private double height;

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getStreamStartTime() {
        return streamStartTime;
    }

    public void setStreamStartTime(String streamStartTime) {
        this.streamStartTime = streamStartTime;
    }

    public String getStreamTotalTime() {
        return streamTotalTime;
    }

    public void setStreamTotalTime(String streamTotalTime) {
        this.streamTotalTime = streamTotalTime;
    }

    public String getPlayBeginTime() {
        return playBeginTime;
    }

    public void setPlayBeginTime(String playBeginTime) {
        this.playBeginTime = playBeginTime;
    }

    public String getPlayTotalTime() {
        return playTotalTime;
    }

    public void setPlayTotalTime(String playTotalTime) {
        this.playTotalTime = playTotalTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
