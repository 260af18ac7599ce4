/*
 * Runs a one-shot wait of up to three seconds, then posts the callback to the main thread through
 * MainHandler. wakeUp shortens or skips the wait, but the callback is posted in both cases, so it
 * marks the end of the wait rather than only a real timeout.
 */
package com.quariria.key.business;

import com.quariria.key.tools.MainHandler;

/**
 * 延迟任务
 */

public final class DelayedTaskThread extends Thread {

    private OnTimeout callback;

    public interface OnTimeout {
        void onTimeout();
    }

    /**
     * Guards the timed wait in run. wakeUp ends that wait early, or skips it if wakeUp was
     * called before run started waiting.
     */
    private final Object lock = new Object();

    private boolean woken;

    public final void wakeUp() {
        synchronized (lock) {
            woken = true;
            lock.notifyAll();
        }
    }

    public final void setCallback(OnTimeout callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The class declares no constructor, so the thread has no Runnable target and this call
        // does nothing.
        super.run();
        synchronized (lock) {
            try {
                if (!woken) {
                    lock.wait(3 * 1000);
                }
            } catch (InterruptedException e) {
                // An interrupt also ends the wait early; the stack trace is printed and the
                // callback is still posted.
                e.printStackTrace();
            }

            if (callback != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTimeout();
                    }
                });
            }
        }
    }
}
