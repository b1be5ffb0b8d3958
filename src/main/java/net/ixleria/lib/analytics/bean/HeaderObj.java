/*
 * Holds ten app and device descriptors and renders them as one tab-separated line in field
 * declaration order, from appId to channel, ending in a newline. Accessors pair with fields by
 * position rather than by name, so the column a value lands in follows the field that its
 * accessor's code reads and writes.
 */
package net.ixleria.lib.analytics.bean;

import android.text.TextUtils;

public class HeaderObj {
	private String appId;
	private String version;
	private String imei;
	private String macAddress;
	private String platform;
	private String model;
	private String httpVersion;
	private String screenSize;
	private String vendor;
	private String channel;

	/**
	 * Backed by appId, the first column.
	 */
	public String getAppName() {
		return appId;
	}

	public void setAppName(String appName) {
		this.appId = appName;
	}

	/**
	 * Backed by version, the second column.
	 */
	public String getAppVersion() {
		return version;
	}

	public void setAppVersion(String appVersion) {
		this.version = appVersion;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * Backed by platform, the fifth column.
	 */
	public String getOsVersion() {
		return platform;
	}

	public void setOsVersion(String osVersion) {
		this.platform = osVersion;
	}

	/**
	 * Backed by model, the sixth column.
	 */
	public String getMarket() {
		return model;
	}

	public void setMarket(String market) {
		this.model = market;
	}

	public String getHttpVersion() {
		return httpVersion;
	}

	public void setHttpVersion(String httpVersion) {
		this.httpVersion = httpVersion;
	}

	/**
	 * Backed by screenSize, the eighth column.
	 */
	public String getManufacturer() {
		return screenSize;
	}

	public void setManufacturer(String manufacturer) {
		this.screenSize = manufacturer;
	}

	/**
	 * Backed by vendor, the ninth column.
	 */
	public String getProduct() {
		return vendor;
	}

	public void setProduct(String product) {
		this.vendor = product;
	}

	/**
	 * Backed by channel, the last column.
	 */
	public String getResolution() {
		return channel;
	}

	public void setResolution(String resolution) {
		this.channel = resolution;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// appId skips the empty check, so a null value prints as null and an empty one leaves the
		// first column blank, while every other empty or null field prints NULL.
		sb.append(appId).append("\t");
		if (TextUtils.isEmpty(version)) {
			sb.append("NULL");
		} else {
			sb.append(version);
		}
		sb.append("\t");
		if (TextUtils.isEmpty(imei)) {
			sb.append("NULL");
		} else {
			sb.append(imei);
		}
		sb.append("\t");
		if (TextUtils.isEmpty(macAddress)) {
			sb.append("NULL");
		} else {
			sb.append(macAddress);
		}
		sb.append("\t");
		if (TextUtils.isEmpty(platform)) {
			sb.append("NULL");
		} else {
			sb.append(platform);
		}
		sb.append("\t");
		if (TextUtils.isEmpty(model)) {
			sb.append("NULL");
		} else {
			sb.append(model);
		}
		sb.append("\t");
		if (TextUtils.isEmpty(httpVersion)) {
			sb.append("NULL");
		} else {
			sb.append(httpVersion);
		}
		sb.append("\t");
		if (TextUtils.isEmpty(screenSize)) {
			sb.append("NULL");
		} else {
			sb.append(screenSize);
		}
		sb.append("\t");
		if (TextUtils.isEmpty(vendor)) {
			sb.append("NULL");
		} else {
			sb.append(vendor);
		}
		sb.append("\t");
		if (TextUtils.isEmpty(channel)) {
			sb.append("NULL");
		} else {
			sb.append(channel);
		}
		sb.append("\n");
		return sb.toString();
	}

}
