package com.quariria.ares;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quariria.ares.config.AresConfiguration;
import com.quariria.ares.core.AresFacade;
import com.quariria.ares.encrypt.EncryptCallBack;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static front end over AresFacade. It merges the stored ext params into each event and attaches a
 * message id.
 */
public class AnalyticsOps {
    /**
     * Null until first use. After every event it is replaced by a fresh UUID, so each event
     * carries its own id.
     */
    private static String messageId;
    /**
     * Lazily created. ConcurrentHashMap rejects null keys and values with NullPointerException.
     */
    private static Map<String, String> appExtMap;
    private static Map<String, String> sdkExtMap;

    /**
     * 批量添加需要上传到云端服务器的App数据
     *
     * @param params 需要上传到云端服务器的App相关数据
     */
    public static void addAllAppExtParam(Map<String, String> params) {
        // Entries accumulate across calls and nothing here removes them. A key added again keeps
        // the latest value.
        if (appExtMap == null) {
            appExtMap = new ConcurrentHashMap<>();
        }
        if (params != null) {
            appExtMap.putAll(params);
        }
    }

    /**
     * 批量添加需要上传到云端服务器的SDK数据
     *
     * @param params 需要上传到云端服务器的SDK相关数据
     */
    public static void addAllSdkExtParam(Map<String, String> params) {
        if (sdkExtMap == null) {
            sdkExtMap = new ConcurrentHashMap<>();
        }
        if (params != null) {
            sdkExtMap.putAll(params);
        }
    }

    /**
     * 添加需要上传到云端服务器的App数据
     *
     * @param key   需要上传到云端服务器的App的key
     * @param value 需要上传到云端服务器的App的value
     */
    public static void addAppExtParam(String key, String value) {
        // Neither key nor value may be null, since ConcurrentHashMap rejects both.
        if (appExtMap == null) {
            appExtMap = new ConcurrentHashMap<>();
        }
        appExtMap.put(key, value);
    }

    /**
     * 添加点击事件
     *
     * @param eventId 点击当次事件id
     */
    public static void addClickEvent(@NonNull String eventId) {
        addClickEvent(eventId, null);
    }

    /**
     * 添加点击事件
     *
     * @param eventId 点击当次事件id
     * @param value   通过Builder构建的参数
     */
    public static void addClickEvent(@NonNull String eventId, AnalyticsValue value) {
        // App ext params go into click and page events. SDK ext params go into execute and
        // vehicle-status events.
        if (value == null) {
            value = new AnalyticsValue();
        }
        if (appExtMap != null) {
            value.getAll().putAll(appExtMap);
        }
        // Set after the merge. Click events are tagged "1" and execute events "0".
        value.put("channel", "1");
        // Guarantees a non-null id even if init was never called.
        initMessageId();
        AresFacade.addClickEvent(eventId, value.parse(), messageId);
        // Rotated after sending, so getMessageId returns the id the next event will use.
        messageId = UUID.randomUUID().toString();
    }

    /**
     * 添加执行事件
     *
     * @param eventId 执行当次事件id
     */
    public static void addExecuteEvent(@NonNull String eventId) {
        addExecuteEvent(eventId, null);
    }

    /**
     * 添加执行事件
     *
     * @param eventId 执行当次事件id
     * @param value   通过Builder构建的参数
     */
    public static void addExecuteEvent(@NonNull String eventId, AnalyticsValue value) {
        if (value == null) {
            value = new AnalyticsValue();
        }
        if (sdkExtMap != null) {
            value.getAll().putAll(sdkExtMap);
        }
        value.put("channel", "0");
        initMessageId();
        AresFacade.addExecuteEvent(eventId, value.parse(), messageId);
        messageId = UUID.randomUUID().toString();
    }

    /**
     * 添加进入页面事件
     *
     * @param pageId 进入当次页面id
     * @param value  特殊数据键值对
     */
    public static void addPageEvent(String pageId, AnalyticsValue value) {
        // Page events carry no "channel" entry and pass getAll() rather than parse().
        if (value == null) {
            value = new AnalyticsValue();
        }
        if (appExtMap != null) {
            value.getAll().putAll(appExtMap);
        }
        initMessageId();
        AresFacade.addPvEvent(pageId, value.getAll(), messageId);
        messageId = UUID.randomUUID().toString();
    }

