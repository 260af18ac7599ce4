/*
 * Singleton that queues analytics events onto DKWorkHandler and stamps each with a running index;
 * state events also get the session id inherited from ConnectTimeTracker. A post is dropped unless
 * CollectStrategy reports base collection enabled. Otherwise the work runs later as a posted task,
 * which advances the shared counter and hands the event to AnalyticsOps.addExecuteEvent.
 */
package com.quariria.key.components.dependence.analytics;

import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.components.dependence.analytics2.CollectStrategy;
import com.quariria.key.tools.DKWorkHandler;

public final class AnalyticsTracker extends ConnectTimeTracker {

    /**
     * Shared sequence counter that is changed only inside tasks posted to DKWorkHandler, including
     * IndexedEventTask, so indexes follow the order in which tasks run.
     */
    long eventIndex = 0;

    public static AnalyticsTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void postEvent(String eventName, AnalyticsValue value) {
        if (CollectStrategy.getInstance().isBaseCollectEnabled()) {
            DKWorkHandler.getInstance().post(new IndexedEventTask(this, value, eventName));
        }
    }

    private AnalyticsTracker() {
    }

    public final void postIndexedEvent(final String eventName, final AnalyticsValue value) {
        if (CollectStrategy.getInstance().isBaseCollectEnabled()) {
            final AnalyticsTracker tracker = this;
            DKWorkHandler.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    // At Long.MAX_VALUE the counter restarts at 0, so the next increment yields 1
                    // instead of overflowing to a negative value.
                    if (tracker.eventIndex >= Long.MAX_VALUE) {
                        tracker.eventIndex = 0;
                    }
                    tracker.eventIndex++;
                    value.put("index", tracker.eventIndex);
                    AnalyticsOps.addExecuteEvent(eventName, value);
                }
            });
        }
    }

    public final void postStateEvent(final String eventName, final String vin, final String state, final String errorCode, final String msg) {
        if (CollectStrategy.getInstance().isBaseCollectEnabled()) {
            final AnalyticsTracker tracker = this;
            DKWorkHandler.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    if (tracker.eventIndex >= Long.MAX_VALUE) {
                        tracker.eventIndex = 0;
                    }
                    tracker.eventIndex++;
                    // The session id is read when the task runs, not when the event is posted, so
                    // a session change in between shows up in the event.
                    AnalyticsOps.addExecuteEvent(eventName, new AnalyticsValue().put("vin", vin).put("state", state).put("index", Long.valueOf(tracker.eventIndex)).put("error_code", errorCode).put("session_id", tracker.getSessionId()).put("msg", msg));
                }
            });
        }
    }

    static final class InstanceHolder {
        static AnalyticsTracker INSTANCE = new AnalyticsTracker();
    }
}
