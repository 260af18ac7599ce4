/*
 * An AnalyticsModel whose constructor presets its type; every other field starts unset.
 */
package com.quariria.ares.analytics.model;

/**
 * 车况事件，记录类型 4。
 */
public class VehicleInfoModel extends AnalyticsModel {
    public static final String TYPE = "4";

    public VehicleInfoModel() {
        type = TYPE;
    }
}
