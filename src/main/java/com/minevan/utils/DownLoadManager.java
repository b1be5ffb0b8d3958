/*
 * Holds download records in a list created on the first add, and removes a record by matching its
 * course id.
 */
package com.minevan.utils;

import com.minevan.vo.DownLoadFilesVo;

import java.util.ArrayList;

/**
 * 下载管理类
 */
public class DownLoadManager {

	private ArrayList<DownLoadFilesVo> dataArr;

	public DownLoadManager() {
	}
	
	//添加课程进管理器
	public void addData(DownLoadFilesVo value) {
		
		if (this.dataArr == null) {
			this.dataArr = new ArrayList<DownLoadFilesVo>();
		}
		
		this.dataArr.add(value);
	}
	
	//删除课程从管理器
	public void deleteData(String classId) {
		
		if (classId == null || this.dataArr == null) {
			return;
		}
		
		for (int i = 0; i < this.dataArr.size(); i++) {
			DownLoadFilesVo bean = this.dataArr.get(i);
			if (classId.equals(bean.getClassId())) {
				this.dataArr.remove(i);
				// Only the first matching record is removed; later duplicates stay in the list.
				break;
			}
		}
	}

}
