/*
 * Notifies a listener on a schedule. start runs a Timer that first fires after 10 s and then every
 * 5 s, and each tick forwards to onUpdateInfo. stop cancels the timer.
 */
package com.dramevel.koo_main.monitor;

import java.util.Timer;

import com.core.timer.BaseTimerTask;
import com.core.timer.ITimerListener;

public class MonitorMedia implements ITimerListener {
	
	private Timer mTimer; //定时器
	private onMonitorMediaUpdate onMonitorMediaUpdate;
	
	public void setOnMonitorMediaUpdate(MonitorMedia.onMonitorMediaUpdate onMonitorMediaUpdate) {
		this.onMonitorMediaUpdate = onMonitorMediaUpdate;
	}
	
	/**
	 * 启动定时监控
	 */
	public void start()
	{
		// Cancelling first keeps repeated start calls from leaving two timers running. A cancelled
		// Timer cannot be reused, which is why a new one is created.
		stop();
		if(mTimer == null)
			mTimer = new Timer();
		BaseTimerTask mTimerTask = new BaseTimerTask(this);
		mTimer.schedule(mTimerTask, 10000, 5000);//延迟10秒，之后每5秒触发一次
	}
	
	// 停止监控
	public void stop()
	{
		if (mTimer != null)
		        {
			mTimer.cancel();
			mTimer = null;
				}
	}
	
	@Override
	public void onTimer() {
		// With no listener set, each tick does nothing.
		if(onMonitorMediaUpdate != null)
			onMonitorMediaUpdate.onUpdateInfo();
	}
	
	public interface onMonitorMediaUpdate {
		void onUpdateInfo();
	}
}
