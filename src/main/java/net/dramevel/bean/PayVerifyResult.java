/*
 * Carries a payment check's success flag and message, parsed from a response's obj key.
 */
package net.dramevel.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PayVerifyResult {
	private String messageInfo;
	private boolean success;
	
	/**
	 * Returns null on bad outer JSON or a missing obj; a Gson mapping error is not caught.
	 */
	public static PayVerifyResult fromJsonByObj(String json){
		PayVerifyResult result = null;
		try {
			JSONObject object = new JSONObject(json);
			result = new Gson().fromJson(object.getString("obj"), PayVerifyResult.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getMessageInfo() {
		return messageInfo;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setMessageInfo(String messageInfo) {
		this.messageInfo = messageInfo;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
}
