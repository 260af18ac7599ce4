package com.quariria.ares.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.quariria.ares.analytics.model.AMExecuteEvent;
import com.quariria.ares.analytics.model.AnalyticsModel;
import com.quariria.ares.analytics.model.EncryptedModel;
import com.quariria.ares.analytics.model.PageEventModel;
import com.quariria.ares.analytics.model.TypeTwoModel;
import com.quariria.ares.analytics.model.VehicleInfoModel;
import com.quariria.ares.config.AresConfiguration;
import com.quariria.ares.core.AnalyticsRecord;
import com.quariria.ares.device.BaseInfoUtils;
import com.quariria.ares.log.AnalyticsLog;
import com.quariria.ares.config.LogConfig;
import com.quariria.ares.natives.AresNative;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Turns events into AnalyticsModel records, stamps them with the stored user and device fields,
 * and hands them to the native layer.
 */
public class AresManagerImpl extends AnalyticsBase {

    private final String TAG = AresManagerImpl.class.getSimpleName();

    /**
     * Throws IllegalArgumentException when no encrypt callback is configured or the app id is null
     * or empty.
     */
    public AresManagerImpl(@NonNull Context context, @NonNull AresConfiguration configuration) {
        if (configuration.getEncryptCallBack() == null) {
            throw new IllegalArgumentException("encrypt callback can not be null");
        }
        if (configuration.getAppId() == null || configuration.getAppId().isEmpty()) {
            throw new IllegalArgumentException("app id can not be null");
        }
        LogConfig.setLogEnabled(context, configuration.isEnableLog());
        // Must run before initNative, which reads BaseInfoUtils.getBaseInfo() into the native init
        // payload.
        BaseInfoUtils.fillBaseInfo(context, configuration.getGuid());
        initNative(context, configuration);
    }

    private void addInternalClickEvent(final String eventId, final Map<String, String> value, final String messageId) {
        try {
            AnalyticsModel model = new TypeTwoModel();
            model.event_id = eventId;
            // A null map becomes a null event_param, not "{}".
            model.event_param = value == null ? null : new JSONObject(value).toString();
            // A null or empty id is only logged and no record is written.
            if (!TextUtils.isEmpty(eventId)) {
                addRecord(model, messageId);
            } else {
                AnalyticsLog.info("AnalyticsTagPage", "eventId is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addInternalExecuteEvent(final String eventId, final Map<String, String> value, final String msgId) {
        try {
            AnalyticsModel model = new AMExecuteEvent();
            model.event_id = eventId;
            model.event_param = value == null ? null : new JSONObject(value).toString();
            if (!TextUtils.isEmpty(eventId)) {
                addRecord(model, msgId);
            } else {
                AnalyticsLog.info("AnalyticsTagPage", "eventId is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addInternalPvEvent(final String pageId, final Map<String, String> value, final String messageId) {
        try {
            AnalyticsModel model = new PageEventModel();
            model.page_id = pageId;
            model.page_param = value == null ? null : new JSONObject(value).toString();
            if (!TextUtils.isEmpty(pageId)) {
                addRecord(model, messageId);
            } else {
                AnalyticsLog.info("AnalyticsTagPage", "pageId is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addInternalVehicleInfoEvent(final String eventId, final Map<String, String> value, final String messageId) {
        try {
            AnalyticsModel model = new VehicleInfoModel();
            model.event_id = eventId;
            model.event_param = value == null ? null : new JSONObject(value).toString();
            if (!TextUtils.isEmpty(eventId)) {
                addRecord(model, messageId);
            } else {
                AnalyticsLog.info("AnalyticsTagPage", "eventId is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void addClickEvent(String eventId, Map<String, String> maps, String msgId) {
        addInternalClickEvent(eventId, maps, msgId);
        // A null map is logged as "{}". The log line is written whether or not a record was added.
        AnalyticsLog.info("AnalyticsTagEvent", String.format("GenerateClick[%s], Params[%s], Des[%s]",
                eventId, maps == null ? new ConcurrentHashMap<>().toString() : maps.toString(), "manual"));
    }

    @Override
    public void addExecuteEvent(String eventId, Map<String, String> maps, String msgId) {
        addInternalExecuteEvent(eventId, maps, msgId);
        AnalyticsLog.info("AnalyticsTagEvent", String.format("GenerateExecute[%s], Params[%s], Des[%s]",
                eventId, maps == null ? new ConcurrentHashMap<>().toString() : maps.toString(), "manual"));
    }

    @Override
    public void addPvEvent(String pageId, Map<String, String> maps, String msgId) {
        addInternalPvEvent(pageId, maps, msgId);
        AnalyticsLog.info("AnalyticsTagPage", String.format("GeneratePage[%s], Params[%s], Des[%s]",
                pageId, maps == null ? new ConcurrentHashMap<>().toString() : maps.toString(), "manual"));
    }

    /**
     * Fields are read from mAnalyticsData at call time, so setter changes affect only records
     * added afterwards.
     */
    public void addRecord(AnalyticsRecord record, final String msgId) {
        // The cast sits outside the try, so a record that is not an AnalyticsModel throws
        // ClassCastException to the caller.
        AnalyticsModel model = (AnalyticsModel) record;
        model.msg_id = msgId;
        model.latitude = mAnalyticsData.get(AnalyticsLat);
        model.longitude = mAnalyticsData.get(AnalyticsLng);
        model.user_id = mAnalyticsData.get(AnalyticsUserId);
        model.telephone = mAnalyticsData.get(AnalyticsTelephone);
        model.vin = mAnalyticsData.get(AnalyticsVin);
        model.key_id = mAnalyticsData.get(AnalyticsKeyId);
        model.vck_version = mAnalyticsData.get(AnalyticsVckVersion);
        model.net_type = networkType;
        // Milliseconds since the epoch.
        model.event_time = System.currentTimeMillis();
        model.pvext = mAnalyticsData.get(AnalyticsExt);
        try {
            // With a callback, the serialized model is encrypted and then wrapped in
            // EncryptedModel together with the message id. Without one, the plain JSON is sent.
            String message = encryptCallBack != null ? encryptCallBack.onEncrypt(gson.toJson(record)) : gson.toJson(record);
            // Passes the networkType captured in initNative.
            AresNative.native_set_value("networkType", networkType);
            // type must parse as an int. Otherwise NumberFormatException is caught and logged, and
            // the record is dropped.
            AresNative.native_add_record(encryptCallBack != null ? gson.toJson(new EncryptedModel(msgId, message)) : message,
                    Integer.parseInt(((AnalyticsModel) record).type), msgId);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void addVehicleInfoEvent(String eventId, Map<String, String> value, String messageId) {
        addInternalVehicleInfoEvent(eventId, value, messageId);
        AnalyticsLog.info("AnalyticsTagEvent", String.format("GenerateVehicleStatus[%s], Params[%s], Des[%s]",
                eventId, value == null ? new ConcurrentHashMap<>().toString() : value.toString(), "manual"));
    }

    @Override
    public void updateAres(String appId, String qstr, String qstrHash, String appVersion) {
        AresNative.native_update(appId, qstr, qstrHash, appVersion);
    }
}
