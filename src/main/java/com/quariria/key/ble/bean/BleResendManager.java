/*
 * Keeps the resend bookkeeping for one request. The sender records lastSendTime and spiltTime,
 * each resend() call raises resendCount by one, and subclasses decide in receiveProto whether an
 * incoming reply answers the request.
 */
package com.quariria.key.ble.bean;

/**
 * 请求的重发状态。发送队列每 500 ms 检查一次：发送后超过 spiltTime 仍未应答，
 * 且 levelCount 大于 0 时，未达到 maxResendCount 就重发，否则以超时 (100) 结束。
 */
public abstract class BleResendManager {
    /**
     * 大于 0 时参与超时检查；应答确认后可置 0
     */
    protected int levelCount = 1;
    private long lastSendTime;
    private long spiltTime;
    private int maxResendCount;
    /**
     * Starts at 0 and only resend() changes it, so one instance tracks one request. Under the
     * class's rule, maxResendCount 2 allows a resend at counts 0 and 1, and the request then times
     * out.
     */
    private int resendCount;

    public long getLastSendTime() {
        return lastSendTime;
    }

    public void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    public long getSpiltTime() {
        return spiltTime;
    }

    public void setSpiltTime(long spiltTime) {
        this.spiltTime = spiltTime;
    }

    public int getMaxResendCount() {
        return maxResendCount;
    }

    public void setMaxResendCount(int maxResendCount) {
        this.maxResendCount = maxResendCount;
    }

    public int getResendCount() {
        return resendCount;
    }

    public int getLevelCount() {
        return levelCount;
    }

    /**
     * 记一次重发
     */
    public void resend() {
        resendCount++;
    }

    /**
     * 收到应答时由请求检查应答
     *
     * @param sendProto 发出的报文
     * @param recvProto 收到的报文
     */
    public abstract void receiveProto(BleWholeProtocol sendProto, BleWholeProtocol recvProto);
}
