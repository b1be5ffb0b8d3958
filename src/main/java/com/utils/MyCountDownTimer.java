/*
 * Countdown that ignores ticks and only runs the given task when time runs out. Nothing happens
 * until start() is called.
 */
package com.utils;

import android.os.CountDownTimer;

/**
 * 倒计时，结束时执行给定的任务
 */
public class MyCountDownTimer extends CountDownTimer {
	private final Runnable onFinish;

	public MyCountDownTimer(long millisInFuture, long countDownInterval, Runnable onFinish) {
		super(millisInFuture, countDownInterval);
		this.onFinish = onFinish;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		// A null task makes the timer simply end.
		if (onFinish != null) {
			onFinish.run();
		}
	}
}
