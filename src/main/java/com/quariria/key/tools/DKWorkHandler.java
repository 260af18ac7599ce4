/*
 * Runs tasks on one shared background HandlerThread, which is created and started the first time
 * getInstance touches the holder class. Until the looper is ready, post and postDelayed put tasks
 * in cacheQueue. onLooperPrepared then builds workHandler on the thread's looper and posts the
 * queued tasks in their original order. Both sides synchronize on the instance, so no task can be
 * queued after the drain but before workHandler is set.
 */
package com.quariria.key.tools;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.Queue;

public class DKWorkHandler extends HandlerThread {
    private static class Holder {
        /**
         * The JVM initializes this nested class only on first access and does so once, which gives
         * one lazily created instance without explicit locking.
         */
        private static DKWorkHandler holder = new DKWorkHandler("dk_work_thread");
    }

    private Handler workHandler;
    private Queue<Runnable> cacheQueue = new ArrayDeque<>();

    public static DKWorkHandler getInstance() {
        return Holder.holder;
    }

    private DKWorkHandler(String name) {
        super(name);
        start();
    }

    @Override
    protected synchronized void onLooperPrepared() {
        super.onLooperPrepared();
        workHandler = new Handler(getLooper());
        while (!cacheQueue.isEmpty()) {
            workHandler.post(cacheQueue.poll());
        }
    }

    public synchronized void post(Runnable runnable) {
        if (workHandler != null) {
            workHandler.post(runnable);
        } else {
            cacheQueue.add(runnable);
        }
    }

    public synchronized void postDelayed(final Runnable runnable, final long delay) {
        if(workHandler != null){
            workHandler.postDelayed(runnable, delay);
        } else {
            cacheQueue.add(new Runnable() {
                @Override
                public void run() {
                    // A delayed task queued early is wrapped, and the wrapper runs on the worker
                    // thread after the drain. It then reposts the original with the full delay, so
                    // the delay counts from that moment rather than from the call.
                    workHandler.postDelayed(runnable, delay);
                }
            });
        }
    }

    /**
     * Quitting the looper ends the thread, and the singleton is never rebuilt, so tasks posted
     * after release are not run.
     */
    public void release() {
        if(workHandler != null){
            if(workHandler.getLooper() != null){
                workHandler.getLooper().quit();
            }
            // A null token matches every pending callback and message of this handler.
            workHandler.removeCallbacksAndMessages(null);
        }
    }
}
