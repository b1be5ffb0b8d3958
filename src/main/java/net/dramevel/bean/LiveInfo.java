/*
 * Describes one live session (times, teacher text, replay and speaking flags, owning product and
 * item) and parses a paged listing response in which obj holds dataList and totalPage. The list
 * and the page count come from separate static methods that each re-parse the same response text,
 * so a caller wanting both passes the string to both. Gson fills fields by matching names and
 * leaves absent keys at their defaults.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveInfo {
	/**
	 * Named values for integer replay flags; no method in this class compares against them.
	 */
	public static final int SUPPORT_REPLAY = 1;
	public static final int UNSUPPORT_REPLAY = 0;
	
	private int consumerType;
	/**
	 * Stored as a long exactly as sent; nothing here counts it down or relates it to startTime.
	 */
	private long countDown;
	private long createDateTime;
	private int createUserId;
	private long endTime;
	private int id;
	private String intro;
	private int isAllowSpeak;
	private int isReplay;
	private String itemName;
	private int modifyUserId;
	private int productId;
	private int productItemId;
	private long startTime;
	private String teacherNameStr;
	private String teachers;
	/**
	 * Gson fills this only if the response has a canPlay key; otherwise it stays false until
	 * setCanPlay is called.
	 */
	private boolean canPlay;
	
	//能否观看回放
	public boolean isCanPlay() {
		return canPlay;
	}
	public void setCanPlay(boolean canPlay) {
		this.canPlay = canPlay;
	}
	/**
	 * Reads obj as text and re-parses it, then maps dataList with a TypeToken. A missing obj or
	 * dataList gives null, and a Gson error propagates.
	 */
	public static ArrayList<LiveInfo> fromJsonByObjToArrayList(String json){
		ArrayList<LiveInfo> lives = null;
		try {
			JSONObject object = new JSONObject(json);
			JSONObject object2= new JSONObject(object.getString("obj"));
			lives = new Gson().fromJson(object2.getString("dataList"), new TypeToken<ArrayList<LiveInfo>>() {}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lives;
	}
	
	/**
	 * Returns -1 when the text cannot be parsed or obj or totalPage is missing, so callers can
	 * tell a failed read from a real count of 0. For example, {"obj":{"totalPage":3}} gives 3 and
	 * {"obj":{}} gives -1.
	 */
	public static int getTotalPage(String json){
		int totalPage = -1;
		try {
			JSONObject object = new JSONObject(json);
			JSONObject object2= new JSONObject(object.getString("obj"));
			totalPage = object2.getInt("totalPage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return totalPage;
	}
	
	public int getConsumerType() {
		return consumerType;
	}
	public long getCountDown() {
		return countDown;
	}
	public long getCreateDateTime() {
		return createDateTime;
	}
	public int getCreateUserId() {
		return createUserId;
	}
	public long getEndTime() {
		return endTime;
	}
	public int getId() {
		return id;
	}
	public String getIntro() {
		return intro;
	}
	public int getIsAllowSpeak() {
		return isAllowSpeak;
	}
	public int getIsReplay() {
		return isReplay;
	}
	public String getItemName() {
		return itemName;
	}
	public int getModifyUserId() {
		return modifyUserId;
	}
	public int getProductId() {
		return productId;
	}
	public int getProductItemId() {
		return productItemId;
	}
	public long getStartTime() {
		return startTime;
	}
	public String getTeacherNameStr() {
		return teacherNameStr;
	}
	public String getTeachers() {
		return teachers;
	}
	public void setConsumerType(int consumerType) {
		this.consumerType = consumerType;
	}
	public void setCountDown(long countDown) {
		this.countDown = countDown;
	}
	public void setCreateDateTime(long createDateTime) {
		this.createDateTime = createDateTime;
	}
	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setIsAllowSpeak(int isAllowSpeak) {
		this.isAllowSpeak = isAllowSpeak;
	}
	public void setIsReplay(int isReplay) {
		this.isReplay = isReplay;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public void setModifyUserId(int modifyUserId) {
		this.modifyUserId = modifyUserId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public void setProductItemId(int productItemId) {
		this.productItemId = productItemId;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setTeacherNameStr(String teacherNameStr) {
		this.teacherNameStr = teacherNameStr;
	}
	public void setTeachers(String teachers) {
		this.teachers = teachers;
	}
}
