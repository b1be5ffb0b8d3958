/*
 * Holds the outcome of creating an order (result text, creation times, order numbers as one
 * string) and parses it from either a wrapped or a bare response. Gson also fills any fields
 * inherited from Response.
 */
package net.dramevel.bean;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderCreateResult extends Response implements Serializable{
	private String ordersCreateTimes;
	private String result;
	private String order_no_list;
	
	
	public static OrderCreateResult fromJson(String json){
		OrderCreateResult orderCreateResult = null;
		try {
			// Maps the whole text, not an obj value; any exception, including a Gson error, is
			// caught and gives null.
			orderCreateResult = new Gson().fromJson(json, OrderCreateResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderCreateResult;
	}
	
	/**
	 * Uses the obj value when the key exists and otherwise parses the whole text, so
	 * {"obj":{"result":"x"}} and {"result":"x"} give the same result. Any exception yields null.
	 */
	public static OrderCreateResult fromJsonByObj(String json){
		OrderCreateResult orderCreateResult = null;
		try {
			JSONObject object = new JSONObject(json);
			Gson gson = new Gson();
			if(object.has("obj")){
				orderCreateResult = gson.fromJson(object.getString("obj"), OrderCreateResult.class);
			}else{
				orderCreateResult = fromJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderCreateResult;
	}

	public String getOrdersCreateTimes() {
		return ordersCreateTimes;
	}

	public String getResult() {
		return result;
	}

	public String getOrder_no_list() {
		return order_no_list;
	}

	public void setOrder_no_list(String order_no_list) {
		this.order_no_list = order_no_list;
	}

	public void setOrdersCreateTimes(String ordersCreateTimes) {
		this.ordersCreateTimes = ordersCreateTimes;
	}

	public void setResult(String result) {
		this.result = result;
	}

	
	
	
}
