package com.quariria.ares.analytics;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quariria.ares.analytics.model.AresBasicModel;
import com.quariria.ares.config.AresConfiguration;
import com.quariria.ares.core.AresApi;
import com.quariria.ares.core.AresConstants;
import com.quariria.ares.device.BaseInfoUtils;
import com.quariria.ares.encrypt.EncryptCallBack;
import com.quariria.ares.natives.AresNative;
import com.quariria.ares.natives.NativeSettings;
import com.quariria.ares.natives.OnSyncCompleteListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class AnalyticsBase implements AresApi {
    /**
     * Static, so values are shared by every instance and survive re-initialisation. HashMap
     * accepts the null values the setters may store.
     */
    final static Map<String, String> mAnalyticsData = new HashMap<>();
    static final String AnalyticsUserId = "AnalyticsUserId";
    static final String AnalyticsTelephone = "AnalyticsTelephone";

    static final String AnalyticsLat = "AnalyticsLat";

    static final String AnalyticsLng = "AnalyticsLng";
    static final String AnalyticsCity = "AnalyticsCity";
    static final String AnalyticsVin = "AnalyticsVin";
    static final String AnalyticsVckVersion = "AnalyticsVckVersion";
    static final String AnalyticsKeyId = "AnalyticsKeyId";
    static final String AnalyticsExt = "AnalyticsExt";
    EncryptCallBack encryptCallBack;
    /**
     * serializeNulls keeps unset fields in the JSON as null instead of omitting them.
     */
    Gson gson = new GsonBuilder().serializeNulls().create();
    /**
     * Stays "" until initNative reads it from BaseInfoUtils.
     */
    String networkType = "";
    private String dbPath;
    private String dataDir;

    private void createDataBasePath(Context context) {
        dbPath = getDatabasesPath(context);
        // Ends with a separator, e.g. "<filesDir>/".
        dataDir = context.getFilesDir() + File.separator;
    }

    /**
     * Creates <filesDir>/quariria/analytics/ if needed and returns e.g.
     * ".../files/quariria/analytics/analytics.db". A failed mkdirs is only logged and the path is
     * still returned.
     */
    private String getDatabasesPath(Context context) {
        String name = "analytics.db";
        String path = context.getFilesDir().getAbsolutePath() + "/quariria/analytics/";
        File filePath = new File(path);
        if (!filePath.exists()) {
            if (!filePath.mkdirs()) {
                Log.e("ContentValues", "Create analytics database path in cached failed.");
            }
        }
        return path + name;
    }

    /**
     * Any exception is logged and swallowed, so the constructor completes even if native init
     * failed part way.
     */
    void initNative(final Context context, final AresConfiguration configuration) {
        try {
            // Set first so the callback is in place before addRecord can use it.
            setEncryptCallBack(configuration.getEncryptCallBack());
            createDataBasePath(context);
            networkType = BaseInfoUtils.getNetworkType(context);
            String basic = gson.toJson(BaseInfoUtils.getBaseInfo());
            AresBasicModel model = new AresBasicModel();
            model.enableLog = configuration.isEnableLog();
            model.policyPayload = basic;
            model.databasePath = dbPath;
            model.localFilePath = dataDir;
            model.app_version = BaseInfoUtils.getBaseInfo().appVersion;
            model.app_build = BaseInfoUtils.getBaseInfo().appBuild;
            model.os_plant = BaseInfoUtils.getBaseInfo().osPlant;
            model.os_version = BaseInfoUtils.getBaseInfo().osVersion;
            model.guid = BaseInfoUtils.getBaseInfo().guid;
            model.resolution_ratio = BaseInfoUtils.getBaseInfo().resolutionRatio;
            model.sdk_version = BaseInfoUtils.getBaseInfo().sdkVersion;
            model.project_id = BaseInfoUtils.getBaseInfo().projectId;
            model.ip = BaseInfoUtils.getBaseInfo().ip;
            model.imsi = BaseInfoUtils.getBaseInfo().imsi;
            model.app_device = BaseInfoUtils.getBaseInfo().appDevice;
            model.ares_version = AresConstants.ARES_VERSION;
            model.strategy_url = configuration.getConfigUrl();
            model.upload_url = configuration.getUploadUrl();
            model.ext_data_url = configuration.getVehicleStatusUrl();
            model.app_id = configuration.getAppId();
            model.machine = BaseInfoUtils.getBaseInfo().machine;
            // The sync-complete callback is accepted and ignored.
            AresNative.native_init(gson.toJson(model), new OnSyncCompleteListener() {
                @Override
                public void onSyncComplete(String tag) {

                }
            });

            // Reached only if native_init returned without throwing.
            NativeSettings.setEnabled(false);
        } catch (Exception e) {
            Log.e("ContentValues", e.toString());
        }
    }

    /**
     * 重新加载远程配置文件
     */
    @Override
    public void reloadRemoteConfig() {
        AresNative.native_reload_configuration();
    }

    @Override
    public void setAnalyticsCity(String city) {
        // City is stored, but addRecord does not copy it into records.
        mAnalyticsData.put(AnalyticsCity, city);
    }

    @Override
    public void setAnalyticsExt(String ext) {
        mAnalyticsData.put(AnalyticsExt, ext);
    }

    @Override
    public void setAnalyticsKeyId(String keyId) {
        mAnalyticsData.put(AnalyticsKeyId, keyId);
    }

    @Override
    public void setAnalyticsLat(String lat) {
        mAnalyticsData.put(AnalyticsLat, lat);
    }

    @Override
    public void setAnalyticsLng(String lng) {
        mAnalyticsData.put(AnalyticsLng, lng);
    }

    @Override
    public void setAnalyticsTelephone(String telephone) {
        mAnalyticsData.put(AnalyticsTelephone, telephone);
    }

    @Override
    public void setAnalyticsUserId(String uuid) {
        mAnalyticsData.put(AnalyticsUserId, uuid);
    }

    @Override
    public void setAnalyticsVckVersion(String vckVersion) {
        mAnalyticsData.put(AnalyticsVckVersion, vckVersion);
    }

    @Override
    public void setAnalyticsVin(String vin) {
        mAnalyticsData.put(AnalyticsVin, vin);
    }

    @Override
    public void setEncryptCallBack(EncryptCallBack encryptCallBack) {
        this.encryptCallBack = encryptCallBack;
    }

}
