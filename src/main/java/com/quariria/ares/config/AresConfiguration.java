/*
 * Immutable set of analytics settings. The Builder collects the guid, the app id, three server
 * addresses, the log switch and the encrypt callback through chainable setters, and build() copies
 * them into the final fields of a new configuration. Nothing is validated or defaulted beyond
 * Java's own defaults, so an unset address stays null and the log switch stays false.
 */
package com.quariria.ares.config;

import com.quariria.ares.encrypt.EncryptCallBack;

/**
 * ARES配置对象，由Builder构建。
 */
public class AresConfiguration {
    private final String guid;
    private final String appId;
    private final String configUrl;
    private final String uploadUrl;
    private final String vehicleStatusUrl;
    private final boolean enableLog;
    private final EncryptCallBack encryptCallBack;

    /**
     * Reads the builder's fields once; later setter calls on the same builder affect only
     * configurations built after them.
     */
    private AresConfiguration(Builder builder) {
        this.guid = builder.guid;
        this.appId = builder.appId;
        this.configUrl = builder.configUrl;
        this.uploadUrl = builder.uploadUrl;
        this.vehicleStatusUrl = builder.vehicleStatusUrl;
        this.enableLog = builder.enableLog;
        this.encryptCallBack = builder.encryptCallBack;
    }

    public String getGuid() {
        return guid;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * 上送策略（远程配置）地址
     */
    public String getConfigUrl() {
        return configUrl;
    }

    /**
     * 基础数据上送地址
     */
    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * 车况数据上送地址
     */
    public String getVehicleStatusUrl() {
        return vehicleStatusUrl;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    /**
     * The callback is held by reference, so this configuration and its builder share one instance.
     */
    public EncryptCallBack getEncryptCallBack() {
        return encryptCallBack;
    }

    /**
     * Mutable and reusable: each setter returns the same builder so calls chain, and the last
     * value set for a field wins.
     */
    public static class Builder {
        private String guid;
        private String appId;
        private String configUrl;
        private String uploadUrl;
        private String vehicleStatusUrl;
        private boolean enableLog;
        private EncryptCallBack encryptCallBack;

        public Builder setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public Builder setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        public Builder setVehicleStatusUrl(String vehicleStatusUrl) {
            this.vehicleStatusUrl = vehicleStatusUrl;
            return this;
        }

        public Builder setLogEnable(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setEncryptCallBack(EncryptCallBack encryptCallBack) {
            this.encryptCallBack = encryptCallBack;
            return this;
        }

        public AresConfiguration build() {
            return new AresConfiguration(this);
        }
    }
}
