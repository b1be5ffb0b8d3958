package net.dramevel.bean;

import java.io.Serializable;

/**
 * The old API's user info ("obj" of the user info answer): real name and sex (1 male, 0 female,
 * -1 not told).
 */
public class UserInfo implements Serializable {
	private String realname;
	private String sex;

	public String getRealname() {
		return realname;
	}

	public String getSex() {
		return sex;
	}
}
