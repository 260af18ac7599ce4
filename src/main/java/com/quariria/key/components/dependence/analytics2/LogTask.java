/*
 * Sends one log line as an analytics event that carries a running index, the tag and the message
 * cut to at most 450 characters.
 */
package com.quariria.key.components.dependence.analytics2;

import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.components.implementation.analytics.AnalyticsEventNames;

/**
 * 收集过程，每次收集，上送index序号、tag以及日志本身（最多450个字符）。
 */
final class LogTask implements Runnable {

    private String tag;
    private String msg;
    private LogReporter reporter;

    LogTask(LogReporter reporter, String tag, String msg) {
        this.reporter = reporter;
        this.tag = tag;
        this.msg = msg;
    }

    @Override
    public void run() {
        // The counter wraps to 0 at Long.MAX_VALUE, so the indices restart at 1. A 600-character
        // message is sent as its first 450 characters.
        if (reporter.sequence >= Long.MAX_VALUE) reporter.sequence = 0;
        long sequence = ++reporter.sequence;
        AnalyticsOps.addExecuteEvent(AnalyticsEventNames.logEvent,
                new AnalyticsValue().put("index", sequence).put("tag", tag).put("log", msg.substring(0, msg.length() > 450 ? 450 : msg.length()))
        );
    }
}
