/*
 * Callback interface implemented by the report classes, each of which passes itself to a
 * BaseTimerTask.
 */
package com.core.timer;

public interface ITimerListener {

	public void onTimer();
}
