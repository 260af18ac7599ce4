/*
 * Holds a collection strategy: an app id, an environment code, a vehicle log level and switch, and
 * on/off switches with URLs for base and vehicle-status collection plus a collection step. isValid
 * gates use of the whole strategy on three URLs being present, while none of the integer switches,
 * levels or the step are checked. toString renders the bean as JSON through Gson.
 */
package com.quariria.key.components.implementation.http.response.bean;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.quariria.key.util.TextUtils;

public class StrategyBean {
    private String appId;

    private int baseCollectSwitch;//基础数据全量采集
    private String baseCollectUrl;

    /**
     * Integer environment code, stored as given; this class does not interpret it.
     */
    private int env;

    private String uploadStrategyUrl;

    private int vehicleLogLevel; // 日志等级

    /**
     * The switches are plain ints rather than booleans, so the meaning of each value is decided by
     * the code that reads them.
     */
    private int vehicleLogSwitch;
    /**
     * Step value for vehicle-status collection; no range check is applied in this class.
     */
    private int vehicleStatusCollectStep;
    private int vehicleStatusCollectSwitch;//车况数据全量采集
    private String vehicleStatusCollectUrl;


    public String getAppId() {
        return appId;
    }

    public int getBaseCollectSwitch() {
        return baseCollectSwitch;
    }

    public String getBaseCollectUrl() {
        return baseCollectUrl;
    }

    public int getEnv() {
        return env;
    }

    public String getUploadStrategyUrl() {
        return uploadStrategyUrl;
    }

    public int getVehicleLogLevel() {
        return vehicleLogLevel;
    }

    public int getVehicleLogSwitch() {
        return vehicleLogSwitch;
    }

    public int getVehicleStatusCollectStep() {
        return vehicleStatusCollectStep;
    }

    public int getVehicleStatusCollectSwitch() {
        return vehicleStatusCollectSwitch;
    }

    public String getVehicleStatusCollectUrl() {
        return vehicleStatusCollectUrl;
    }

    public boolean isValid() {
        // All three URLs must be non-empty, so a strategy lacking any one of them is invalid even
        // when its switches are on; the app id and every int field play no part. This uses the
        // project's own TextUtils.isNotEmpty, not Android's TextUtils.
        return TextUtils.isNotEmpty(getBaseCollectUrl())
                && TextUtils.isNotEmpty(getUploadStrategyUrl())
                && TextUtils.isNotEmpty(getVehicleStatusCollectUrl());
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBaseCollectSwitch(int baseCollectSwitch) {
        this.baseCollectSwitch = baseCollectSwitch;
    }

    public void setBaseCollectUrl(String baseCollectUrl) {
        this.baseCollectUrl = baseCollectUrl;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setUploadStrategyUrl(String uploadStrategyUrl) {
        this.uploadStrategyUrl = uploadStrategyUrl;
    }

    public void setVehicleLogLevel(int vehicleLogLevel) {
        this.vehicleLogLevel = vehicleLogLevel;
    }

    public void setVehicleLogSwitch(int vehicleLogSwitch) {
        this.vehicleLogSwitch = vehicleLogSwitch;
    }

    public void setVehicleStatusCollectStep(int vehicleStatusCollectStep) {
        this.vehicleStatusCollectStep = vehicleStatusCollectStep;
    }

    public void setVehicleStatusCollectSwitch(int vehicleStatusCollectSwitch) {
        this.vehicleStatusCollectSwitch = vehicleStatusCollectSwitch;
    }

    public void setVehicleStatusCollectUrl(String vehicleStatusCollectUrl) {
        this.vehicleStatusCollectUrl = vehicleStatusCollectUrl;
    }

    @NonNull
    @Override
    public String toString() {
        // A new Gson instance is made on every call; the result is always a string, which
        // satisfies the @NonNull annotation.
        return new Gson().toJson(this);
    }
}
