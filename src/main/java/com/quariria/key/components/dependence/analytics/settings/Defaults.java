/*
 * Fallback values for the upload strategy, where a switch value of 1 means on.
 * AnalyticsConfig.applyDefaults uses the three endpoint URLs when any stored URL is empty, and
 * StrategyCache and CollectStrategy use the numbers before a strategy is loaded.
 */
package com.quariria.key.components.dependence.analytics.settings;

/**
 * 上送策略的默认值。
 */
public final class Defaults {
    public static int defaultBaseCollectSwitch = 1;
    public static int defaultBaseSwitch = 1;
    public static String baseCollectUrl = "http://uat-dk.vendor.example:8777/vendor-analysis/apis/v3/collect";

    public static int defaultVehicleStatusSwitch = 1;
    public static int defaultVehicleStatusStep = 10;
    public static String vehicleStatusCollectUrl = "http://uat-dk.vendor.example:8777/vendor-analysis/apis/v3/collect";

    public static String uploadStrategyUrl = "http://uat-dk.vendor.example:8777/vendor-analysis/apis/v3/uploadStrategy";
    public static int defaultVehicleLogLevelValue = 3;
    public static int defaultVehicleLogLevel = 0;
    public static int defaultVehicleLogSwitch = 0;

}
