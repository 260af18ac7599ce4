/*
 * Holds the active collection switches, step and log level as a singleton that other classes
 * query, and drives startup of the analytics SDK. init loads the saved strategy from
 * StrategyCache, starts analytics with it and installs LogReporter. fetchStrategy later fetches a
 * strategy by appId, saves it, applies it when valid and starts analytics again with the new URLs
 * and guid. A switch counts as on only when it equals 1 (Defaults.defaultBaseSwitch); any other
 * value turns the feature off.
 */
package com.quariria.key.components.dependence.analytics2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quariria.AppConstants;
import com.quariria.ares.AnalyticsOps;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.components.dependence.analytics.fetch.StrategyFetcher;
import com.quariria.key.components.dependence.analytics.settings.Defaults;
import com.quariria.key.components.dependence.analytics.strategy.StrategyCache;
import com.quariria.key.components.implementation.http.response.bean.StrategyBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;

/**
 * 控制口的全局变量实现。
 */
public final class CollectStrategy {
    private int baseSwitch;
    /**
     * The chained assignment starts both switches at 1 (on). The step starts at 1, not
     * Defaults.defaultVehicleStatusStep, until a strategy is applied.
     */
    private int vehicleStatusSwitch = baseSwitch = Defaults.defaultBaseSwitch;
    private int vehicleLogSwitch = Defaults.defaultVehicleLogSwitch;
    private int vehicleLogLevel = 0;
    private int vehicleStatusStep = 1;

    /**
     * Created by init; the fetchStrategy callback dereferences it, so init must run before
     * fetchStrategy.
     */
    AnalyticsConfig config;

    static final class CollectStrategyHolder {
        static CollectStrategy instance = new CollectStrategy();
    }

    public static CollectStrategy getInstance() {
        return CollectStrategyHolder.instance;
    }

    /**
     * Copies the values without checking isValid. init passes even an invalid cached bean here,
     * while fetchStrategy applies only valid ones.
     */
    void applyStrategy(@NonNull StrategyBean strategyBean) {
        this.baseSwitch = strategyBean.getBaseCollectSwitch();
        this.vehicleStatusSwitch = strategyBean.getVehicleStatusCollectSwitch();
        this.vehicleStatusStep = strategyBean.getVehicleStatusCollectStep();
        this.vehicleLogSwitch = strategyBean.getVehicleLogSwitch();
        this.vehicleLogLevel = strategyBean.getVehicleLogLevel();
    }

    /**
     * 控制口of基础收集, 基础收集默认开启
     */
    public boolean isBaseCollectEnabled() {
        return baseSwitch == Defaults.defaultBaseSwitch;
    }

    /**
     * 控制口of车辆状态收集, 车辆状态收集默认开启
     */
    public boolean isVehicleStatusEnabled() {
        return vehicleStatusSwitch == Defaults.defaultBaseSwitch;
    }

    public void init(Context ctx, QuaririaInitConfiguration configuration) {
        config = new AnalyticsConfig(
                configuration.getUserId(),
                configuration.getMobile(),
                configuration.getAppId(),
                ""
        );

        // publishTo calls back synchronously, so analytics is started before init returns. The
        // guid is empty here and is set only by fetchStrategy.
        StrategyCache.getInstance()
                .load(ctx)
                .publishTo(new StrategyCache.StrategyCallback() {
                    @Override
                    public void onStrategy(StrategyBean bean) {
                        if (bean.isValid()) {
                            config.setUploadUrl(bean.getBaseCollectUrl());
                            config.setVehicleStatusUrl(bean.getVehicleStatusCollectUrl());
                            config.setConfigUrl(bean.getUploadStrategyUrl());
                        }

                        config.applyDefaults();
                        config.initAnalytics(ctx);
                        applyStrategy(bean);
                        LogUtils.setDharmaLog(new LogReporter());
                    }
                });
    }

    public int getVehicleStatusStep() {
        return vehicleStatusStep;
    }

    public void fetchStrategy(final Context ctx, String appId, final String guid) {
        final CollectStrategy self = this;

        StrategyFetcher.fetch(appId, new StrategyFetcher.FetchCallback() {
            @Override
            public void onSuccess(@NonNull StrategyBean strategyBean) {
                // The cache is saved even for an invalid bean; updateFrom then keeps the old
                // fields, so the stored values stay the same.
                StrategyCache.getInstance()
                        .updateFrom(strategyBean)
                        .onSave(ctx);

                if (strategyBean.isValid()) {
                    self.applyStrategy(strategyBean);
                    config.setUploadUrl(strategyBean.getBaseCollectUrl());
                    config.setVehicleStatusUrl(strategyBean.getVehicleStatusCollectUrl());
                    config.setConfigUrl(strategyBean.getUploadStrategyUrl());
                }

                // Analytics is started again, now with the fetched URLs (or defaults) and the
                // supplied guid.
                config.applyDefaults();
                config.setGuid(guid);
                config.initAnalytics(ctx);

                AnalyticsOps.Builder builder = new AnalyticsOps.Builder()
                        .addParams("ta_version", DKTAHelper.getInstance().getSdkName());

                // TA厂商由当前TA类型决定
                String manufacturer;
                // The two listed TA types report one manufacturer name, and every other type
                // reports "vendor".
                switch (AppConstants.cryptoAlgorithm) {
                    case ThalesTA_AES:
                    case ThalesTA_PKI:
                        manufacturer = "Thales";
                        break;
                    default:
                        manufacturer = "vendor";
                        break;
                }

                // Both ta_version and ta_manufacturer are handed to the SDK as extra parameters.
                AnalyticsOps.addAllSdkExtParam(
                        builder.addParams("ta_manufacturer", manufacturer)
                                .getAll());
            }
        });
    }

    public int getVehicleLogLevel() {
        return vehicleLogLevel;
    }

    /**
     * Uses the same on value, 1, as the other switches, but the log switch starts at 0, so log
     * collection is off until a strategy enables it.
     */
    public boolean isVehicleLogEnabled() {
        return vehicleLogSwitch == Defaults.defaultBaseSwitch;
    }
}
