/*
 * Provides one lazily created background thread with its own looper for running vehicle info
 * tasks. The thread starts in its constructor, and tasks posted before the looper is ready are
 * buffered and then handed to the new handler in the order they arrived.
 */
package com.quariria.key.ble.transfer.worker;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.Queue;

public final class VehicleInfoThread extends HandlerThread {
    private Handler handler;
    private Queue<Runnable> pendingTasks = new ArrayDeque<>();

    private VehicleInfoThread(String threadName) {
        super(threadName);
        start();
    }

    @Override
    protected final void onLooperPrepared() {
        super.onLooperPrepared();

        // Creating the handler and draining the buffer under the same lock as post means no task
        // can land in the buffer after the drain, and the order is kept.
        synchronized (pendingTasks) {
            handler = new Handler(getLooper());
            while (!pendingTasks.isEmpty()) {
                handler.post(pendingTasks.poll());
            }
        }
    }

    public static VehicleInfoThread getInstance() {
        return InstanceHolder.instance;
    }

    public final void post(Runnable task) {
        synchronized (pendingTasks) {
            if (this.handler != null) {
                this.handler.post(task);
            } else {
                // Looper not ready yet; queued until onLooperPrepared
                this.pendingTasks.add(task);
            }
        }
    }

    static final class InstanceHolder {
        private static VehicleInfoThread instance = new VehicleInfoThread("vehicle_info_thread");

    }
}
