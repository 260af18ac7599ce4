/*
 * Runnable form of an indexed analytics post: when run, it advances the tracker's shared counter
 * and sends the event with that index.
 */
package com.quariria.key.components.dependence.analytics;

import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.AnalyticsValue;

final class IndexedEventTask implements Runnable {
    private AnalyticsTracker tracker;
    private AnalyticsValue value;
    private String eventName;

    IndexedEventTask(AnalyticsTracker tracker, AnalyticsValue value, String eventName) {
        this.tracker = tracker;
        this.value = value;
        this.eventName = eventName;
    }

    @Override
    public final void run() {
        // The wrap at Long.MAX_VALUE makes the next index 1 rather than an overflowed value.
        if (this.tracker.eventIndex >= Long.MAX_VALUE) {
            this.tracker.eventIndex = 0;
        }
        this.tracker.eventIndex++;
        this.value.put("index", this.tracker.eventIndex);
        AnalyticsOps.addExecuteEvent(this.eventName, this.value);
    }
}
