/*
 * Models one carousel entry (image address, link target, link target type, sequence number) and
 * builds the list of entries from a response whose obj key holds a JSON array.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselFigure implements Serializable{
	private String imgUrl;
	private String linkTarget;
	private String sequenceNo;
	private String linkTargetType;
	
	/**
	 * Parses the outer document with org.json, then hands the obj value as text to Gson; the
	 * TypeToken subclass keeps the element type that erasure would drop. A missing obj or bad
	 * outer JSON returns null, while a Gson error is not a JSONException and reaches the caller.
	 */
	public static ArrayList<CarouselFigure> fromJsonByObjToArrayList(String json){
		ArrayList<CarouselFigure> carouselFigures = null;
		try {
			JSONObject object = new JSONObject(json);
			 carouselFigures = new Gson().fromJson(object.getString("obj"), new TypeToken<ArrayList<CarouselFigure>>() {}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return carouselFigures;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLinkTarget() {
		return linkTarget;
	}

	public String getLinkTargetType() {
		return linkTargetType;
	}

	public String getSequenceNo() {
		return sequenceNo;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setLinkTarget(String linkTarget) {
		this.linkTarget = linkTarget;
	}

	public void setLinkTargetType(String linkTargetType) {
		this.linkTargetType = linkTargetType;
	}

	public void setSequenceNo(String sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	@Override
	public String toString() {
		return "linkTargetType: "+linkTargetType+" linkTarget: "+linkTarget+", imaUrl: "+imgUrl+", sequenceNo: "+sequenceNo;
	}
	
	
}
