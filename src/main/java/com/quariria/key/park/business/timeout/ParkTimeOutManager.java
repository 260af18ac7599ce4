/*
 * Runs three independent parking timers: heartbeat (10 s), guidance (250 s) and searching (610 s).
 * Each timer posts a delayed empty message to a Handler on the main looper, which dispatches it to
 * the matching TimeOutCallBack method on the main thread. Start methods schedule a timer and
 * remove methods cancel it. Only startHeartTimeOut cancels its pending message first; a repeated
 * guidance or searching start queues one more message, so that callback runs once per start. Until
 * setCallBack is called, expiring timers reach a do-nothing callback.
 */
package com.quariria.key.park.business.timeout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quariria.key.components.implementation.log.LogUtils;

public class ParkTimeOutManager {

    /**
     * 心跳超时时间
     */
    private static final long TIME_HEART = 10 * 1000;
    /**
     * 引导超时时间
     */
    private static final long TIME_GUIDANCE = 250 * 1000;

    /**
     * 搜索超时时间
     */
    private static final long TIME_SEARCHING = 610 * 1000;

    /**
     * 心跳超时消息
     */
    private static final int MSG_RECEIVE_VEHICLE_TIME_OUT = 0x1001;
    /**
     * 搜索超时消息
     */
    private static final int MSG_SEARCHING_TIME_OUT = 0x1002;

    /**
     * 已经处于了引导时间的超时消息
     */
    private static final int MSG_GUIDANCE_TIME_OUT = 0x1003;
    /**
     * No-op default, so a timeout that fires before setCallBack is called is simply dropped.
     */
    private TimeOutCallBack callBack = new TimeOutCallBack() {
        @Override
        public void onGuidanceTimeOut() {

        }

        @Override
        public void onHeartTimeOut() {

        }

        @Override
        public void onSearchingTimeOut() {

        }
    };
    private Handler handler;

    private TimeOutCallBack getCallBack() {
        return callBack;
    }

    /**
     * Created on first use and bound to the main looper, so callbacks run on the main thread
     * whichever thread started or cancelled the timer.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_RECEIVE_VEHICLE_TIME_OUT:
                            getCallBack().onHeartTimeOut();
                            break;
                        case MSG_SEARCHING_TIME_OUT:
                            getCallBack().onSearchingTimeOut();
                            break;
                        case MSG_GUIDANCE_TIME_OUT:
                            getCallBack().onGuidanceTimeOut();
                            break;
                        default:
                    }
                    // Returning false lets the Handler fall back to its own handleMessage, which
                    // does nothing for a plain Handler.
                    return false;
                }
            });
        }
        return handler;
    }

    /**
     * 移除所有的超时消息。
     */
    public void removeAllTimeOut() {
        LogUtils.i(this, "移除了所有的超时消息，当前线程是：" + Thread.currentThread().getName());
        this.removeHeartTimeOut();
        this.removeSearchingTimeOut();
        this.removeGuidanceTimeOut();
    }


    public void removeGuidanceTimeOut() {
        getHandler().removeMessages(MSG_GUIDANCE_TIME_OUT);
    }


    /**
     * 移除心跳超时消息
     */
    public void removeHeartTimeOut() {

        getHandler().removeMessages(MSG_RECEIVE_VEHICLE_TIME_OUT);
    }


    public void removeSearchingTimeOut() {

        getHandler().removeMessages(MSG_SEARCHING_TIME_OUT);
    }

    /**
     * 设置超时回调
     */

    public void setCallBack(TimeOutCallBack callBack) {
        // The callback is looked up through getCallBack when a message fires, so a callback set
        // after a timer was started still receives that timer's expiry.
        this.callBack = callBack;
    }

    /**
     * 消息类型是 ： 已经处于了引导时间的超时消息
     */
    public void startGuidanceTimeOut() {
        getHandler().sendEmptyMessageDelayed(MSG_GUIDANCE_TIME_OUT, TIME_GUIDANCE);
    }


    public void startHeartTimeOut() {
        // Cancelling first restarts the 10 s window on every call. For example, calls at 0 s and 6
        // s produce a single timeout at 16 s, provided no further call comes.
        this.removeHeartTimeOut();
        getHandler().sendEmptyMessageDelayed(MSG_RECEIVE_VEHICLE_TIME_OUT, TIME_HEART);
    }

    public void startSearchingTimeOut() {
        // Unlike the heartbeat, any message already pending is kept, so each call adds another
        // searching timeout.
        getHandler().sendEmptyMessageDelayed(MSG_SEARCHING_TIME_OUT, TIME_SEARCHING);
    }

    public interface TimeOutCallBack {
        void onGuidanceTimeOut();

        void onHeartTimeOut();

        void onSearchingTimeOut();
    }


}
