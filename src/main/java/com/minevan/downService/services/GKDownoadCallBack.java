/*
 * Callbacks for a download task's error, finish and progress, identified by int task id.
 */
package com.minevan.downService.services;

public interface GKDownoadCallBack {
	public void downLoadError(int taskid);
	public void downLoadFinish(int taskid);
	public void downLoadUpdate(int taskid,long finished);
	public void getDownFileSizeOver();
}
