/*
 * Pairs a name with a product id and builds lists of these pairs from two response shapes: one
 * with the array under obj, and one nested under content, data and resultList.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryIntro {
	private String name;
	private int productId;
	
	
	/**
	 * Follows the other obj-array parsers and returns null when obj is missing.
	 */
	public static ArrayList<HistoryIntro> fromJsonToArray(String json){
		ArrayList<HistoryIntro> histores = null;
		try {
			JSONObject object = new JSONObject(json);
			histores  = new Gson().fromJson(object.getString("obj"), new TypeToken<ArrayList<HistoryIntro>>() {
			}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return histores;
	}

		/**
		 * Walks content, then data, reading each as text and re-parsing it into a JSONObject,
		 * before Gson maps resultList. A missing key at any level gives null, while a Gson error
		 * propagates.
		 */
		public static ArrayList<HistoryIntro> fromJsonToArrayAudition(String json){
			ArrayList<HistoryIntro> histores = null;
			try {
				JSONObject object = new JSONObject(json);
			    JSONObject object2  = new JSONObject(object.getString("content"));
			     JSONObject data = new JSONObject( object2.getString("data"));
				histores  = new Gson().fromJson(data.getString("resultList"), new TypeToken<ArrayList<HistoryIntro>>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return histores;
		}


	public String getName() {
		return name;
	}
	public int getProductId() {
		return productId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}


	@Override
	public String toString() {
		return "HistoryIntro{" +
				"name='" + name + '\'' +
				", productId=" + productId +
				'}';
	}
}
