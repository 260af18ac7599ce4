/*
 * Key names under which StrategyCache stores and reads each strategy field through SPHelper. Every
 * value is stored as a string, including the integer switches, step and log level, so renaming a
 * key leaves already saved values unread.
 */
package com.quariria.key.components.dependence.analytics.settings;

/**
 * 上送策略持久化存储所用的键名。
 */
public final class KeyNames {
    public static String keyConfigurationUrl = "key_configuration_url";
    public static String keyBaseCollectUrl = "key_base_collect_url";
    public static String keyVehicleStatusUrl = "key_vehicle_status_collect_url";
    public static String keyBaseCollectSwitch = "key_base_collect_switch";
    public static String keyVehicleStatusSwitch = "key_vehicle_status_collect_switch";
    public static String keyVehicleStatusStep = "key_vehicle_status_collect_step";
    public static String keyVehicleLogLevel = "key_vehicle_log_level";
    public static String keyVehicleLogSwitch = "key_vehicle_log_switch";
}
