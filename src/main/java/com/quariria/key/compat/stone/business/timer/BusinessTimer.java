/*
 * Singleton that calls a task's TimeoutListener after its delay, using the task id as the Handler
 * message code. schedule replaces any earlier task with the same id, and cancel removes it. The
 * Handler callback notifies each listed task whose id matches the message and then clears that
 * task's listener so it fires only once.
 */
package com.quariria.key.compat.stone.business.timer;

import android.os.Handler;
import android.os.Message;

import com.quariria.key.components.implementation.log.LogUtils;

import java.util.ArrayList;

/**
 * 用于计时的工具类
 *
 */

public final class BusinessTimer {
    private static BusinessTimer instance = new BusinessTimer();
    private Handler handler;
    private ArrayList<BusinessTask> tasks = new ArrayList<>();

    private BusinessTimer() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Iterates over a copy so that a listener may call schedule or cancel while it
                // runs.
                for (BusinessTask task : new ArrayList<>(tasks)) {
                    if (msg.what == task.getTaskId()) {
                        if (task.getListener() != null) {
                            task.getListener().onTimeout();
                        }
                        // The task stays in the list after firing; only a later schedule or cancel
                        // with the same id removes it.
                        task.setListener(null);//任务完成，释放listener
                    }
                }
                return false;
            }
        });
    }

    public static BusinessTimer getInstance() {
        return instance;
    }

    public void schedule(BusinessTask task) {
        LogUtils.d(this, "加入业务计时器:" + task.getTaskId());
        // Example: scheduling id 5 at 0 s and again at 10 s, each with a 30 s delay, removes the
        // first message, so the timeout fires once at 40 s.
        removeTask(task.getTaskId());
        tasks.add(task);
        handler.sendEmptyMessageDelayed(task.getTaskId(), task.getDelay());
    }

    public void cancel(int taskId) {
        removeTask(taskId);
    }

    /**
     * Removes both the pending message and every list entry with this id, so the list and the
     * Handler queue stay in step.
     */
    private void removeTask(int taskId) {
        handler.removeMessages(taskId);
        ArrayList<BusinessTask> tempTasks = new ArrayList<>();
        for (BusinessTask task : tasks) {
            if (task.getTaskId() != taskId)
                tempTasks.add(task);
        }
        tasks.clear();
        tasks.addAll(tempTasks);
    }
}
