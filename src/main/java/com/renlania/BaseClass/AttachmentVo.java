/*
 * Plain bean for one class attachment as four strings: id, name, type and url. AttachmentList
 * matches entries on fileId and fills all four from server maps.
 */
package com.renlania.BaseClass;

/**
 * 课堂附件
 */
public class AttachmentVo {
	private String fileId;
	private String fileName;
	private String fileType;
	private String fileUrl;

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
