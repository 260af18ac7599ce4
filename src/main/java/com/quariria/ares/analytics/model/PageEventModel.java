/*
 * An AnalyticsModel whose constructor presets its type; every other field starts unset.
 */
package com.quariria.ares.analytics.model;

/**
 * 页面事件，记录类型 1。
 */
public class PageEventModel extends AnalyticsModel {
    public static final String TYPE = "1";

    public PageEventModel() {
        type = TYPE;
    }
}
