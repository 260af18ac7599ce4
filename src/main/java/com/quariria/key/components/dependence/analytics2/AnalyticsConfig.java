/*
 * Gathers the identifiers and the three endpoint URLs needed to start the analytics SDK, then
 * builds its configuration and starts it. CollectStrategy creates one instance, fills the URLs
 * from a strategy, calls applyDefaults and then initAnalytics. Running applyDefaults first means
 * the builder never receives a null or empty URL while Defaults stays non-empty.
 */
package com.quariria.key.components.dependence.analytics2;

import android.content.Context;

import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.config.AresConfiguration;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.dependence.analytics.settings.Defaults;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.util.TextUtils;

/**
 * Analytics初始化参数。
 */
public final class AnalyticsConfig {
    private String uploadUrl;
    private String configUrl;
    private String vehicleStatusUrl;
    private String userId;
    private String telephone;
    private String appId;
    private String guid;

    public AnalyticsConfig(String userId, String telephone, String appId, String guid) {
        this.userId = userId;
        this.telephone = telephone;
        this.appId = appId;
        this.guid = guid;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public void setVehicleStatusUrl(String url) {
        this.vehicleStatusUrl = url;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void applyDefaults() {
        // The three URLs are kept only if each one is non-empty. If any is missing, all three are
        // replaced together, so stored and default endpoints never mix. For example, if the upload
        // and config URLs are set but the vehicle-status URL is empty, all three become the
        // Defaults values.
        if (TextUtils.isNotEmpty(uploadUrl) &&
                TextUtils.isNotEmpty(configUrl) &&
                TextUtils.isNotEmpty(vehicleStatusUrl)) {
            return;
        }

        uploadUrl = Defaults.baseCollectUrl;
        vehicleStatusUrl = Defaults.vehicleStatusCollectUrl;
        configUrl = Defaults.uploadStrategyUrl;
    }

    /**
     * Analytics初始化
     */
    public void initAnalytics(Context cxt) {
        LogUtils.d(InitBusiness.class, "initAnalyticsOpsAndSetArgs() before init()...");

        // SDK logging is switched off, and outgoing data is encrypted through EncryptCallbackImpl.
        AresConfiguration configuration = new AresConfiguration.Builder()
                .setGuid(guid)
                .setAppId(appId)
                .setConfigUrl(configUrl)
                .setUploadUrl(uploadUrl)
                .setLogEnable(false)
                .setVehicleStatusUrl(vehicleStatusUrl)
                .setEncryptCallBack(new EncryptCallbackImpl())
                .build();
        AnalyticsOps.init(cxt, configuration);

        AnalyticsOps.setTelephone(telephone);
        AnalyticsOps.setUserId(userId);
        AnalyticsOps.setVckVersion("3.0.0");

        LogUtils.d(InitBusiness.class, "initAnalyticsOpsAndSetArgs() end...，vckVersion:" + "3.0.0");
    }
}
