/*
 * Carries the full description of one course as returned under a response's obj key: pricing, sale
 * state, teachers, chapters, schedule times and counters. fromJsonByObj is the only method here
 * that builds an instance from JSON. Gson fills each field whose name matches a JSON key, so
 * renaming a field silently stops it being filled. Everything else is plain getters and setters
 * with no checks, and the integer constants name flag values that no method in this class reads.
 */
package net.dramevel.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class CourseDetail implements Serializable{
	/**
	 * Named values for integer flags; when a response omits isFree, that field stays 0, which
	 * equals PAY.
	 */
	public static final int FREE = 1;
	public static final int PAY = 0;
	
	/**
	 * Purchase-state codes; 2 has no name here, and nothing in this class compares against these.
	 */
	public static final int PAY_STATE_NOT_BUY = 0;
	public static final int PAY_STATE_BUY = 1;
	public static final int PAY_STATE_ERROR = 3;
	
	/**
	 * Fields absent from the JSON keep Java defaults: 0 for numbers, false for booleans, and null
	 * for strings, arrays and lists.
	 */
	private int accountId;
	private String applicableUsers;
	private long applyDateTime;
	private String applyProposal;
	private String bbsUrl;
	private int collectCount;
	private long createDateTime;
	private int createUserId;
	/**
	 * Unlike price, which is a float, discountPrice and originalPrice are strings, so callers must
	 * parse them before doing arithmetic.
	 */
	private String discountPrice;
	private long expireDateTime;
	private String iconUrl;
	private String iconUrlStr;
	private String intro;
	private int isFree;
	private int isReplay;
	private int isSale;
	/**
	 * Gson fills Chapter and Teacher elements from nested JSON arrays; for Java serialization of
	 * this object to succeed, those element types must be serializable as well.
	 */
	private ArrayList<Chapter> items;
	/**
	 * Gson fills this from a JSON array; a missing key leaves it null rather than empty.
	 */
	private String[] knowledgeIds;       
	private int liveCount;
	private int liveStatus;
	private int mark;
	private String mobileIconUrl;
	private long modifyDateTime;
	private String name;
	private ArrayList<Teacher> newTeacherList;
	private long nextEndTime;
	private long nextStartTime;
	/**
	 * offSale and onSale are stored separately, so nothing here keeps them opposite to each other.
	 */
	private boolean offSale;
	private boolean onSale;
	private String originalPrice;
	private String ownerName;
	private long playbackEndTime;
	private float price;
	private int productCategoryId;
	private String productCategoryName;
	private int productId;
	private int protocolStatus;
	private long publishDateTime;
	private String rate;
	private int restrictCount;
	private int saleCount;
	private int status;
	private String studyTargets;
	private String summary;
	private ArrayList<Teacher> teacherList;
	private String teacherNames;
	private long undercarriageTime;
	private long uneffectiveDate;
	
	/**
	 * Parses the outer document with org.json, takes the obj value as text and maps it onto this
	 * class with Gson. Every exception is caught, so bad JSON, a missing obj key or a Gson mapping
	 * error all yield null after the stack trace is printed, and callers must check for null.
	 */
	public static CourseDetail fromJsonByObj(String json){
		CourseDetail courseDetail = null;
		try {
			JSONObject object = new JSONObject(json);
			Gson gson = new Gson();
			// Gson creates the instance itself and sets the private fields directly, so none of
			// the setters below run during parsing.
			courseDetail = gson.fromJson(object.getString("obj"), CourseDetail.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return courseDetail;
	}

	public int getAccountId() {
		return accountId;
	}

	public String getApplicableUsers() {
		return applicableUsers;
	}

	public long getApplyDateTime() {
		return applyDateTime;
	}

	public String getApplyProposal() {
		return applyProposal;
	}

	public String getBbsUrl() {
		return bbsUrl;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public long getCreateDateTime() {
		return createDateTime;
	}

	public int getCreateUserId() {
		return createUserId;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public long getExpireDateTime() {
		return expireDateTime;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getIconUrlStr() {
		return iconUrlStr;
	}

	public String getIntro() {
		return intro;
	}

	/**
	 * Raw integer from the response, not a boolean; only 0 and 1 have names in this class.
	 */
	public int getIsFree() {
		return isFree;
	}

	public int getIsReplay() {
		return isReplay;
	}

	public int getIsSale() {
		return isSale;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * object.
	 */
	public ArrayList<Chapter> getItems() {
		return items;
	}

	/**
	 * Hands out the stored array, so writing into it changes this object's contents.
	 */
	public String[] getKnowledgeIds() {
		return knowledgeIds;
	}

	public int getLiveCount() {
		return liveCount;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public int getMark() {
		return mark;
	}

	public String getMobileIconUrl() {
		return mobileIconUrl;
	}

	public long getModifyDateTime() {
		return modifyDateTime;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Teacher> getNewTeacherList() {
		return newTeacherList;
	}

	public long getNextEndTime() {
		return nextEndTime;
	}

	public long getNextStartTime() {
		return nextStartTime;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public long getPlaybackEndTime() {
		return playbackEndTime;
	}

	/**
	 * A float holds about seven significant digits, so large or finely divided amounts may not
	 * round-trip exactly.
	 */
	public float getPrice() {
		return price;
	}

	public int getProductCategoryId() {
		return productCategoryId;
	}

	public String getProductCategoryName() {
		return productCategoryName;
	}

	public int getProductId() {
		return productId;
	}

	public int getProtocolStatus() {
		return protocolStatus;
	}

	public long getPublishDateTime() {
		return publishDateTime;
	}

	public String getRate() {
		return rate;
	}

	public int getRestrictCount() {
		return restrictCount;
	}

	public int getSaleCount() {
		return saleCount;
	}

	public int getStatus() {
		return status;
	}

	public String getStudyTargets() {
		return studyTargets;
	}

	public String getSummary() {
		return summary;
	}

	public ArrayList<Teacher> getTeacherList() {
		return teacherList;
	}

	public String getTeacherNames() {
		return teacherNames;
	}

	public long getUndercarriageTime() {
		return undercarriageTime;
	}

	public long getUneffectiveDate() {
		return uneffectiveDate;
	}

	/**
	 * Reads offSale alone; it does not consult onSale or isSale.
	 */
	public boolean isOffSale() {
		return offSale;
	}

	public boolean isOnSale() {
		return onSale;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public void setApplicableUsers(String applicableUsers) {
		this.applicableUsers = applicableUsers;
	}

	public void setApplyDateTime(long applyDateTime) {
		this.applyDateTime = applyDateTime;
	}

	public void setApplyProposal(String applyProposal) {
		this.applyProposal = applyProposal;
	}

	public void setBbsUrl(String bbsUrl) {
		this.bbsUrl = bbsUrl;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public void setCreateDateTime(long createDateTime) {
		this.createDateTime = createDateTime;
	}

	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public void setExpireDateTime(long expireDateTime) {
		this.expireDateTime = expireDateTime;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setIconUrlStr(String iconUrlStr) {
		this.iconUrlStr = iconUrlStr;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public void setIsReplay(int isReplay) {
		this.isReplay = isReplay;
	}

	public void setIsSale(int isSale) {
		this.isSale = isSale;
	}

	/**
	 * Stores the given reference without copying, so later changes to the caller's list are
	 * visible here.
	 */
	public void setItems(ArrayList<Chapter> items) {
		this.items = items;
	}

	/**
	 * Keeps the caller's array as is, so later writes to it change this object.
	 */
	public void setKnowledgeIds(String[] knowledgeIds) {
		this.knowledgeIds = knowledgeIds;
	}

	public void setLiveCount(int liveCount) {
		this.liveCount = liveCount;
	}

	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public void setMobileIconUrl(String mobileIconUrl) {
		this.mobileIconUrl = mobileIconUrl;
	}

	public void setModifyDateTime(long modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewTeacherList(ArrayList<Teacher> newTeacherList) {
		this.newTeacherList = newTeacherList;
	}

	public void setNextEndTime(long nextEndTime) {
		this.nextEndTime = nextEndTime;
	}

	public void setNextStartTime(long nextStartTime) {
		this.nextStartTime = nextStartTime;
	}

	public void setOffSale(boolean offSale) {
		this.offSale = offSale;
	}

	public void setOnSale(boolean onSale) {
		this.onSale = onSale;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setPlaybackEndTime(long playbackEndTime) {
		this.playbackEndTime = playbackEndTime;
	}

	/**
	 * No range check: negative or NaN values are stored unchanged.
	 */
	public void setPrice(float price) {
		this.price = price;
	}

	public void setProductCategoryId(int productCategoryId) {
		this.productCategoryId = productCategoryId;
	}

	public void setProductCategoryName(String productCategoryName) {
		this.productCategoryName = productCategoryName;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setProtocolStatus(int protocolStatus) {
		this.protocolStatus = protocolStatus;
	}

	public void setPublishDateTime(long publishDateTime) {
		this.publishDateTime = publishDateTime;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setRestrictCount(int restrictCount) {
		this.restrictCount = restrictCount;
	}

	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStudyTargets(String studyTargets) {
		this.studyTargets = studyTargets;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * teacherList and newTeacherList are set independently; nothing links them.
	 */
	public void setTeacherList(ArrayList<Teacher> teacherList) {
		this.teacherList = teacherList;
	}

	public void setTeacherNames(String teacherNames) {
		this.teacherNames = teacherNames;
	}

	public void setUndercarriageTime(long undercarriageTime) {
		this.undercarriageTime = undercarriageTime;
	}

	/**
	 * Like every setter here, accepts any value without validation.
	 */
	public void setUneffectiveDate(long uneffectiveDate) {
		this.uneffectiveDate = uneffectiveDate;
	}


	
}
