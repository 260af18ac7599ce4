/*
 * Keeps the upload strategy in memory and in preferences, as a lazily created singleton. Calling
 * load, init or reload refills the fields from SPHelper. updateFrom copies a valid StrategyBean
 * into the fields, and onSave writes the fields back, so a fetched strategy persists only when
 * onSave follows updateFrom. publishTo hands the current fields to a callback as a new
 * StrategyBean, which lets CollectStrategy start analytics from the last saved strategy before a
 * fresh one arrives.
 */
package com.quariria.key.components.dependence.analytics.strategy;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quariria.key.cache.PersistentCache;
import com.quariria.key.components.dependence.analytics.settings.Defaults;
import com.quariria.key.components.dependence.analytics.settings.KeyNames;
import com.quariria.key.components.implementation.http.response.bean.StrategyBean;
import com.quariria.key.tools.SPHelper;

/**
 * 上送策略持久化存储。
 */
public final class StrategyCache extends PersistentCache {
    /**
     * The URL fields start as empty strings and also load as empty strings when nothing has been
     * saved yet.
     */
    private String baseCollectUrl = "";
    private int baseCollectSwitch = Defaults.defaultBaseSwitch;
    private String vehicleStatusUrl = "";
    private int vehicleStatusSwitch = Defaults.defaultBaseSwitch;
    private int vehicleStatusStep = Defaults.defaultVehicleStatusStep;
    private String uploadStrategyUrl = "";
    private int vehicleLogLevel = Defaults.defaultVehicleLogLevelValue;
    private int vehicleLogSwitch = Defaults.defaultVehicleLogLevel;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization ensures only one is built.
     */
    static final class StrategyCacheHolder {
        private static StrategyCache instance = new StrategyCache();
    }

    public static StrategyCache getInstance() {
        return StrategyCacheHolder.instance;
    }

    /**
     * 从硬盘读取配置。
     */
    private StrategyCache loadFromPrefs(@NonNull Context ctx) {
        // A missing key yields the empty string for a URL or the matching Defaults value for a
        // number.
        baseCollectUrl = SPHelper.getIns(ctx).getValue(KeyNames.keyBaseCollectUrl, "");
        vehicleStatusUrl = SPHelper.getIns(ctx).getValue(KeyNames.keyVehicleStatusUrl, "");
        uploadStrategyUrl = SPHelper.getIns(ctx).getValue(KeyNames.keyConfigurationUrl, "");

        // Numbers are stored as strings, so parseInt throws NumberFormatException on a non-numeric
        // stored value, and by then the URL fields above are already replaced.
        baseCollectSwitch = Integer.parseInt(SPHelper.getIns(ctx).getValue(KeyNames.keyBaseCollectSwitch, String.valueOf(Defaults.defaultBaseCollectSwitch)));
        vehicleStatusSwitch = Integer.parseInt(SPHelper.getIns(ctx).getValue(KeyNames.keyVehicleStatusSwitch, String.valueOf(Defaults.defaultVehicleStatusSwitch)));
        vehicleStatusStep = Integer.parseInt(SPHelper.getIns(ctx).getValue(KeyNames.keyVehicleStatusStep, String.valueOf(Defaults.defaultVehicleStatusStep)));

        // The log switch falls back to defaultVehicleLogLevel (0, off) and the log level to
        // defaultVehicleLogLevelValue (3), the same values as the field initialisers.
        vehicleLogSwitch = Integer.parseInt(SPHelper.getIns(ctx).getValue(KeyNames.keyVehicleLogSwitch, String.valueOf(Defaults.defaultVehicleLogLevel)));
        vehicleLogLevel = Integer.parseInt(SPHelper.getIns(ctx).getValue(KeyNames.keyVehicleLogLevel, String.valueOf(Defaults.defaultVehicleLogLevelValue)));

        // Returns this so that calls can chain, as in load(ctx).publishTo(...).
        return this;
    }

    public interface StrategyCallback {
        void onStrategy(StrategyBean strategyBean);
    }

    @Override
    public PersistentCache init(@NonNull Context ctx) {
        return loadFromPrefs(ctx);
    }

    @Override
    public void onSave(@NonNull Context ctx) {
        // Writes every field under the same keys that loadFromPrefs reads, empty URLs included, so
        // a save followed by a load restores identical values.
        SPHelper.getIns(ctx).setValue(KeyNames.keyBaseCollectUrl, baseCollectUrl);
        SPHelper.getIns(ctx).setValue(KeyNames.keyVehicleStatusUrl, vehicleStatusUrl);
        SPHelper.getIns(ctx).setValue(KeyNames.keyConfigurationUrl, uploadStrategyUrl);

        SPHelper.getIns(ctx).setValue(KeyNames.keyBaseCollectSwitch, String.valueOf(baseCollectSwitch));
        SPHelper.getIns(ctx).setValue(KeyNames.keyVehicleStatusSwitch, String.valueOf(vehicleStatusSwitch));
        SPHelper.getIns(ctx).setValue(KeyNames.keyVehicleStatusStep, String.valueOf(vehicleStatusStep));

        SPHelper.getIns(ctx).setValue(KeyNames.keyVehicleLogSwitch, String.valueOf(vehicleLogSwitch));
        SPHelper.getIns(ctx).setValue(KeyNames.keyVehicleLogLevel, String.valueOf(vehicleLogLevel));
    }

    @Override
    protected PersistentCache reload(@NonNull Context ctx) {
        return loadFromPrefs(ctx);
    }

    public StrategyCache load(@NonNull Context ctx) {
        return loadFromPrefs(ctx);
    }

    /**
     * Builds a new bean from the current fields and calls the callback directly on the caller's
     * thread. The values are whatever the last load or updateFrom left.
     */
    public void publishTo(@NonNull StrategyCallback callback) {
        StrategyBean bean = new StrategyBean();
        bean.setBaseCollectUrl(baseCollectUrl);
        bean.setVehicleStatusCollectUrl(vehicleStatusUrl);
        bean.setUploadStrategyUrl(uploadStrategyUrl);
        bean.setBaseCollectSwitch(baseCollectSwitch);
        bean.setVehicleStatusCollectSwitch(vehicleStatusSwitch);
        bean.setVehicleStatusCollectStep(vehicleStatusStep);
        bean.setVehicleLogSwitch(vehicleLogSwitch);
        bean.setVehicleLogLevel(vehicleLogLevel);
        callback.onStrategy(bean);
    }

    /**
     * An invalid bean leaves every field untouched and still returns this, so a chained onSave
     * rewrites the previous values unchanged.
     */
    public StrategyCache updateFrom(@NonNull StrategyBean bean) {
        if (!bean.isValid()) return this;

        baseCollectUrl = bean.getBaseCollectUrl();
        vehicleStatusUrl = bean.getVehicleStatusCollectUrl();
        uploadStrategyUrl = bean.getUploadStrategyUrl();

        baseCollectSwitch = bean.getBaseCollectSwitch();
        vehicleStatusSwitch = bean.getVehicleStatusCollectSwitch();
        vehicleStatusStep = bean.getVehicleStatusCollectStep();
        vehicleLogSwitch = bean.getVehicleLogSwitch();
        vehicleLogLevel = bean.getVehicleLogLevel();

        return this;
    }
}
