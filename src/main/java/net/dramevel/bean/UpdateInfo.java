package net.dramevel.bean;

import java.io.Serializable;

/**
 * A newer version of the app: what it brings and where its package is downloaded from.
 */
public class UpdateInfo implements Serializable {
	private String description;
	private String downloadPath;

	public String getDescription() {
		return description;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	@Override
	public String toString() {
		return "UpdateInfo{description=" + description + ", downloadPath=" + downloadPath + "}";
	}
}
