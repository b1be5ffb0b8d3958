/*
 * Holds one review entry (text, creation time as text, reviewer picture and name) and turns the
 * obj array of a response into a list of entries. A separate check reports whether a response
 * carries an obj key at all.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateContent {
	private String content;
	private String createDateTime;
	private String evaluaterPicUrl;
	private String evaluaterUserName;
	
	/**
	 * Uses the same two-step parse as the other beans: org.json for the wrapper, then Gson with a
	 * TypeToken for the array. Only JSONException is caught, so a missing obj returns null while a
	 * Gson error propagates.
	 */
	public static ArrayList<EvaluateContent> fromJsonByObjToArray(String json){
		ArrayList<EvaluateContent> evaluateContents = null;
		try {
			JSONObject object = new JSONObject(json);
			evaluateContents = new Gson().fromJson(object.getString("obj"), new TypeToken<ArrayList<EvaluateContent>>() {}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return evaluateContents;
	}
	
	/**
	 * Tests key presence only: {"obj":[]} and {"obj":null} both give true. A document without obj
	 * gives false, and so does unparsable text.
	 */
	public static boolean hasMOreEvaluate(String json){
		boolean result = false;
		try {
			JSONObject object = new JSONObject(json);
			result = object.has("obj");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public String getEvaluaterPicUrl() {
		return evaluaterPicUrl;
	}

	public String getEvaluaterUserName() {
		return evaluaterUserName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	public void setEvaluaterPicUrl(String evaluaterPicUrl) {
		this.evaluaterPicUrl = evaluaterPicUrl;
	}

	public void setEvaluaterUserName(String evaluaterUserName) {
		this.evaluaterUserName = evaluaterUserName;
	}

	@Override
	public String toString() {
		return "EvaluateContent{" +
				"content='" + content + '\'' +
				", createDateTime='" + createDateTime + '\'' +
				", evaluaterPicUrl='" + evaluaterPicUrl + '\'' +
				", evaluaterUserName='" + evaluaterUserName + '\'' +
				'}';
	}
}
