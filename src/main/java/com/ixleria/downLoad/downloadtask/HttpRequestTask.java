/*
 * Runnable download task whose state other threads read and change.
 */
package com.ixleria.downLoad.downloadtask;

import com.ixleria.downLoad.DownLoadTaskState;

public interface HttpRequestTask extends Runnable {
	DownLoadTaskState getDownLoadState();
	void run();
	void pauseTask();
	void removeTask();
}