    /**
     * 添加需要上传到云端服务器的SDK数据
     *
     * @param key   需要上传到云端服务器的SDK的key
     * @param value 需要上传到云端服务器的SDK的value
     */
    public static void addSdkExtParam(String key, String value) {
        // Neither key nor value may be null, since ConcurrentHashMap rejects both.
        if (sdkExtMap == null) {
            sdkExtMap = new ConcurrentHashMap<>();
        }
        sdkExtMap.put(key, value);
    }


    /**
     * 添加车辆状态事件
     *
     * @param eventId 上报当次事件id
     */
    public static void addVehicleStatusEvent(@NonNull String eventId) {
        // Reported through the execute-event path, exactly like addExecuteEvent(eventId).
        addExecuteEvent(eventId, null);
    }

    /**
     * 添加车辆状态事件
     *
     * @param eventId 上报当次事件id
     * @param value   通过Builder构建的参数
     */
    public static void addVehicleStatusEvent(@NonNull String eventId, AnalyticsValue value) {
        // Same steps as addExecuteEvent(eventId, value): SDK ext params, channel "0", reported as
        // an execute event.
        if (value == null) {
            value = new AnalyticsValue();
        }
        if (sdkExtMap != null) {
            value.getAll().putAll(sdkExtMap);
        }
        value.put("channel", "0");
        initMessageId();
        AresFacade.addExecuteEvent(eventId, value.parse(), messageId);
        messageId = UUID.randomUUID().toString();
    }

    /**
     * 内部维护MessageId，不再对用使用了
     */
    @Deprecated
    public static String getMessageId() {
        return messageId;
    }

    /**
     * 初始化
     *
     * @param context 应用上下文
     * @param config  ARES配置对象
     */
    public static void init(Context context, AresConfiguration config) {
        // The id is created before AresFacade.init, so it exists from the first event on.
        initMessageId();
        AresFacade.init(context, config);
    }

    private static void initMessageId() {
        if (messageId == null) {
            messageId = UUID.randomUUID().toString();
        }
    }

    /**
     * 设置城市的信息
     *
     * @param city 城市的信息
     */
    public static void setCity(String city) {
        AresFacade.setAnalyticsCity(city);
    }

    /**
     * 设置加密时回调数据
     * @param encryptCallBack 加密接口实例对象
     */
    @Deprecated
    public static void setEncryptCallBack(EncryptCallBack encryptCallBack) {
        AresFacade.setEncryptCallBack(encryptCallBack);
    }

    /**
     * 设置扩展信息
     */
    public static void setExt(String ext) {
        AresFacade.setAnalyticsExt(ext);
    }

    /**
     * 设置keyId信息
     *
     * @param keyId keyId
     */
    public static void setKeyId(String keyId) {
        AresFacade.setAnalyticsKeyId(keyId);
    }

    /**
     * 设置手机经纬度的信息
     *
     * @param lat 纬度
     */
    public static void setLat(String lat) {
        AresFacade.setAnalyticsLat(lat);
    }

    /**
     * 设置手机经纬度的信息
     *
     * @param lng 经度
     */
    public static void setLng(String lng) {
        AresFacade.setAnalyticsLng(lng);
    }

    /**
     * 手机号
     *
     * @param tel 手机号
     */
    public static void setTelephone(String tel) {
        AresFacade.setAnalyticsTelephone(tel);
    }

    /**
     * 设置UID
     *
     * @param uuid UID
     */
    public static void setUserId(String uuid) {
        AresFacade.setAnalyticsUserId(uuid);
    }

    /**
     * 设置车身VCK版本号信息
     *
     * @param version VCK版本号
     */
    public static void setVckVersion(String version) {
        AresFacade.setAnalyticsVckVersion(version);
    }


    /**
     * 设置VIN信息
     *
     * @param vin 车的VIN信息
     */
    public static void setVin(String vin) {
        AresFacade.setAnalyticsVin(vin);
    }


    /**
     * 构造具有特殊含义的Map对象
     */
    public static class Builder {
        private Map<String, String> map;

        /**
         * 添加Key-value键值对
         *
         * @param key   key
         * @param value value
         */
        public Builder addParams(String key, String value) {
            if (map == null) {
                map = new ConcurrentHashMap<>();
            }
            // A null value is stored as "". A null key still throws NullPointerException.
            map.put(key, value == null ? "" : value);
            return this;
        }

        /**
         * Null until addParams has been called at least once.
         */
        public Map<String, String> getAll() {
            return map;
        }
    }

}
