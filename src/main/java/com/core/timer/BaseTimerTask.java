package com.core.timer;

import java.util.TimerTask;

/**
 * Timer task that calls back its listener on every tick.
 */
public class BaseTimerTask extends TimerTask {

	private final ITimerListener listener;

	public BaseTimerTask(ITimerListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.onTimer();
		}
	}
}
