/*
 * Shared static pools: connection tasks may run at the same time on a cached pool, while cache
 * reads queue on one thread and run in submission order.
 */
package com.dramevel.koo_rtmpt.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能：连接与缓存读取的后台线程
 */
public class ThreadTask {
    private static final ExecutorService CONNECT_POOL = Executors.newCachedThreadPool();
    private static final ExecutorService CACHE_POOL = Executors.newSingleThreadExecutor();

    /**
     * 在后台线程执行连接任务
     */
    public static void execute(Runnable runnable) {
        CONNECT_POOL.execute(runnable);
    }

    /**
     * 在缓存线程上按顺序执行读取任务
     */
    public static void excuteCahce(Runnable runnable) {
        CACHE_POOL.execute(runnable);
    }
}
