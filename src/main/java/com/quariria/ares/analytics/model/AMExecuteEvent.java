/*
 * An AnalyticsModel whose constructor presets its type; other fields start unset.
 */
package com.quariria.ares.analytics.model;

/**
 * 执行事件，记录类型 3。
 */
public class AMExecuteEvent extends AnalyticsModel {
    public static final String TYPE = "3";

    public AMExecuteEvent() {
        type = TYPE;
    }
}
