/*
 * Measures the phases of a vehicle connection from wall-clock timestamps kept in this object, and
 * reports each phase as a time event through the AnalyticsTracker singleton and as a local
 * broadcast. A run starts when reportScanStart or reportActivateStart sets startTime.
 * reportScanTime then stores scanTime, reportBluetoothConnectTime stores bluetoothConnectTime, and
 * reportPairingTime measures from that, while the broadcast and total vehicle times measure from
 * startTime. The timestamp fields start at 0, so a phase reported before the one it follows yields
 * an interval counted from the epoch.
 */
package com.quariria.key.components.dependence.analytics;

import android.content.Intent;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.implementation.analytics.AnalyticsEventNames;
import com.quariria.key.multi.business.StatisticsTimeModel;

public abstract class ConnectTimeTracker {

    private static String TIME_TYPE_KEY = "time_type";
    private static String TIME_VALUE_KEY = "time_value";
    private long bluetoothConnectTime;
    private long scanTime;
    private long startTime;
    /**
     * Stays empty until newSessionId or resetSessionId sets it to the current time in milliseconds
     * as a string.
     */
    private String sessionId = "";

    public final void reportBroadcastTime(String vin) {
        long broadcastUseTime = System.currentTimeMillis() - this.startTime;
        // Milliseconds become fractional seconds for the event, for example 2500 ms gives 2.5,
        // while the broadcast keeps the raw milliseconds.
        float broadcastTime = ((float) broadcastUseTime) / 1000.0f;
        AnalyticsTracker.getInstance().postEvent(AnalyticsEventNames.TIME_EVENT, new AnalyticsValue().put("vin", vin).put("msg", "广播耗时：" + broadcastTime + "秒").put(TIME_TYPE_KEY, "5").put(TIME_VALUE_KEY, broadcastTime).put("session_id", this.sessionId));
        sendTimeBroadcast(broadcastUseTime, 8);
    }

    public final void newSessionId() {
        this.sessionId = String.valueOf(System.currentTimeMillis());
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final void reportScanTime(String vin, String deviceName) {
        this.scanTime = System.currentTimeMillis();
        // This local shadows the field; with startTime 1000 and scanTime 3500 it is 2.5 seconds,
        // and the broadcast gets 2500 with code 1.
        float scanTime = ((float) (this.scanTime - this.startTime)) / 1000.0f;
        AnalyticsTracker.getInstance().postEvent(AnalyticsEventNames.TIME_EVENT, new AnalyticsValue().put("vin", vin).put("msg", "扫描耗时".concat(scanTime + "秒").concat("，设备名称：".concat(deviceName))).put("session_id", this.sessionId).put(TIME_TYPE_KEY, "0").put(TIME_VALUE_KEY, scanTime));
        sendTimeBroadcast(this.scanTime - this.startTime, 1);
    }

    public final void reportBluetoothConnectTime(String vin) {
        this.bluetoothConnectTime = System.currentTimeMillis();
        float bluetoothConnectTime = ((float) (this.bluetoothConnectTime - this.scanTime)) / 1000.0f;
        AnalyticsTracker.getInstance().postEvent(AnalyticsEventNames.TIME_EVENT, new AnalyticsValue().put("vin", vin).put("msg", "蓝牙连接耗时".concat(bluetoothConnectTime + "秒")).put(TIME_TYPE_KEY, "1").put(TIME_VALUE_KEY, bluetoothConnectTime).put("session_id", this.sessionId));
        sendTimeBroadcast(this.bluetoothConnectTime - this.scanTime, 2);
    }

    public final void reportVehicleConnectTime(String vin) {
        float connectTime = ((float) (System.currentTimeMillis() - this.startTime)) / 1000.0f;
        AnalyticsTracker.getInstance().postEvent(AnalyticsEventNames.TIME_EVENT, new AnalyticsValue().put("vin", vin).put("msg", "车辆连接总耗时：" + connectTime + "秒").put(TIME_TYPE_KEY, "6").put(TIME_VALUE_KEY, connectTime).put("session_id", this.sessionId));
        // The clock is read again here, so the broadcast duration can exceed the reported seconds
        // by a few milliseconds.
        sendTimeBroadcast(System.currentTimeMillis() - this.startTime, 5);
    }

    public final void reportScanStart(String vin) {
        this.startTime = System.currentTimeMillis();
        AnalyticsTracker.getInstance().postEvent(AnalyticsEventNames.TIME_EVENT, new AnalyticsValue().put("vin", vin).put("msg", "开始扫描车辆").put("session_id", this.sessionId));
    }

    /**
     * The broadcast is sent whatever CollectStrategy says, unlike the analytics event, which
     * postEvent drops when base collection is off.
     */
    private static void sendTimeBroadcast(long useTime, int code) {
        StatisticsTimeModel statisticsTimeModel = new StatisticsTimeModel(code, useTime);
        Intent intent = new Intent();
        intent.setAction(StatisticsTimeModel.KEY_SEND_TIME_ACTION);
        intent.putExtra("use_time", statisticsTimeModel);
        InitBusiness.getContext().sendBroadcast(intent);
    }

    public final void reportPairingTime(String vin) {
        // No broadcast follows, so pairing time reaches analytics only.
        float pairingTime = ((float) (System.currentTimeMillis() - this.bluetoothConnectTime)) / 1000.0f;
        AnalyticsTracker.getInstance().postEvent(AnalyticsEventNames.TIME_EVENT, new AnalyticsValue().put("vin", vin).put("msg", "配对耗时：".concat(pairingTime + "秒")).put(TIME_TYPE_KEY, "2").put(TIME_VALUE_KEY, pairingTime).put("session_id", this.sessionId));
    }

    /**
     * An activation starts a new session, and its connect time is measured from here.
     */
    public final void reportActivateStart() {
        newSessionId();
        this.startTime = System.currentTimeMillis();
    }

    public final void resetSessionId() {
        this.sessionId = String.valueOf(System.currentTimeMillis());
    }
}
