/*
 * Plain data holder for one red bag record: id, user id, num, name, validity and description
 * strings plus an int status, read and written through getters and setters.
 */
package com.lanmelia.redbags;

public class RedBagEntity {
	
	/**
	 * String fields start empty, not null, so getters return a non-null string until a setter
	 * stores something else; status starts at 0.
	 */
	private String luckyMoneyId = "";
	
	private String userId = "";
	
	private String num = "";
	
	private String luckyMoneyName = "";
	
	private String validity = "";
	
	private String luckyMoneyDesc = "" ;
	
	private int status;

	public String getLuckyMoneyDesc() {
		return luckyMoneyDesc;
	}

	public void setLuckyMoneyDesc(String luckyMoneyDesc) {
		this.luckyMoneyDesc = luckyMoneyDesc;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getLuckyMoneyName() {
		return luckyMoneyName;
	}

	public void setLuckyMoneyName(String luckyMoneyName) {
		this.luckyMoneyName = luckyMoneyName;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getLuckyMoneyId() {
		return luckyMoneyId;
	}

	public void setLuckyMoneyId(String luckyMoneyId) {
		this.luckyMoneyId = luckyMoneyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	

}
