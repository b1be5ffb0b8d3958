/*
 * Runs each submitted task on one shared cached thread pool, which reuses idle threads and adds
 * new ones as needed.
 */
package com.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExcutorThread {
	private static ExecutorService sExecutorService = Executors
			.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		sExecutorService.execute(runnable);
	}
}
