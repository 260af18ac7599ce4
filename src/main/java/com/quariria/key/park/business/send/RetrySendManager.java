/*
 * Counts resend attempts against a fixed limit; initRetryCount resets the count.
 */
package com.quariria.key.park.business.send;

import java.util.concurrent.atomic.AtomicInteger;

public class RetrySendManager {
    private static final int RETRY_COUNT_MAX = 2;
    private AtomicInteger retryCount = new AtomicInteger();

    /**
     * 判断是否还可以重发，并将次数加1
     *
     * @return true表示可以继续发，false即不在发
     */
    public boolean canRetry() {
        // Compares the value before incrementing, so counts 0, 1 and 2 pass: three retries are
        // allowed after a reset, then every later call returns false.
        return retryCount.getAndIncrement() <= RETRY_COUNT_MAX;
    }

    /**
     * 初始化重发次数。
     */
    public void initRetryCount() {
        if (retryCount == null) {
            retryCount = new AtomicInteger();
        }
        retryCount.set(0);
    }
}
