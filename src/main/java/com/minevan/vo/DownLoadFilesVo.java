/*
 * Carries one course's download data: total size, a config file, a cut file and an ordered media
 * file list, plus a status that starts at not downloaded. Media files are appended one at a time
 * or set as a whole list, then read by position.
 */
package com.minevan.vo;

import com.minevan.download.entites.FileInfo;

import java.util.ArrayList;

/**
 * 下载数据类
 */
public class DownLoadFilesVo {
	
	private long totalSize = 0;//总大小
	private FileInfo configUrl;
	private FileInfo cutUrl;
	private ArrayList<FileInfo> mediaUrlArr;
	private String classId;//课程id

	public static final int DOWNTYPE_NO = 0;// 未下载
	public static final int DOWNTYPE_DOWNING = 1;// 正在下载
	public static final int DOWNTYPE_OVER = 2;// 下载成功
	private int downType = DOWNTYPE_NO;// 下载类型 默认DOWNTYPE_NO

	public void setConfigUrl(FileInfo configUrl) {
		this.configUrl = configUrl;
	}

	public void setCutUrl(FileInfo cutUrl) {
		this.cutUrl = cutUrl;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setMediaUrlArr(ArrayList<FileInfo> mediaUrlArr) {
		this.mediaUrlArr = mediaUrlArr;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}
	
	public long getTotalSize() {
		return totalSize;
	}

	public FileInfo getConfigUrl() {
		return configUrl;
	}

	public FileInfo getCutUrl() {
		return cutUrl;
	}

	public String getClassId() {
		return classId;
	}

	public ArrayList<FileInfo> getMediaUrlArr() {
		return mediaUrlArr;
	}
	
	/**
	 * Creates the list on first use, so appending works whether or not setMediaUrlArr was called.
	 */
	public void addMediaUrl(FileInfo value) {
		if (this.mediaUrlArr == null) {
			this.mediaUrlArr = new ArrayList<FileInfo>();
		}
		
		this.mediaUrlArr.add(value);
	}

	public FileInfo getFileInfoByIndex(int index) {
		// Returns null instead of throwing when there is no list or the index is past the end;
		// with three files, index 3 gives null while 2 gives the last file.
		if (this.mediaUrlArr == null || this.mediaUrlArr.size()==0 || this.mediaUrlArr.size()<=index) {
			return null;
		}
		return this.mediaUrlArr.get(index);
	}
}
