/*
 * A handle that lets the caller suppress a request's callbacks and interrupt its worker thread.
 */
package com.iflytek.http.protocol;

import java.util.concurrent.Future;

/**
 * 已发出的请求，取消后不再回调
 */
public class RequestHandle {
    volatile boolean cancelled;
    Future<?> future;

    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
    }
}
