package net.dramevel.bean;

import java.io.Serializable;

/**
 * Envelope of the old API's answers: {code, message, obj}. code 0 is success; an answer without a
 * code is not one.
 */
public class Response implements Serializable {
	private int code = -1;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
