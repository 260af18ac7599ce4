/*
 * An AnalyticsModel whose constructor presets its type; every other field starts unset.
 */
package com.quariria.ares.analytics.model;

/**
 * 点击事件，记录类型 2。
 */
public class TypeTwoModel extends AnalyticsModel {
    public static final String TYPE = "2";

    public TypeTwoModel() {
        type = TYPE;
    }
}
