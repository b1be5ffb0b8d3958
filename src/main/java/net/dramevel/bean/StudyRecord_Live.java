/*
 * Records one user's viewing of a single live lesson, with its progress and timing, as a
 * Serializable value. Only id, userId, userProductId, liveId, process and beginPlayTime have
 * accessors or constructor parameters. The remaining fields are public and are set directly.
 * toString prints every field.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * 单节课的观看记录表
 * 
 * 
 */
public class StudyRecord_Live implements Serializable {

	/**
	 * A fixed ID keeps records written earlier readable after compatible class changes; changing
	 * this value makes older serialized records fail to load.
	 */
	private static final long serialVersionUID = 11L;
	
	/**
	 * Boxed Long so it can be null; the no-argument and four-argument constructors leave it null.
	 */
	private Long id;
	private String userId;
	

	/** 商品id */
	private long userProductId;
	
	 /**
     *直播A或直播B
     */
    private int liveId;
	/**
	 * 播放进度，0.2_0.4_0.3
	 */
	private String process;
	
	
	/**
	 * 课程id
	 */
	public long courseId;
	/**
	 * 课程节点id
	 */
	public long nodeId;
	
	
	/**
	 * 商品名称
	 */
	public String productName;
	/**
	 * 视频名称
	 */
	public String videoName;
	
	/**
	 * 直播 session id
	 */
	public String sep;

	public int liveType;
	public long learningSubjectId;
	public int liveGroupId;
	public String orderNo;
	public long productId;
	public long productLine;
	/**
	 * 商品线时的，学季ID
	 */
	public long seasonId;
	/**
	 * 0学生1老师
	 */
	public int userType;
	/**
	 * No constructor sets endTime or startTime, so both stay 0 until assigned directly.
	 */
	public long endTime;
	public long startTime;
	/**
	 * Only the six-argument constructor sets this field; the other constructors leave it 0.
	 */
	public long beginPlayTime;

 
	public StudyRecord_Live() {
    }


	/**
	 * Leaves id null and every public field, plus beginPlayTime, at its default.
	 */
	public StudyRecord_Live(String userId, long userProductId,int liveId, String process) {
		super();
		this.userId = userId;
		this.userProductId = userProductId;
		this.liveId = liveId;
		this.process = process;
	}

	/**
	 * Sets the known id and start-of-play time, but still leaves every public field at its
	 * default.
	 */
	public StudyRecord_Live(Long id, String userId, long userProductId,
			int liveId, String process, long beginPlayTime) {
		super();
		this.id = id;
		this.userId = userId;
		this.userProductId = userProductId;
		this.liveId = liveId;
		this.process = process;
		this.beginPlayTime = beginPlayTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getUserProductId() {
		return userProductId;
	}

	public void setUserProductId(long userProductId) {
		this.userProductId = userProductId;
	}

	public int getLiveId() {
		return liveId;
	}

	public void setLiveId(int liveId) {
		this.liveId = liveId;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}


	public long getBeginPlayTime() {
		return beginPlayTime;
	}

	public void setBeginPlayTime(long beginPlayTime) {
		this.beginPlayTime = beginPlayTime;
	}
	
	@Override
	public String toString() {
		// Null fields print as the text null. Example: a record from the four-argument constructor
		// shows id=null and beginPlayTime=0.
		final StringBuilder sb = new StringBuilder("StudyRecord_Live{");
		sb.append("id=").append(id);
		sb.append(", userId='").append(userId).append('\'');
		sb.append(", userProductId=").append(userProductId);
		sb.append(", liveId=").append(liveId);
		sb.append(", process='").append(process).append('\'');
		sb.append(", courseId=").append(courseId);
		sb.append(", nodeId=").append(nodeId);
		sb.append(", productName='").append(productName).append('\'');
		sb.append(", videoName='").append(videoName).append('\'');
		sb.append(", sep='").append(sep).append('\'');
		sb.append(", liveType=").append(liveType);
		sb.append(", learningSubjectId=").append(learningSubjectId);
		sb.append(", liveGroupId=").append(liveGroupId);
		sb.append(", orderNo='").append(orderNo).append('\'');
		sb.append(", productId=").append(productId);
		sb.append(", productLine=").append(productLine);
		sb.append(", seasonId=").append(seasonId);
		sb.append(", userType=").append(userType);
		sb.append(", endTime=").append(endTime);
		sb.append(", startTime=").append(startTime);
		sb.append(", beginPlayTime=").append(beginPlayTime);
		sb.append('}');
		return sb.toString();
	}
}
