/*
 * Runs submitted tasks on a shared cached thread pool, which reuses idle threads and creates new
 * ones when all are busy.
 */
package com.iflytek.ringdiyclient.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行任务
 */
public final class AsyncExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
