/*
 * Receives a task's outcome; networkError is true for transport errors and null results and false
 * for failures reported by the server.
 */
package com.iflytek.business.task;

/**
 * 彩铃业务任务的执行结果回调
 */
public interface TaskExecuteListener {
    void onExecuteSuccess(String ringID, String mainTip, String subTip, String orderServq);

    void onExecuteFailed(String errorCode, String errorDesc, boolean networkError, String orderServq);
}
