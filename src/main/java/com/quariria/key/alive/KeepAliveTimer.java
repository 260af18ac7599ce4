/*
 * Sends a heartbeat through AliveServiceBroadcaster at once and then every 15 seconds on a
 * java.util.Timer thread until stop cancels it.
 */
package com.quariria.key.alive;

import android.content.Context;

import com.quariria.key.business.AliveServiceBroadcaster;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public final class KeepAliveTimer {

    private TimerTask task;
    private Timer timer;
    private WeakReference<Context> contextRef;

    public final void start(Context context) {

        // Held weakly, so the timer does not keep the context alive; once collected, the heartbeat
        // is passed null.
        contextRef = new WeakReference<>(context);
        // Cancelling first means repeated start calls leave only one timer running.
        stop();
        task = new TimerTask() {
            KeepAliveTimer owner = KeepAliveTimer.this;

            @Override
            public final void run() {
                AliveServiceBroadcaster.sendHeartbeat(owner.contextRef.get());
            }
        };
        timer = new Timer();
        // Delay 0 ms, period 15000 ms.
        timer.schedule(task, 0, 15000);

    }

    /**
     * Works when nothing is scheduled; afterwards both fields are null.
     */
    public final void stop() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        task = null;
        timer = null;
    }
}
