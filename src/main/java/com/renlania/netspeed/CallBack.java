package com.renlania.netspeed;

/**
 * Result of a speed test: the tester hands its values (ip, port, time) to its owner.
 */
public interface CallBack {
	void execute(Object[] obj);
}
