/*
 * Runs a subclass's onRetry on the handler from MainHandler and caps how many times it may be
 * scheduled. scheduleRetry first cancels any pending retry, so at most one is queued, then counts
 * the attempt and refuses once the count exceeds getMaxRetries. reset and release cancel the
 * pending retry and zero the count in the same way.
 */
package com.quariria.key.ble.retry;

import android.os.Handler;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.MainHandler;

import java.util.Observable;

/**
 * 重试 帮助类
 *
 */
public abstract class AsyncRetryHelper extends Observable {
    private int retryCount;
    private Runnable retryRunnable = new Runnable() {
        @Override
        public final void run() {
            onRetry();
        }
    };

    public AsyncRetryHelper() {
        retryCount = 0;
    }

    /**
     * 释放
     */
    public final void release() {
        try {
            Handler handler = MainHandler.getInstance();
            if (null == handler) {
                throw new QuaririaException("MainHandler is null !!!");
            }

            handler.removeCallbacks(retryRunnable);
        } catch (Exception ex) {
            LogUtils.e("AsyncRetryHelper", "release Error " + ex.getMessage());
        }

        // The count is cleared even when cancelling failed, because that exception is only logged.
        retryCount = 0;
    }

    /**
     * 初始化 参数
     */
    public final void reset() {
        try {
            Handler handler = MainHandler.getInstance();
            if (null == handler) {
                throw new QuaririaException("MainHandler is null !!!");
            }

            handler.removeCallbacks(retryRunnable);
        } catch (Exception ex) {
            LogUtils.e("AsyncRetryHelper", "init Error " + ex.getMessage());
        }

        retryCount = 0;
    }

    /**
     * 重试
     *
     * @param delay 延迟毫秒
     * @return 发起是否成功
     */
    public final boolean scheduleRetry(long delay) {
        // 1.Remove PendingRunnable
        // 2.If over the limit, return false
        // 3.Test delay Param, if < 0, set to 0
        // 4.Post to handler

        try {
            Handler handler = MainHandler.getInstance();
            if (null == handler) {
                throw new QuaririaException("MainHandler is null !!!");
            }

            handler.removeCallbacks(retryRunnable);
        } catch (Exception ex) {
            LogUtils.e("AsyncRetryHelper", "callRetry Error " + ex.getMessage());
            return false;
        }

        // The count only returns to zero through reset or release. With getMaxRetries of 3 the
        // first three calls post and the fourth returns false, and a failure to get the handler
        // returns false before counting.
        retryCount++;
        if (retryCount > getMaxRetries()) {
            return false;
        }

        // A negative delay becomes 0, so the retry is posted with no delay.
        delay = ((delay < 0) ? 0 : delay);

        return MainHandler.getInstance().postDelayed(retryRunnable, delay);
    }

    /**
     * 实现Retry逻辑
     */
    public abstract void onRetry();

    /**
     * 最大重试次数
     *
     * @return 重试次数
     */
    protected abstract int getMaxRetries();
}
