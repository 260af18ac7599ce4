package com.quariria.key.components.implementation.analytics;

/**
 * Event ids of the SDK's own analytics events (the business flows pass theirs as literals).
 */
public final class AnalyticsEventNames {
    /**
     * Connection phase timings (ConnectTimeTracker).
     */
    public static final String TIME_EVENT = "001013001";
    /**
     * SDK log lines forwarded by LogReporter.
     */
    public static final String logEvent = "001999001";

    private AnalyticsEventNames() {
    }
}
