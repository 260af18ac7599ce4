package com.quariria.ares.analytics.model;

import com.quariria.ares.core.AnalyticsRecord;

/**
 * One analytics record. The field names are the JSON keys the native layer stores and uploads.
 * type is the record type as a decimal text (set by each subclass).
 */
public class AnalyticsModel implements AnalyticsRecord {
    public String type;
    public String event_id;
    public String event_param;
    public String page_id;
    public String page_param;
    public String msg_id;
    public String latitude;
    public String longitude;
    public String user_id;
    public String telephone;
    public String vin;
    public String key_id;
    public String vck_version;
    public String net_type;
    public String pvext;
    /**
     * Milliseconds since the epoch.
     */
    public long event_time;
}
