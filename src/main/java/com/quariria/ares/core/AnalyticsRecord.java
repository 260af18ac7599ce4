package com.quariria.ares.core;

/**
 * A record that AresManagerImpl.addRecord stamps and hands to the native layer.
 */
public interface AnalyticsRecord {
}
