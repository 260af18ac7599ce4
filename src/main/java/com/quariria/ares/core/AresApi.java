/*
 * Declares the manager's operations in three groups. The first adds records of the four event
 * kinds (click, execute, page view, vehicle info), each with an id, a parameter map and a message
 * id. The second sets single context values such as location, user and vehicle. The third updates
 * or reloads the remote configuration and swaps the encrypt callback.
 */
package com.quariria.ares.core;

import com.quariria.ares.encrypt.EncryptCallBack;

import java.util.Map;

/**
 * What the analytics manager offers; AresFacade forwards to it.
 */
public interface AresApi {

    void addClickEvent(String eventId, Map<String, String> maps, String msgId);

    void addExecuteEvent(String eventId, Map<String, String> maps, String msgId);

    void addPvEvent(String pageId, Map<String, String> maps, String msgId);

    void addVehicleInfoEvent(String eventId, Map<String, String> value, String messageId);

    void updateAres(String appId, String qstr, String qstrHash, String appVersion);

    void reloadRemoteConfig();

    void setAnalyticsCity(String city);

    void setAnalyticsExt(String ext);

    void setAnalyticsKeyId(String keyId);

    void setAnalyticsLat(String lat);

    void setAnalyticsLng(String lng);

    void setAnalyticsTelephone(String telephone);

    void setAnalyticsUserId(String uuid);

    void setAnalyticsVckVersion(String vckVersion);

    void setAnalyticsVin(String vin);

    void setEncryptCallBack(EncryptCallBack encryptCallBack);
}
