/*
 * Holds one timeout for BusinessTimer: a delay in milliseconds, an id that becomes the Handler
 * message code, and the listener to call.
 */
package com.quariria.key.compat.stone.business.timer;

/**
 * 代表一个具体计时任务
 *
 */

public final class BusinessTask {
    private long delay; //延时时间
    private int taskId; //业务任务ID
    private TimeoutListener listener;

    public long getDelay() {
        return delay;
    }

    /**
     * 30 * 1000 gives 30000 ms. If this is never called, the delay stays 0 and the timeout fires
     * as soon as the Handler processes the message.
     */
    public BusinessTask useDefaultDelay() {
        this.delay = 30 * 1000;
        return this;
    }

    public TimeoutListener getListener() {
        return listener;
    }

    public int getTaskId() {
        return taskId;
    }

    public BusinessTask setTaskId(int taskId) {
        this.taskId = taskId;
        return this;
    }

    public BusinessTask setListener(TimeoutListener listener) {
        this.listener = listener;
        return this;
    }

    public interface TimeoutListener {
        void onTimeout();
    }
}
