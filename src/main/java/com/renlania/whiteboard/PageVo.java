/*
 * One whiteboard page: its id and the background file drawn behind it.
 */
package com.renlania.whiteboard;

/**
 * 白板页：页ID和背景图地址
 */
public class PageVo {
	private String pageId;
	private String bkFile;

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getBkFile() {
		return bkFile;
	}

	public void setBkFile(String bkFile) {
		this.bkFile = bkFile;
	}
}
