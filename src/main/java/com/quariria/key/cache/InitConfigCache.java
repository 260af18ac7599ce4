/*
 * Holds in memory what the SDK is given at initialization: an in-progress flag, an enabled flag,
 * the server address, the application context and extra feature maps. Nothing is persisted: init
 * and reload return the instance unchanged and onSave does nothing, so values last only as long as
 * the process.
 */
package com.quariria.key.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quariria.key.components.implementation.log.LogUtils;

import java.util.HashMap;

/**
 * Description:SDK接入方初始化时传入的参数缓存
 */
public final class InitConfigCache extends PersistentCache {
    /**
     * Starts false and changes only through setInitializing.
     */
    private boolean initializing = false;

    private boolean enabled;

    private String hostUrl;

    private Context appContext;

    private HashMap<String, HashMap<String, Object>> extraFeatures;

    private static InitConfigCache instance = new InitConfigCache();

    private InitConfigCache() {
    }

    public static InitConfigCache getInstance() {
        // The field is assigned when the class loads and is never set to null, so this branch does
        // not run in normal use.
        if (instance == null) {
            instance = new InitConfigCache();
        }

        return instance;
    }

    /**
     * @return Description:sdk初始化是否正在进行
     */
    public final boolean isInitializing() {
        return initializing;
    }

    public final void setInitializing(final boolean initializing) {
        this.initializing = initializing;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return Description:获取SDK服务器地址
     */
    public final String getHostUrl() {
        return this.hostUrl;
    }

    public final void setHostUrl(final String hostUrl) {
        this.hostUrl = hostUrl;
    }

    /**
     * @return Description:获取上下文
     */
    public final Context getAppContext() {
        if (this.appContext == null) {
            // A missing context is logged as an error but still returned as null, so callers must
            // handle null.
            LogUtils.e("InitCache", "appContext为空 ！！！！！！！");
        }
        return this.appContext;
    }

    /**
     * Stores the reference as given, without taking the application context from it.
     */
    public final void setAppContext(final Context appContext) {
        this.appContext = appContext;
    }

    /**
     * @return Description:获取额外参数
     */
    public final HashMap<String, HashMap<String, Object>> getExtraFeatures() {
        // Returns a fresh empty map when none was set, so changes to it are not kept; a map that
        // was set is returned live.
        if (extraFeatures == null) {
            return new HashMap<>();
        }
        return extraFeatures;
    }

    public final void setExtraFeatures(final HashMap<String, HashMap<String, Object>> extraFeatures) {
        this.extraFeatures = extraFeatures;
    }

    /**
     * 缓存初始化
     * @param context 上下文
     */
    @Override public final PersistentCache init(@NonNull Context context) {
        // No stored state to load, so this returns the same instance.
        return this;
    }

    /**
     * 配置保存
     * @param context 上下文
     */
    @Override public final void onSave(@NonNull Context context) {
    }

    /**
     * 数据重新加载
     * @param context 上下文
     */
    @Override protected final PersistentCache reload(@NonNull Context context) {
        return this;
    }
}
